/*
 * Shows two rows of category tags, a type row and a price row, built from one LxStarGoodsModule
 * and wrapped in two PagerSlidingTabStrip instances. setViewData inflates one item per tag into
 * each row's container and keeps both lists. Tapping a strip selects that tab and reports its
 * position, tag id and name to OnTabClassClickListener, taken from the stored list. Scroll changes
 * from either strip come back through onScrollChanged and go on, tagged by level, to
 * OnTabScrollChangeListener, while scrollTabOneLevel and scrollTabTwoLevel move the strips from
 * outside.
 */
package com.jalvivel.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;

import java.util.List;

public class StarTabView extends RelativeLayout implements PagerSlidingTabStrip.ScrollChangeListener {
    private static final String TAG = "StarTabView";
    private LinearLayout mTabParentLly;
    /**
     * 一级tab
     */
    private PagerSlidingTabStrip mRightsTypePst;
    /**
     * 二级tab
     */
    private PagerSlidingTabStrip mRightsPricePst;
    //一级标签数据
    private List<LxStarGoodsModule.TagValueBean> typeTagList;
    //二级标签数据
    private List<LxStarGoodsModule.TagValueBean> priceTagList;
    /**
     * Row containers for the type and price items; setViewData clears each one before adding, so a
     * second call replaces the items instead of appending.
     */
    private LinearLayout mGoodsTypeTabLly;
    private LinearLayout mGoodsPriceTabLly;
    private LayoutInflater inflater;
    private Context mContext;
    private OnTabClassClickListener mListener;
    private OnTabScrollChangeListener onTabScrollChangeListener;

    public StarTabView(Context context) {
        this(context, null);
    }

    public StarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Inflates one price item, sets its text to the tag name and stores the tag id as the view's
     * tag. With a null parent the item's own root layout params are not applied, so its size comes
     * from what addView gives it.
     */
    private View getRightsTagPriceView(LxStarGoodsModule.TagValueBean tagValueBean) {
        View view = inflater.inflate(R.layout.item_goods_price, null);
        TextView mPriceTagTv = view.findViewById(R.id.price_tag_tv);
        mPriceTagTv.setText(tagValueBean.getTagValueName());
        view.setTag(tagValueBean.getTagValueId());
        return view;
    }

    private View getRightsTagTypeView(LxStarGoodsModule.TagValueBean tagValueBean) {
        View view = inflater.inflate(R.layout.item_goods_type, null);
        TextView mPriceTagTv = view.findViewById(R.id.type_name_tv);
        mPriceTagTv.setText(tagValueBean.getTagValueName());
        view.setTag(tagValueBean.getTagValueId());
        return view;
    }

    private void initLayout(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_star_tab_view, this);
        mTabParentLly = findViewById(R.id.tab_parent_lly);

