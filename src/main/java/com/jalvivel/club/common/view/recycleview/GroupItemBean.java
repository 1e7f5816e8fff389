package com.jalvivel.club.common.view.recycleview;

/**
 * Base of the beans that name the group (the sticky header) of a list row.
 */
public class GroupItemBean {
}
