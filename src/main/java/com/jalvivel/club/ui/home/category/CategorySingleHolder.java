/*
 * Binds one PrivilegeInfo to a list row: title and picture come from baseInfo, and a badge image
 * and a price block come from receiveInfo. Each bind stores the adapter and item in package fields
 * that CategorySingleClickListener reads at tap time, so a recycled row reports and opens its
 * latest item. Exposure and click events carry the adapter's category id plus the item's privilege
 * and publish ids, and they are sent only when the adapter is a CategorySingleAdapter. The price
 * block shows either a custom text or a mix of points, current price and struck-through old price.
 */
package com.jalvivel.club.ui.home.category;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.recycleview.AbsRecyclerViewAdapter;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.home.bean.PrivilegeInfo;
import com.jalvivel.club.model.home.bean.ReceiveInfo;
import com.jalvivel.club.statistics.EventTracker;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 类清单组件
 *
 */

public class CategorySingleHolder extends AbsRecyclerViewAdapter.AbsRecyclerViewHolder<PrivilegeInfo> {
    /**
     * Badge height in pixels, 18 dp converted once when the class loads, using the application
     * context rather than a row's context; CategorySingleBitmapCallback uses it as the badge
     * height.
     */
    static final float maxPicWidth = ScreenUtil.dip2px(BaseApp.getInstance().getApplicationContext(), 18f);

    public int itemSpacing;

    private ImageView picView; //图片
    private TextView titleView;//标题
    private TextView customTitleText; //自定义文案

    private LinearLayout moneyRootLayout;
    private ImageView vipView; //vip
    private TextView pointsText; //花费积分
    private TextView rmbText; //rmb标识
    private TextView moneyTitleText; //金额
    private TextView moneySubTitleText; //原价
    private TextView addText; //加号
    private ImageView pointsIcon; //积分图标
    private LinearLayout rootLayout;

    /**
     * Set on every bindData and read by the click listener; null before the first bind.
     */
    PrivilegeInfo item;
    AbsRecyclerViewAdapter adapter;

    public CategorySingleHolder(Context context, View itemView) {
        super(context, itemView);
        itemSpacing = (int) ScreenUtil.dip2px(context, 6.0f);
    }

    @Override
    protected void init() {
        picView = itemView.findViewById(R.id.mIvCategorySinglePic);
        titleView = itemView.findViewById(R.id.mTvCategorySingleTitle);
        customTitleText = itemView.findViewById(R.id.mTvCategoryCustomTitle);

        vipView = itemView.findViewById(R.id.mIvCategorySingleVIP);
        pointsText = itemView.findViewById(R.id.mTvCategoryPoints);
        rmbText = itemView.findViewById(R.id.mTvCategoryMoneyRMB);
        moneyTitleText = itemView.findViewById(R.id.mTvCategoryMoneyTitle);
        moneySubTitleText = itemView.findViewById(R.id.mTvCategoryMoneySubTitle);
        addText = itemView.findViewById(R.id.mTvCategoryAdd);
        pointsIcon = itemView.findViewById(R.id.mIvCategoryPoints);

        moneyRootLayout = itemView.findViewById(R.id.mLlCategoryMoneyRoot);
        rootLayout = itemView.findViewById(R.id.mLlCategoryRoot);

        moneyTitleText.setTypeface(FontUtils.getTypeface(mContext));
        pointsText.setTypeface(FontUtils.getTypeface(mContext));

        // One listener per holder, created once here; it reads item when tapped instead of
        // capturing it.
        rootLayout.setOnClickListener(new CategorySingleClickListener(this));
    }

