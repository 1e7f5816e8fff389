/*
 * Plain holder for one settings entry: its id, an enabled flag, an EnumPermission and a link.
 * Every value is set and read through the accessors below, and the class has no logic of its own.
 * Until a setter runs, enabled stays false and the other fields stay null.
 */
package com.jalvivel.club.account.settings;

import com.jalvivel.club.core.constants.EnumPermission;

/**
 * @description: 设置列表显示权限
 */
public class SettingPermission {
    private String id;
    private boolean enabled;
    private EnumPermission permission;
    private String link;

    public void setLink(String link) {
        this.link = link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EnumPermission getPermission() {
        return permission;
    }

    public String getLink() {
        return link;
    }

    public void setPermission(EnumPermission permission) {
        this.permission = permission;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
