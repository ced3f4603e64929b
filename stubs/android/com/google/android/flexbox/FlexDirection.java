// Stand-in for flexbox-layout's FlexDirection constants (library not served here).
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