    /**
     * Returns without reporting for any other adapter type, because the category id can only be
     * read from CategorySingleAdapter.
     */
    final void reportClick(AbsRecyclerViewAdapter adapter, PrivilegeInfo item) {
        if (!(adapter instanceof CategorySingleAdapter)) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("categoryId", ((CategorySingleAdapter) adapter).getCategoryId());
        attrs.put("privilegeId", item.privilegeId);
        attrs.put("publishId", item.publishId);
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("DF654EFF-A8E5-46AF-A706-F62277B0F193");
        eventBean.setAttributes(attrs);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), "HomeLeka", eventBean, true, true);
    }

    @Override
    public void bindData(final AbsRecyclerViewAdapter adapter, final int position, @NonNull final PrivilegeInfo item) {
        this.adapter = adapter;
        // Exposure is reported on every bind, including rebinding the same item when its row
        // scrolls back into view.
        reportExposure(adapter, item);
        this.item = item;
        // Requires item.baseInfo to be non-null.
        titleView.setText(item.baseInfo.title);
        ImageUtils.loadImage(item.baseInfo.picUrl, picView);
        // loadPicture reads item.receiveInfo.imgUrl, so receiveInfo must be non-null at this
        // point.
        loadPicture(item, vipView);
        bindPrice(item);
    }

    private void loadPicture(final PrivilegeInfo item, final ImageView imageView) {
        // The badge comes from receiveInfo, not baseInfo, and loads asynchronously. Its final
        // size is set in the callback once the bitmap arrives.
        ImageUtils.loadBitmapAsync(mContext, item.receiveInfo.imgUrl, new CategorySingleBitmapCallback(this, imageView));
    }


    private void bindPrice(PrivilegeInfo item) {
        ReceiveInfo info = item.receiveInfo;
        // With no receiveInfo, none of the price views are touched.
        if (info == null) {
            return;
        }
        // A non-empty custom text replaces the whole price block.
        if (!TextUtils.isEmpty(info.text)) {
            customTitleText.setVisibility(View.VISIBLE);
            moneyRootLayout.setVisibility(View.GONE);
            customTitleText.setText(info.text);
        } else {
            customTitleText.setVisibility(View.GONE);
            moneyRootLayout.setVisibility(View.VISIBLE);

            // Each part shows only when positive; e.g. consumePoint 100 with price 9.9 shows the
            // points, the ¥ sign with priceText and the plus sign, while price 0 hides the ¥ sign,
            // the price and the plus.
            if (info.consumePoint > 0) {
                pointsIcon.setVisibility(View.VISIBLE);
                pointsText.setVisibility(View.VISIBLE);
                pointsText.setText(info.consumePoint + "");
            } else {
                pointsIcon.setVisibility(View.GONE);
                pointsText.setVisibility(View.GONE);
            }

            if (info.price > 0) {
                rmbText.setVisibility(View.VISIBLE);
                moneyTitleText.setVisibility(View.VISIBLE);
                // Visibility follows the numeric price, but the text shown is priceText.
                moneyTitleText.setText(info.priceText);
            } else {
                rmbText.setVisibility(View.GONE);
                moneyTitleText.setVisibility(View.GONE);
            }

            if (info.price > 0 && info.consumePoint > 0) {
                addText.setVisibility(View.VISIBLE);
            } else {
                addText.setVisibility(View.GONE);
            }

            if (info.oldPrice > 0) {
                moneySubTitleText.setText("¥" + info.oldPriceText);
                // setFlags replaces all paint flags with just strike-through and anti-alias.
                moneySubTitleText.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
                moneySubTitleText.setVisibility(View.VISIBLE);
            } else {
                moneySubTitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same guard and attributes as reportClick, but with its own event id and the expose call.
     */
    private void reportExposure(final AbsRecyclerViewAdapter adapter, PrivilegeInfo item) {
        if (!(adapter instanceof CategorySingleAdapter)) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("categoryId", ((CategorySingleAdapter) adapter).getCategoryId());
        attrs.put("privilegeId", item.privilegeId);
        attrs.put("publishId", item.publishId);
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("88569D00-19BC-4D86-8EBF-E5824BBB3944");
        eventBean.setAttributes(attrs);
        EventTracker.reportExpose(BaseApp.getInstance().getApplicationContext(), "HomeLeka", eventBean, true, true);
    }
}
