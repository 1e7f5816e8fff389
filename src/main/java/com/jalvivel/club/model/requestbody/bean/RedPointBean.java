/*
 * Plain mutable holder with public fields, no JSON annotations and no Serializable; selected
 * starts out false.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.jalvivel.club.common.view.redpoint.RedPointItem;

public class RedPointBean {
    public String title;
    public String subtitle;
    public String imageUrl;
    public RedPointItem redPoint;
    public String linkUrl;
    public boolean selected = false;
}
