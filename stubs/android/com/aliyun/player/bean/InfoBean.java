// Stand-in for the Aliyun player's InfoBean (player engine not served here): a playback notice, e.g. the current position.
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    private final long extraValue;

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() {
        return code;
    }

    /** For CurrentPosition: the position in ms. */
    public long getExtraValue() {
        return extraValue;
    }
}
