/*
 * Lists SettingPermission entries in rows with a title and a description. getView inflates a row
 * once, caches its two text views in a holder stored as the view's tag, and reuses that holder
 * when the list recycles the row; bindItem then writes the entry's id as the title and its link as
 * the description.
 */
package com.jalvivel.club.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.account.settings.SettingPermission;

public class PermissionAdapter extends BaseListAdapter {
    private Context context5;
    private LayoutInflater inflater5;

    public PermissionAdapter(Context context) {
        super(context);
        this.context5 = context;
        this.inflater5 = LayoutInflater.from(this.context5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionViewHolder holder;
        if (convertView == null) {
            holder = new PermissionViewHolder();
            convertView = this.inflater5.inflate(R.layout.item_permission, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.per_item_tv);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.per_des_tv);
            convertView.setTag(holder);
        } else {
            holder = (PermissionViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    @TargetApi(16)
    private void bindItem(int position, PermissionViewHolder holder) {
        // A null entry leaves the row as it was, and each field is written only when non-empty, so
        // an empty value keeps whatever text the view already shows.
        SettingPermission json = (SettingPermission) getItem(position);
        if (json == null) {
            return;
        }
        if (!TextUtils.isEmpty(json.getId())) {
            holder.titleView.setText(json.getId());
        }
        if (!TextUtils.isEmpty(json.getLink())) {
            holder.descriptionView.setText(json.getLink());
        }
    }

    /**
     * Holds the row's views so recycled rows skip findViewById.
     */
    protected class PermissionViewHolder {
        protected TextView titleView;
        protected TextView descriptionView;
    }
}
