// Stand-in for BlockCanary's BlockInfo (library not served here): what one detected block records.
package com.github.moduth.blockcanary.internal;

public class BlockInfo {
    public long timeCost;
    public String timeStart;
    public String timeEnd;
}
