/*
 * Binds one privilege entry to a row of a timeline list, filling a date or text header, a large
 * image, price and point figures, a status overlay and a strip of tags. The adapter calls init
 * once for the holder and then bindData for each item it shows. bindData keeps the adapter and
 * item in fields, reports an exposure event, and resets every view from the item, because the
 * holder is reused for other items. Clicks and image loads are handled by listener objects that
 * are given this holder; reportClick sends the matching click event.
 */
package com.jalvivel.club.ui.home.timeline;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.tools.DrawableBuilder;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.RoundImageView;
import com.jalvivel.club.common.view.recycleview.AbsRecyclerViewAdapter;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.home.bean.LeftMenuConfig;
import com.jalvivel.club.model.home.bean.PrivilegeInfo;
import com.jalvivel.club.model.home.bean.ReceiveInfo;
import com.jalvivel.club.ui.view.HomeKaFansBuyView;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：Timeline ViewHolder
 */

final class TimelineViewHolder extends AbsRecyclerViewAdapter.AbsRecyclerViewHolder<PrivilegeInfo> {
    /**
     * Width-to-height ratio of the big image: height is the available width divided by 4/3, so it
     * is three quarters of that width.
     */
    private final float imageAspectRatio = 4 / 3f;
    private TextView tvToday;
    private TextView tvMonth;
    private TextView tvDayOfMonth;
    private TextView tvHeaderText;
    private TextView tvTitle;
    private TextView tvMoneyChar;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvAddChar;
    private TextView tvPoint;
    private TextView tvDesc;
    private ImageView ivStar;
    private HomeKaFansBuyView kaFansBuyView;
    private ImageView ivStatus;
    private View maskView;
    private LinearLayout tagsContainer;
    /**
     * Set on every bindData and left package-visible, so code holding this holder, such as the
     * listeners created here, can reach the current adapter and item.
     */
    AbsRecyclerViewAdapter adapter;
    PrivilegeInfo item;
    RoundImageView bigImage;
    ImageView ivLoadingLogo;
    /**
     * Negative pixel offsets from -5dp and -2dp; bindData uses them to shift the tag strip up by
     * different amounts depending on whether the description line is shown.
     */
    private int topTagOffset;
    private int tagOffset;

    public TimelineViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void init() {
        // Runs once per holder, before any bindData, so the sizes worked out here are shared by
        // every item later bound to it.
        topTagOffset = (int) ScreenUtil.dip2px(mContext, -5);
        tagOffset = (int) ScreenUtil.dip2px(mContext, -2);

        tvToday = (TextView) itemView.findViewById(R.id.tv_today);
        tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
        tvDayOfMonth = (TextView) itemView.findViewById(R.id.tv_day_of_month);
        tvHeaderText = (TextView) itemView.findViewById(R.id.tv_header_text);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvMoneyChar = (TextView) itemView.findViewById(R.id.tv_money_char);
        tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        tvOldPrice = (TextView) itemView.findViewById(R.id.tv_old_price);
        tvAddChar = (TextView) itemView.findViewById(R.id.tv_add_char);
        tvPoint = (TextView) itemView.findViewById(R.id.tv_point);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        ivStar = (ImageView) itemView.findViewById(R.id.iv_star);
        kaFansBuyView = (HomeKaFansBuyView) itemView.findViewById(R.id.v_ka_fans);
        bigImage = (RoundImageView) itemView.findViewById(R.id.iv_big_img);
        maskView = itemView.findViewById(R.id.v_mask);
        ivLoadingLogo = (ImageView) itemView.findViewById(R.id.iv_loading_logo);
        ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
        tagsContainer = (LinearLayout) itemView.findViewById(R.id.ll_tags_container);
        ViewGroup llHeader = (ViewGroup) itemView.findViewById(R.id.ll_group_header);
        // Sets the strike-through flag on the paint once here, so each later text set on the old
        // price is drawn crossed out.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        itemView.setOnClickListener(new TimelineItemClickListener(this));
        ViewGroup.MarginLayoutParams imgParams = (ViewGroup.MarginLayoutParams) bigImage.getLayoutParams();
        int windowWidth = ScreenUtil.getWindowWidth(mContext);
        // Image width is the window width minus the header column and the image's right margin,
        // and the height follows from the aspect ratio. For example, window 1080, header 200 and
        // margin 40 give (1080 - 200 - 40) / (4/3) = 630 px. This relies on the header's layout
        // width being a fixed pixel size.
        imgParams.height = (int) ((windowWidth - llHeader.getLayoutParams().width -
                imgParams.rightMargin) / imageAspectRatio);
        bigImage.setLayoutParams(imgParams);
    }


