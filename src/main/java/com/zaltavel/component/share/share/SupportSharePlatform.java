/*
 * Fixed list of share targets, each with the code that getValue returns for matching against a
 * page's code string.
 */
package com.zaltavel.component.share.share;

/**
 * The share targets that a page may ask for. Each has a one-character code; a page lists the
 * targets it wants as one string of codes, e.g. "12345678cd", matched with contains.
 */
public enum SupportSharePlatform {
    WECHAT("1"),
    WECHAT_MOMENTS("2"),
    S_QQ("3"),
    Q_ZONE("4"),
    SINA_WEIBO("5"),
    SHORT_MESSAGE("6"),
    COPY_LINK("7"),
    /**
     * Each code must stay one distinct character, or a contains test could match it inside another
     * code.
     */
    SHARE_PIC("c"),
    WECHAT_MINI_PROGRAM("d");

    private final String value;

    SupportSharePlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
