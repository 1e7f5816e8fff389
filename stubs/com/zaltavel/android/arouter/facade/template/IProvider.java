package com.zaltavel.android.arouter.facade.template;

import android.content.Context;

/**
 * Stand-in for the router library's provider type (the library is not served; see README "Stand-ins").
 * The router calls {@link #init(Context)} once, when it creates the provider.
 */
public interface IProvider {
    void init(Context context);
}