    /**
     * A header is shown only on the first row or when this row's header content differs from the
     * row above. For example, contents A, A, B show headers on rows 0 and 2 only. All four header
     * views are hidden first, so a recycled row never keeps an old header.
     */
    private void bindDateHeader(AbsRecyclerViewAdapter adapter,
                                int position, PrivilegeInfo data) {
        tvToday.setVisibility(View.GONE);
        tvMonth.setVisibility(View.GONE);
        tvDayOfMonth.setVisibility(View.GONE);
        tvHeaderText.setVisibility(View.GONE);
        LeftMenuConfig itemData = data.leftMenuConfig;
        String type = itemData.type;
        PrivilegeInfo itemBean;
        LeftMenuConfig itemBeanData;
        if ("text".equals(type)) {
            // At the top row this asks for position -1, and the code relies on getItemBean
            // returning null for that index. The content compared below must be non-null whenever
            // there is a row above.
            itemBean = (PrivilegeInfo) adapter.getItemBean(position - 1);
            if (itemBean == null) {
                tvHeaderText.setVisibility(View.VISIBLE);
                tvHeaderText.setText(String.valueOf(itemData.content));
            } else {
                itemBeanData = itemBean.leftMenuConfig;
                if (!itemData.content.equals(itemBeanData.content)) {
                    tvHeaderText.setVisibility(View.VISIBLE);
                    tvHeaderText.setText(String.valueOf(itemData.content));
                }
            }
        } else if ("date".equals(type)) {
            itemBean = (PrivilegeInfo) adapter.getItemBean(position - 1);
            if (itemBean == null) {
                // isDate selects the single "today" view; otherwise the month and day texts are
                // shown as a pair.
                if (itemData.isDate) {
                    tvToday.setVisibility(View.VISIBLE);
                } else {
                    tvMonth.setVisibility(View.VISIBLE);
                    tvDayOfMonth.setVisibility(View.VISIBLE);
                    tvMonth.setText(String.valueOf(itemData.monthText));
                    tvDayOfMonth.setText(String.valueOf(itemData.dayText));
                }
            } else {
                itemBeanData = itemBean.leftMenuConfig;
                if (!itemData.content.equals(itemBeanData.content)) {
                    if (itemData.isDate) {
                        tvToday.setVisibility(View.VISIBLE);
                    } else {
                        tvMonth.setVisibility(View.VISIBLE);
                        tvDayOfMonth.setVisibility(View.VISIBLE);
                        tvMonth.setText(String.valueOf(itemData.monthText));
                        tvDayOfMonth.setText(String.valueOf(itemData.dayText));
                    }
                }
            }
        } else if ("img".equals(type)) {
            // image headers show nothing
        }
    }


    @Override
    public void bindData(AbsRecyclerViewAdapter adapter, int position, @NonNull PrivilegeInfo data) {
        this.adapter = adapter;
        this.item = data;
        // The exposure is sent on every bind, so a row that scrolls away and comes back reports
        // again.
        reportExposure(this.adapter, data);
        bindDateHeader(adapter, position, data);
        // Resets the image before loading, so a reused row does not show the previous item's
        // picture while the new one arrives.
        loadImage(data.baseInfo.picUrl);
        kaFansBuyView.initUserOtherKaHint(data.drawInfo);
        tvTitle.setText(String.valueOf(data.baseInfo.title));
        ReceiveInfo info = data.receiveInfo;
        // Price and points are shown independently, and the joining sign appears only when both
        // are positive. For example, price 0 with 100 points shows just the star and 100.
        if (info.price > 0) {
            tvMoneyChar.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(String.valueOf(info.priceText));
        } else {
            tvMoneyChar.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        }

        if (info.consumePoint > 0) {
            tvAddChar.setVisibility(info.price > 0 ? View.VISIBLE : View.GONE);
            ivStar.setVisibility(View.VISIBLE);
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(String.valueOf(info.consumePoint));
        } else {
            ivStar.setVisibility(View.GONE);
            tvPoint.setVisibility(View.GONE);
            tvAddChar.setVisibility(View.GONE);
        }

        // The old price is formatted here with a yen sign, which the current price gets from the
        // separate money-character view.
        if (info.oldPrice > 0) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText(String.format("¥%s", String.valueOf(info.oldPriceText)));
        } else {
            tvOldPrice.setVisibility(View.GONE);
        }