        mRightsTypePst = findViewById(R.id.lx_star_type_pst);
        mRightsTypePst.setDisableViewPager(false);
        mRightsTypePst.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int pos) {
                mRightsTypePst.selectedTab(pos);
                if (null != mListener) {
                    // pos is used directly as an index into typeTagList, so the strip's tabs must
                    // line up one to one with the list last passed to setViewData; the price row
                    // follows the same rule with priceTagList.
                    String tagValueId = typeTagList.get(pos).getTagValueId();
                    String tagValueName = typeTagList.get(pos).getTagValueName();
                    mListener.onTabOneLevelClick(pos, tagValueId, tagValueName);
                }
            }
        });
        mRightsTypePst.setScrollChangeListener(this);

        mRightsPricePst = findViewById(R.id.lx_star_price_pst);
        mRightsPricePst.setDisableViewPager(false);
        mRightsPricePst.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int pos) {
                mRightsPricePst.selectedTab(pos);
                if (null != mListener) {
                    String tagValueId = priceTagList.get(pos).getTagValueId();
                    String tagValueName = priceTagList.get(pos).getTagValueName();
                    mListener.onTabTwoLevelClick(pos, tagValueId, tagValueName);
                }
            }
        });
        mRightsPricePst.setScrollChangeListener(this);

        mGoodsTypeTabLly = findViewById(R.id.type_tab_lly);
        mGoodsPriceTabLly = findViewById(R.id.price_tab_lly);
    }

    /**
     * Forwards a strip's scroll with this StarTabView as the source, choosing the first or second
     * level method by comparing the strip reference; any other strip is ignored, and nothing
     * happens without a listener.
     */
    @Override
    public void onScrollChanged(PagerSlidingTabStrip view, int l, int t, int oldl, int oldt) {
        if (null != onTabScrollChangeListener) {
            if (view == mRightsTypePst) {
                onTabScrollChangeListener.onTabOneLevelScrollChanged(this, l, t, oldl, oldt);
            } else if (view == mRightsPricePst) {
                onTabScrollChangeListener.onTabTwoLevelScrollChanged(this, l, t, oldl, oldt);
            }
        }
    }

    /**
     * Only the type strip goes back to position 0; the price strip's selection is left as it is.
     */
    public void resetTab() {
        mRightsTypePst.selectedTab(0);
    }

    /**
     * Sets the type strip to an absolute scroll offset, for example one received from another
     * StarTabView's onTabOneLevelScrollChanged, so two views can be kept in step.
     */
    public void scrollTabOneLevel(int x, int y) {
        if (null != mRightsTypePst) {
            mRightsTypePst.scrollTo(x, y);
        }
    }

    public void scrollTabTwoLevel(int x, int y) {
        if (null != mRightsPricePst) {
            mRightsPricePst.scrollTo(x, y);
        }
    }

    public void selectOneTab(int pos) {
        mRightsTypePst.selectedTab(pos);
    }

    public void selectTwoTab(int pos) {
        mRightsPricePst.selectedTab(pos);
    }

    public void setOnTabClassClickListener(OnTabClassClickListener listener) {
        mListener = listener;
    }

    public void setOnTabScrollChangeListener(OnTabScrollChangeListener listener) {
        this.onTabScrollChangeListener = listener;
    }

    /**
     * Stores both lists for the click handlers and rebuilds both rows; a null or empty list leaves
     * its row empty but still replaces the stored list.
     */
    public void setViewData(LxStarGoodsModule module) {
        typeTagList = module.getTypeTagList();
        mGoodsTypeTabLly.removeAllViews();
        if (EmptyUtils.isNotEmpty(typeTagList)) {
            int size = typeTagList.size();
            for (LxStarGoodsModule.TagValueBean tagValueBean : typeTagList) {
                View rightsTagTypeView = getRightsTagTypeView(tagValueBean);
                // Hides the divider on the last item: with three tags only the third item's
                // tab_line_v is GONE. The test uses equals, so an earlier entry equal to the last
                // one loses its divider too.
                if (tagValueBean.equals(typeTagList.get(size - 1))) {
                    View lineV = rightsTagTypeView.findViewById(R.id.tab_line_v);
                    lineV.setVisibility(View.GONE);
                }
                mGoodsTypeTabLly.addView(rightsTagTypeView);
            }
        }
        priceTagList = module.getPriceTagList();
        mGoodsPriceTabLly.removeAllViews();
        if (EmptyUtils.isNotEmpty(priceTagList)) {
            for (int i = 0; i < priceTagList.size(); i++) {
                View rightsTagPriceView = getRightsTagPriceView(priceTagList.get(i));
                // Price items fill the row's height and wrap their width. Each gets 22dp on the
                // right and only the first also gets 20dp on the left, so three tags lay out as
                // 20dp, item, 22dp, item, 22dp, item, 22dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = AppUtils.dp2px(getContext(), 22.0F);
                if (i == 0) {
                    layoutParams.leftMargin = AppUtils.dp2px(getContext(), 20.0F);
                }
                mGoodsPriceTabLly.addView(rightsTagPriceView, layoutParams);
            }
        }
    }


    /**
     * typeId and pricceId carry the tapped tag's getTagValueId(), the names its getTagValueName();
     * position is the strip index used to look them up.
     */
    public interface OnTabClassClickListener {

        /**
         * 一级分类点击
         */
        void onTabOneLevelClick(int position, String typeId, String typeName);

        /**
         * 二级分类点击
         */
        void onTabTwoLevelClick(int position, String pricceId, String priceName);
    }

    /**
     * view is this StarTabView, not the inner strip; the four offsets are passed on unchanged from
     * the strip's scroll callback.
     */
    public interface OnTabScrollChangeListener {

        /**
         * 一级分类滚动
         */
        void onTabOneLevelScrollChanged(StarTabView view, int l, int t, int oldl, int oldt);

        /**
         * 二级分类滚动
         */
        void onTabTwoLevelScrollChanged(StarTabView view, int l, int t, int oldl, int oldt);
    }

}
