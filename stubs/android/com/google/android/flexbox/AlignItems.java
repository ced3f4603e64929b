// Stand-in for flexbox-layout's AlignItems constants (library not served here).
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
