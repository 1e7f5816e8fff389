/*
 * Shows goods rows with a picture, name, cash and star prices, a struck-through original price, an
 * overlay, a sales progress bar, a left-amount line and a buy button. getView builds or reuses a
 * cached holder, and bindItem fills it from the StarGoodsBean at that position in a fixed order:
 * price block, then star amount, which reads the price block's visibility, then original price,
 * overlay, progress, left text and button. The button gets ItemClickListener when stock remains
 * and SoldOutClickListener when not.
 */
package com.jalvivel.club.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;
import com.jalvivel.club.ui.view.OvalTopImageView;

import java.math.BigDecimal;

public class LimitedGoodsAdapter extends BaseListAdapter {
    /**
     * Package-private so ItemClickListener can read it at click time; null means buy clicks are
     * ignored, and it may be set after rows are bound.
     */
    OnItemClickListener itemClickListener;
    private Context context3;
    private LayoutInflater inflater3;

    public LimitedGoodsAdapter(Context context) {
        super(context);
        this.context3 = context;
        this.inflater3 = LayoutInflater.from(this.context3);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LimitedGoodsViewHolder holder;
        if (convertView == null) {
            holder = new LimitedGoodsViewHolder();
            // Inflated with no parent; the holder is stored as the tag so recycled rows skip the
            // lookups below.
            convertView = this.inflater3.inflate(R.layout.item_star_limited_goods, null);
            holder.goodsPicView = (OvalTopImageView) convertView.findViewById(R.id.limited_goods_pic_oiv);
            holder.saleOverLayout = (RelativeLayout) convertView.findViewById(R.id.goods_sale_over_rly);
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_lly);
            holder.starAmountView = (TextView) convertView.findViewById(R.id.star_amount_tv);
            holder.addMarkView = (TextView) convertView.findViewById(R.id.add_mark_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.rmbSymbolView = (TextView) convertView.findViewById(R.id.rmb_symbol_tv);
            holder.originPriceView = (TextView) convertView.findViewById(R.id.origin_price_tv);
            holder.salesProgressBar = (ProgressBar) convertView.findViewById(R.id.sales_pgb);
            holder.leftAmountView = (TextView) convertView.findViewById(R.id.left_amount_tv);
            holder.snapBuyView = (TextView) convertView.findViewById(R.id.snap_buy_tv);
            convertView.setTag(holder);
        } else {
            holder = (LimitedGoodsViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    @TargetApi(16)
    private void bindItem(int position, LimitedGoodsViewHolder holder) {
        // The raw base type makes getItem return Object, so the list must hold StarGoodsBean items
        // or this cast throws; a null entry leaves the row as last bound.
        LxStarGoodsModule.StarGoodsBean json = (LxStarGoodsModule.StarGoodsBean) getItem(position);
        if (json == null) {
            return;
        }
        ImageUtils.loadWithPlaceholder(json.getGoodsPicUrl(), holder.goodsPicView, R.drawable.icon_star_goods_default, R.drawable.icon_star_goods_default);
        if (!TextUtils.isEmpty(json.getGoodsName())) {
            holder.goodsNameView.setText(json.getGoodsName());
        }
        if (TextUtils.isEmpty(json.getPayPrice())) {
            // Visibility 8 is View.GONE and 0 is View.VISIBLE throughout; an empty pay price hides
            // the whole cash price block.
            holder.priceLayout.setVisibility(8);
        } else {
            // Rounds half up to two places (mode 4), strips zeros and prints without exponent, so
            // "12.50" becomes "12.5" before trimTrailingZeros; a non-numeric string throws
            // NumberFormatException.
            String payPrice = AppUtils.trimTrailingZeros(new BigDecimal(json.getPayPrice()).setScale(2, 4).stripTrailingZeros().toPlainString());
            // A formatted price of "0" counts as no cash price: the price block is hidden and the
            // star price, if any, is shown instead.
            if ("0".equals(payPrice)) {
                holder.priceLayout.setVisibility(8);
                if (!TextUtils.isEmpty(json.getPayStar())) {
                    holder.starAmountView.setText(json.getPayStar());
                    holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context3));
                    holder.starAmountView.setVisibility(0);
                }
            } else {
                holder.priceView.setText(payPrice);
                holder.priceView.setTypeface(FontUtils.getTypeface(this.context3));
                holder.rmbSymbolView.setTypeface(FontUtils.getTypeface(this.context3));
                holder.addMarkView.setTypeface(FontUtils.getTypeface(this.context3));
                holder.addMarkView.setVisibility(0);
                holder.rmbSymbolView.setVisibility(0);
                holder.priceLayout.setVisibility(0);
            }
        }
        // Must follow the price block because it reads priceLayout's visibility: with no star
        // price, a hidden price block shows "0" stars, while a visible one hides the plus mark and
        // stars so only cash shows.
        if (TextUtils.isEmpty(json.getPayStar()) || "0".equals(json.getPayStar())) {
            if (holder.priceLayout.getVisibility() == 8) {
                holder.starAmountView.setText("0");
                holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context3));
                holder.starAmountView.setVisibility(0);
            } else {
                holder.addMarkView.setVisibility(8);
                holder.starAmountView.setVisibility(8);
            }
        } else {
            holder.starAmountView.setText(json.getPayStar());
            holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context3));
            holder.starAmountView.setVisibility(0);
        }
        if (TextUtils.isEmpty(json.getOriginPrice())) {
            holder.originPriceView.setVisibility(8);
        } else {
            String priceFormat = this.context3.getResources().getString(R.string.str_price);
            String sOrgPrice = AppUtils.trimTrailingZeros(new BigDecimal(json.getOriginPrice()).setScale(2, 4).stripTrailingZeros().toPlainString());
            // Unlike the rights list, a raw "0" is not skipped first, so it is parsed and then
            // hidden here.
            if ("0".equals(sOrgPrice)) {
                holder.originPriceView.setVisibility(8);
            } else {
                sOrgPrice = String.format(priceFormat, new Object[]{sOrgPrice});
                holder.originPriceView.setText(sOrgPrice);
                // Flag 16 is Paint's strike-through flag; setFlags overwrites all flags, so
                // anti-aliasing is turned back on next.
                holder.originPriceView.getPaint().setFlags(16);
                holder.originPriceView.getPaint().setAntiAlias(true);
                holder.originPriceView.setTypeface(FontUtils.getTypeface(this.context3));
                holder.originPriceView.setVisibility(0);
            }
        }
        // The overlay shows when the left amount is null, empty or the string "0".
        if (json.getLeftAmount() == null || TextUtils.isEmpty(json.getLeftAmount()) || "0".equals(json.getLeftAmount())) {
            holder.saleOverLayout.setVisibility(0);
        } else {
            holder.saleOverLayout.setVisibility(8);
        }
        // Sales are checked before stock, so zero sales always give a full bar even with nothing
        // left; with sales but no stock the bar is empty.
        if (json.getGoodsSales() == null || TextUtils.isEmpty(json.getGoodsSales()) || "0".equals(json.getGoodsSales())) {
            holder.salesProgressBar.setProgress(100);
        } else if (json.getLeftAmount() == null || TextUtils.isEmpty(json.getLeftAmount()) || "0".equals(json.getLeftAmount())) {
            holder.salesProgressBar.setProgress(0);
        } else {
            // The bar shows the share still left: left 30 and sales 70 give 30 / 100 * 100 = 30;
            // both strings must parse as ints or Integer.valueOf throws.
            holder.salesProgressBar.setProgress((int) ((((float) Integer.valueOf(json.getLeftAmount()).intValue()) / ((float) (Integer.valueOf(json.getLeftAmount()).intValue() + Integer.valueOf(json.getGoodsSales()).intValue()))) * 100.0f));
        }
        // A null, empty or "0" left amount is shown as "0" in the formatted text.
        String sLeftAmount = String.format(this.context3.getResources().getString(R.string.str_left_amount_des), new Object[]{(TextUtils.isEmpty(json.getLeftAmount()) || "0".equals(json.getLeftAmount())) ? "0" : json.getLeftAmount()});
        holder.leftAmountView.setText(sLeftAmount);
        // Rows failing this stock check get a disabled button whose click listener does nothing,
        // and return here so the enabled branch below is skipped.
        if (EmptyUtils.isEmpty2(json.getLeftAmount()) || "0".equals(json.getLeftAmount())) {
            holder.snapBuyView.setEnabled(false);
            holder.snapBuyView.setText(this.context3.getString(R.string.str_sell_over));
            holder.snapBuyView.setOnClickListener(new SoldOutClickListener(this));
            return;
        }
        holder.snapBuyView.setEnabled(true);
        holder.snapBuyView.setText(this.context3.getString(R.string.str_snap_buy));
        // A new listener per bind captures this row's position, so a recycled button reports the
        // position it was last bound to.
        holder.snapBuyView.setOnClickListener(new ItemClickListener(this, position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the row's views; getView stores it as the row tag.
     */
    protected class LimitedGoodsViewHolder {
        protected OvalTopImageView goodsPicView;
        protected RelativeLayout saleOverLayout;
        protected LinearLayout priceLayout;
        protected TextView goodsNameView;
        protected TextView starAmountView;
        protected TextView rmbSymbolView;
        protected TextView priceView;
        protected TextView originPriceView;
        protected ProgressBar salesProgressBar;
        protected TextView leftAmountView;
        protected TextView snapBuyView;
        protected TextView addMarkView;
    }
}
