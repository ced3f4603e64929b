// Stand-in for the Aliyun player's InfoCode (player engine not served here): the kinds of InfoBean.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart,
    CurrentPosition
}
