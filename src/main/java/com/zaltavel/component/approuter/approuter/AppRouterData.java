/*
 * Holds one parsed router config: sidebar tabs with their keys and routes, regex routes grouped by
 * host, and static key/argument entries.
 */
package com.zaltavel.component.approuter.approuter;

import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 路由数据
 */
public class AppRouterData {

    public volatile ArrayList<SidebarItem> mSidebarItems = new ArrayList<>();

    /**
     * Filled in tab_info order, parallel to mSidebarItems, and used for home-tab positions.
     */
    public volatile ArrayList<String> mSidebarKeys = new ArrayList<>();

    public volatile ArrayList<RouterItem> mSidebarRouterList = new ArrayList<>();

    /**
     * KEY ：Host
     * VALUE ：LinkedList<RouterItem>
     */
    public volatile HashMap<String, LinkedList<RouterItem>> mRouterMap = new HashMap<>();

    public volatile ArrayList<StaticItem> mStaticItems = new ArrayList<>();
}
