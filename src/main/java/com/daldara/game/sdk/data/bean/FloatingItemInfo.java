/*
 * A menu entry that is fixed apart from its new-message flag, which setHasNewMsg can change after
 * construction.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 悬浮菜单项: one entry of the login answer's "floatingList".
 */
public class FloatingItemInfo {
    private String name;
    private String linkUrl;
    private String icon;
    private boolean hasNewMsg;

    /**
     * LoginDataContainer may pass null for name, linkUrl and icon when the answer lacks them.
     */
    public FloatingItemInfo(String name, String linkUrl, String icon, boolean hasNewMsg) {
        this.name = name;
        this.linkUrl = linkUrl;
        this.icon = icon;
        this.hasNewMsg = hasNewMsg;
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }
}
