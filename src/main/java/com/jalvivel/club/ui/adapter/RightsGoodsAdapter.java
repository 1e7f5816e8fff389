/*
 * Shows goods rows with a picture, name, cash price, star price, struck-through original price, an
 * overlay and an optional remark badge. getView inflates a row's views and caches them in a holder
 * tag; bindItem reads the StarGoodsBean at the position and sets the text and visibility of each
 * view. Price strings go through BigDecimal and formatPrice before display, and the star section
 * depends on the visibility the price section left behind.
 */
package com.jalvivel.club.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;
import com.jalvivel.club.ui.view.OvalTopImageView;

import java.math.BigDecimal;

public class RightsGoodsAdapter extends BaseListAdapter {
    private Context context4;
    private LayoutInflater inflater4;

    public RightsGoodsAdapter(Context context) {
        super(context);
        this.context4 = context;
        this.inflater4 = LayoutInflater.from(this.context4);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed; otherwise the cached holder from
        // the tag is reused, so each bind must reset visibilities itself.
        RightsGoodsViewHolder holder;
        if (convertView == null) {
            holder = new RightsGoodsViewHolder();
            convertView = this.inflater4.inflate(R.layout.item_star_rights_goods, null);
            holder.goodsPicView = (OvalTopImageView) convertView.findViewById(R.id.rights_goods_pic_oiv);
            holder.saleOverLayout = (RelativeLayout) convertView.findViewById(R.id.goods_sale_over_rly);
            holder.newStatusView = (TextView) convertView.findViewById(R.id.goods_new_status_iv);
            holder.goodsNameView = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_lly);
            holder.starAmountView = (TextView) convertView.findViewById(R.id.star_amount_tv);
            holder.addMarkView = (TextView) convertView.findViewById(R.id.add_mark_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.rmbSymbolView = (TextView) convertView.findViewById(R.id.rmb_symbol_tv);
            holder.originPriceView = (TextView) convertView.findViewById(R.id.origin_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (RightsGoodsViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    @TargetApi(16)
    private void bindItem(int position, RightsGoodsViewHolder holder) {
        // The cast assumes the list holds StarGoodsBean objects; a null entry leaves the row
        // untouched.
        LxStarGoodsModule.StarGoodsBean json = (LxStarGoodsModule.StarGoodsBean) getItem(position);
        if (json == null) {
            return;
        }
        ImageUtils.loadWithPlaceholder(json.getGoodsPicUrl(), holder.goodsPicView, R.drawable.icon_star_goods_default, R.drawable.icon_star_goods_default);
        if (!TextUtils.isEmpty(json.getGoodsName())) {
            holder.goodsNameView.setText(json.getGoodsName());
        }
        if (TextUtils.isEmpty(json.getPayPrice())) {
            holder.priceLayout.setVisibility(8);
        } else {
            // Rounds half up to two decimals, strips zeros and prints without exponent: "12.50"
            // gives "12.5", "100" gives "100", and "0.004" rounds to zero and ends as "0". A
            // non-numeric value makes the BigDecimal constructor throw NumberFormatException.
            String sPayPrice = formatPrice(new BigDecimal(json.getPayPrice()).setScale(2, 4).stripTrailingZeros().toPlainString());
            // A zero cash price hides the price block and shows the star amount, when one is
            // given, in its place.
            if ("0".equals(sPayPrice)) {
                if (!TextUtils.isEmpty(json.getPayStar())) {
                    holder.starAmountView.setText(json.getPayStar());
                    holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context4));
                    holder.starAmountView.setVisibility(0);
                }
                holder.priceLayout.setVisibility(8);
            } else {
                holder.priceView.setText(sPayPrice);
                holder.priceView.setTypeface(FontUtils.getTypeface(this.context4));
                holder.rmbSymbolView.setTypeface(FontUtils.getTypeface(this.context4));
                holder.addMarkView.setTypeface(FontUtils.getTypeface(this.context4));
                holder.addMarkView.setVisibility(0);
                holder.rmbSymbolView.setVisibility(0);
                holder.priceLayout.setVisibility(0);
            }
        }
        // Runs after the price block and reads the visibility it set: with no star price, a hidden
        // price block means "0" stars are shown, while a visible one hides the plus mark and star
        // amount so only cash shows.
        if (TextUtils.isEmpty(json.getPayStar()) || "0".equals(json.getPayStar())) {
            if (holder.priceLayout.getVisibility() == 8) {
                holder.starAmountView.setText("0");
                holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context4));
                holder.starAmountView.setVisibility(0);
            } else {
                holder.addMarkView.setVisibility(8);
                holder.starAmountView.setVisibility(8);
            }
        } else {
            holder.starAmountView.setText(json.getPayStar());
            holder.starAmountView.setTypeface(FontUtils.getTypeface(this.context4));
            holder.starAmountView.setVisibility(0);
        }
        // Unlike the pay price, the raw string "0" is skipped here before parsing; "0.00" still
        // reaches the check after formatting.
        if (TextUtils.isEmpty(json.getOriginPrice()) || "0".equals(json.getOriginPrice())) {
            holder.originPriceView.setVisibility(8);
        } else {
            String priceFormat = this.context4.getResources().getString(R.string.str_price);
            String sOrgPrice = formatPrice(new BigDecimal(json.getOriginPrice()).setScale(2, 4).stripTrailingZeros().toPlainString());
            if ("0".equals(sOrgPrice)) {
                holder.originPriceView.setVisibility(8);
            } else {
                sOrgPrice = String.format(priceFormat, new Object[]{sOrgPrice});
                holder.originPriceView.setText(sOrgPrice);
                // Paint flag 16 is the strike-through flag; setFlags replaces every paint flag, so
                // anti-aliasing is turned back on right after.
                holder.originPriceView.getPaint().setFlags(16);
                holder.originPriceView.getPaint().setAntiAlias(true);
                holder.originPriceView.setTypeface(FontUtils.getTypeface(this.context4));
                holder.originPriceView.setVisibility(0);
            }
        }
        // The overlay shows when the left amount is null, empty or the string "0".
        if (json.getLeftAmount() == null || TextUtils.isEmpty(json.getLeftAmount()) || "0".equals(json.getLeftAmount())) {
            holder.saleOverLayout.setVisibility(0);
        } else {
            holder.saleOverLayout.setVisibility(8);
        }
        // The badge shows the remark text and is hidden when the remark is empty.
        if (TextUtils.isEmpty(json.getGoodsRemark())) {
            holder.newStatusView.setVisibility(8);
        } else {
            holder.newStatusView.setText(json.getGoodsRemark());
            holder.newStatusView.setVisibility(0);
        }
    }

    // Strips trailing zeros and a trailing decimal point from a decimal string
    public String formatPrice(String orgPrice) {
        // Only strings with a dot after the first character are trimmed, so "100" stays whole;
        // "12.500" loses its zeros to "12.5", and "3.00" becomes "3." and then "3".
        if (orgPrice.indexOf(".") > 0) {
            return orgPrice.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return orgPrice;
    }

    protected class RightsGoodsViewHolder {
        protected OvalTopImageView goodsPicView;
        protected RelativeLayout saleOverLayout;
        protected LinearLayout priceLayout;
        protected TextView goodsNameView;
        protected TextView starAmountView;
        protected TextView priceView;
        protected TextView rmbSymbolView;
        protected TextView originPriceView;
        protected TextView newStatusView;
        protected TextView addMarkView;
    }
}
