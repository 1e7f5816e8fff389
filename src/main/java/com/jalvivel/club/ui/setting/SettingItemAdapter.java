/*
 * Fills each settings row from a SettingItem. ContainerListAdapter gets each row from
 * createItemView, inflated from item_setting_layout. bindItemView then finds that row by position
 * in the container and copies the title, subtitle, visibility flags and red-point badge onto it.
 * The subtitle text and colour depend on the item key. The 'update' row reads
 * SettingActivity.dialogShown, so the activity must set that flag before it refreshes the adapter.
 * Every bind attaches a SettingItemClickListener that holds the current item and its red point.
 */
package com.jalvivel.club.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.account.settings.SettingItem;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.view.redpoint.RedPointItem;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;
import com.jalvivel.club.ui.base.BaseActivity;

import java.util.List;

class SettingItemAdapter extends ContainerListAdapter<SettingItem> {
    final SettingActivity settingActivity;
    final BaseActivity baseActivity;

    SettingItemAdapter(SettingActivity settingActivity, BaseActivity context, ViewGroup layoutContainer, BaseActivity baseActivity) {
        super(context, layoutContainer);
        this.settingActivity = settingActivity;
        this.baseActivity = baseActivity;
    }

    @Override // com.jalvivel.club.ui.adapter.ContainerListAdapter
    public View createItemView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_setting_layout, parent, false);
    }

    @Override // com.jalvivel.club.ui.adapter.ContainerListAdapter
    public void bindItemView(int position, ViewGroup adapterView, List<SettingItem> datas) {
        // The row is fetched from the container by index, so the container's children must be in
        // the same order as datas. If they are not, the data lands on the wrong row.
        View settingView = adapterView.getChildAt(position);
        LinearLayout linearLayout = (LinearLayout) settingView.findViewById(R.id.mLlMyselfItem);
        TextView tvSettingTitle = (TextView) settingView.findViewById(R.id.mTvSettingTitle);
        TextView tvSettingSubTitle = (TextView) settingView.findViewById(R.id.mTvSettingSubTitle);
        TextView tvSettingTipNew = (TextView) settingView.findViewById(R.id.mTVSettingTipNew);
        TextView tvSettingTipNum = (TextView) settingView.findViewById(R.id.mTvSettingTipNum);
        View vSettingTip = settingView.findViewById(R.id.mVSettingTip);
        View vSettingDivider = settingView.findViewById(R.id.mVSettingDivider);
        View vAboutHeadDivider = settingView.findViewById(R.id.mVAboutHeadDivider);
        View vAboutMeItemIndicator = settingView.findViewById(R.id.mTvAboutMeItemIndicator);
        SettingItem data = datas.get(position);
        tvSettingTitle.setText(data.title);
        tvSettingSubTitle.setText(data.subTitle);
        // The numbers are View constants: 0 is VISIBLE, 4 is INVISIBLE (still takes space) and 8
        // is GONE. The tip dot and the indicator are made invisible, not gone, so the row keeps
        // its layout width.
        vSettingTip.setVisibility(data.showTip ? 0 : 4);
        vSettingDivider.setVisibility(data.hideDivider ? 8 : 0);
        vAboutHeadDivider.setVisibility(data.showHeadDivider ? 0 : 8);
        tvSettingTipNew.setVisibility(data.showNewTip ? 0 : 8);
        vAboutMeItemIndicator.setVisibility(data.showIndicator ? 0 : 4);
        // The 'update' row never shows its own subTitle. If dialogShown is true, it shows the
        // already-newest-version text in color_a2. Otherwise it clears the text and does not set
        // the colour.
        if (data.key.equals("update")) {
            if (this.settingActivity.dialogShown) {
                tvSettingSubTitle.setText(this.baseActivity.getString(R.string.tips_already_newest_version));
                tvSettingSubTitle.setTextColor(ColorUtils.getColorRes(R.color.color_a2));
            } else {
                tvSettingSubTitle.setText("");
            }
        } else if (data.key.equals("clear_cache")) {
            // A cache size of exactly '0 B' (any case) is greyed with color_a2. Any other size
            // uses the item's subTitleColor through parseColorOrDefault, with the default title
            // colour as the fallback.
            if ("0 B".equalsIgnoreCase(data.subTitle)) {
                tvSettingSubTitle.setTextColor(ColorUtils.getColorRes(R.color.color_a2));
            } else {
                tvSettingSubTitle.setTextColor(ColorUtils.parseColorOrDefault(data.subTitleColor, ColorUtils.getColorRes(R.color.default_title_text_color)));
            }
        } else {
            tvSettingSubTitle.setTextColor(ColorUtils.parseColorOrDefault(data.subTitleColor, ColorUtils.getColorRes(R.color.default_title_text_color)));
        }
        RedPointItem redPointItem = data.redPoint;
        // A red point keyed 'update' is ignored here, so that row's badges come only from showTip
        // and showNewTip. A dot type other than 10, 20 or 30 leaves the visibility that the flags
        // above set.
        if (redPointItem != null && !redPointItem.mKey.equals("update")) {
            // 10: plain dot, 20: text badge, 30: number badge
            switch (redPointItem.mDotType) {
                case 10:
                    vSettingTip.setVisibility(0);
                    break;
                case 20:
                    tvSettingTipNew.setVisibility(0);
                    tvSettingTipNew.setText(redPointItem.mRedText);
                    break;
                case 30:
                    tvSettingTipNum.setVisibility(0);
                    // Concatenating with an empty string turns the count into text, so 3 becomes
                    // '3'.
                    tvSettingTipNum.setText("" + redPointItem.mRedNum);
                    break;
            }
            // A cancelled red point hides all three badge views. This overrides both the switch
            // above and the showTip and showNewTip flags.
            if (redPointItem.isCancel) {
                tvSettingTipNew.setVisibility(8);
                tvSettingTipNum.setVisibility(8);
                vSettingTip.setVisibility(8);
            }
        }
        // Compound drawables are removed on every row except 'leka_test', which is the only row
        // that can keep them.
        if (!data.key.equals("leka_test")) {
            tvSettingSubTitle.setCompoundDrawables(null, null, null, null);
        }
        // Each bind sets a new listener that replaces the previous one, so a click always sees the
        // item and red point from the latest bind.
        linearLayout.setOnClickListener(new SettingItemClickListener(this, data, redPointItem));
    }
}
