// Stand-in for flexbox-layout's JustifyContent constants (library not served here).
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
    int SPACE_AROUND = 4;
}
