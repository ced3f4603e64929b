// Stand-in for MZBanner's MZHolderCreator (library not served here): makes a view holder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
