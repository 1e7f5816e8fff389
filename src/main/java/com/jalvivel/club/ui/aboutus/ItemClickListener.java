/*
 * Routes a tap on an about-us row: a subscribe key opens the follow dialog, and any other key
 * opens the item's url in a web view.
 */
package com.jalvivel.club.ui.aboutus;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AboutItemAdapter adapter;
    final AboutItem item;

    ItemClickListener(AboutItemAdapter adapter, AboutItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The match is exact and case-sensitive, so an empty key goes to the web view branch.
        if (item.key.equals("subscribe")) {
            adapter.activity2.showFollowDialog();
        } else {
            adapter.activity2.startWebView(item.url);
        }
    }
}
