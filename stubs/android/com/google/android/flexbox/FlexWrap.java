// Stand-in for flexbox-layout's FlexWrap constants (library not served here).
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