        // The description line replaces the figures only when there is neither a price nor a point
        // cost and the text is non-empty. The tag strip then moves up by 2dp instead of 5dp to
        // leave room for it.
        if (info.price <= 0 && info.consumePoint <= 0 && !Util.isEmpty(info.text)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(info.text);
            tagsContainer.setTranslationY(tagOffset);
        } else {
            tvDesc.setVisibility(View.GONE);
            tagsContainer.setTranslationY(topTagOffset);
        }
        // Status 20 and status 30 both show the mask with different badge drawables. Every other
        // status hides the badge and the mask, which clears any overlay left from a previous item.
        switch (data.statusInfo.itemStatus) {
            case 20:
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.ic_goods_activity_finish);
                maskView.setVisibility(View.VISIBLE);
                showMaskBackground();
                break;
            case 30:
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.ic_goods_sold_out);
                maskView.setVisibility(View.VISIBLE);
                showMaskBackground();
                break;
            default:
                ivStatus.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                break;
        }

        bindTags(info.userTags);
    }

    /**
     * Package-visible and not called in this class. It sends a click event with the same three
     * attributes as the exposure event, and does nothing for adapters other than
     * TimelineListAdapter, whose category id it needs.
     */
    final void reportClick(AbsRecyclerViewAdapter adapter, PrivilegeInfo item) {
        if (!(adapter instanceof TimelineListAdapter)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", ((TimelineListAdapter) adapter).getCategoryId());
        map.put("privilegeId", item.privilegeId);
        map.put("publishId", item.publishId);

        StatisticEventBean contract = new StatisticEventBean();
        contract.setEventId("DF654EFF-A8E5-46AF-A706-F62277B0F193");
        contract.setAttributes(map);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(), 
                "HomeLeka", contract, true, true);
    }

    /**
     * Always resets to the gray placeholder with the loading logo visible. An empty URL returns at
     * that point, so the placeholder stays and no load is started.
     */
    private void loadImage(String url) {
        bigImage.setImageResource(R.color.gray_1);
        ivLoadingLogo.setVisibility(View.VISIBLE);
        if (Util.isEmpty(url)) {
            return;
        }

        ImageUtils.loadImageWithListener(url, bigImage,
                new TimelineImageLoadListener(this));
    }

    /**
     * An empty tag list only hides the container and leaves its old children in place while
     * hidden. A non-empty list clears the container and rebuilds it from scratch.
     */
    private void bindTags(ArrayList<ReceiveInfo.UserTag> tags) {
        if (Util.isEmpty(tags)) {
            tagsContainer.setVisibility(View.GONE);
            return;
        }
        tagsContainer.setVisibility(View.VISIBLE);
        tagsContainer.removeAllViews();
        int count = tags.size();
        for (int i = 0; i < count; i++) {
            ReceiveInfo.UserTag tag = tags.get(i);
            // Tags with an empty type are skipped, as are types other than "text" and "img",
            // because child stays null for them.
            if (Util.isEmpty(tag.type)) {
                continue;
            }
            View child = null;
            switch (tag.type) {
                case "text":
                    TextView textView = new TextView(mContext);
                    child = textView;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    textView.setTextColor(ColorUtils.getColorRes(R.color.default_title_text_color));
                    textView.setText(String.valueOf(tag.content));
                    break;
                case "img":
                    final ImageView imageView = new ImageView(mContext);
                    child = imageView;
                    // The ImageView is added right away with no image; the bitmap arrives later
                    // through the listener, which gets both this holder and the view.
                    ImageUtils.loadBitmapAsync(mContext, tag.content,
                            new TimelineBitmapListener(this, imageView));
                    break;
            }
            if (child != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 5dp gap goes before every added child except the first. It depends on the
                // child count rather than the loop index, so skipped tags never leave a leading
                // gap.
                if (tagsContainer.getChildCount() > 0) {
                    params.leftMargin = (int) ScreenUtil.dip2px(mContext, 5);
                }
                tagsContainer.addView(child, params);
            }
        }
    }

    /**
     * The rounded black background is built only once per mask view and then kept on later binds,
     * since the view keeps its background when the holder is reused.
     */
    private void showMaskBackground() {
        if (maskView.getBackground() == null) {
            DrawableBuilder builder = DrawableBuilder.create();
            builder.setColor(ColorUtils.getColorRes(R.color.black_1));
            builder.setRadius(ScreenUtil.dip2px(mContext, 8));
            Drawable drawable = builder.build();
            maskView.setBackground(drawable);
        }
    }

    /**
     * Same attributes as the click event, under a different event id. Non-timeline adapters are
     * skipped.
     */
    private void reportExposure(AbsRecyclerViewAdapter adapter, PrivilegeInfo item) {
        if (!(adapter instanceof TimelineListAdapter)) {
            return;
        }

        // The attribute map is rebuilt for each call from the adapter's current category and the
        // item's ids.
        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", ((TimelineListAdapter) adapter).getCategoryId());
        map.put("privilegeId", item.privilegeId);
        map.put("publishId", item.publishId);

        StatisticEventBean contract = new StatisticEventBean();
        contract.setEventId("88569D00-19BC-4D86-8EBF-E5824BBB3944");
        contract.setAttributes(map);
        EventTracker.reportExpose(BaseApp.getInstance().getApplicationContext(), 
                "HomeLeka", contract, true, true);
    }
}
