// Stand-in for Android-PickerView's OnItemSelectedListener (library not served here): told when a WheelView settles on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
