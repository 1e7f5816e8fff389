/*
 * Shows a centred dialog for one product offer: the product image and name, coupon and rebate
 * amounts, a struck-through original price and a final price, plus two buttons. The caller builds
 * it with a listener, calls setData and then show. The first show runs onCreate, which inflates
 * the layout and binds the stored bean in initView, so data set after that first show is not
 * displayed. Each amount is rounded to two places and shown only when non-zero; otherwise its view
 * is hidden. Either button reports to the listener and then dismisses, and the back key does not
 * close the dialog.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.model.requestbody.bean.BtnBean;
import com.jalvivel.club.model.requestbody.bean.PreferentialProductBean;
import com.jalvivel.club.model.requestbody.bean.ProductBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优享商品弹窗
 */
public class PreferentialProductDialog extends Dialog {

    private Context mContext;
    private OnBtnClickListener mListener;
    private TextView positiveBtn;
    private TextView negativeBtn;
    /**
     * Set only through setData and read once, in initView, when the dialog is first created.
     */
    private PreferentialProductBean mPreferentialProductBean;

    private ImageView productIv;
    private TextView productNameTv;
    private TextView couponAmountTv;
    private TextView returnAmountTv;
    private TextView priceTv;
    private TextView originalPriceTv;

    private TextView pricePrefixTv;
    private TextView symbolTv;

    /**
     * First entry of the bean's button list, if any; its text relabels the positive button.
     */
    private BtnBean btnBean;
    private ProductBean productBean;

    /**
     * The listener may be null, because both click handlers check it before calling.
     */
    public PreferentialProductDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.alert_dialog);
        this.mContext = context;
        this.mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.preferential_product_dialog);
        positiveBtn = (TextView) findViewById(R.id.positive_tv);
        negativeBtn = (TextView) findViewById(R.id.negative_tv);

        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        productIv = (ImageView) findViewById(R.id.product_iv);
        couponAmountTv = (TextView) findViewById(R.id.coupon_amount_tv);
        returnAmountTv = (TextView) findViewById(R.id.return_amount_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        pricePrefixTv = (TextView) findViewById(R.id.price_prefix_tv);
        symbolTv = (TextView) findViewById(R.id.rmb_symbol_tv);
        originalPriceTv = (TextView) findViewById(R.id.original_price_tv);

        // When no bean was supplied, binding stops here and the views keep what the layout
        // defines.
        if (EmptyUtils.isEmpty2(mPreferentialProductBean))
            return;

        List<BtnBean> btns = mPreferentialProductBean.getBtns();
        if (EmptyUtils.isNotEmpty(btns)) {
            btnBean = btns.get(0);
        }

        if (EmptyUtils.isNotEmpty(btnBean)) {
            if (EmptyUtils.isNotEmpty(btnBean.getText())) {
                positiveBtn.setText(btnBean.getText());
            }
        }

        productBean = mPreferentialProductBean.getProductInfo();
        if (EmptyUtils.isNotEmpty(productBean)) {

            // Only the first image URL is loaded, and only when the list is non-empty.
            if (EmptyUtils.isNotEmpty(productBean.getImgs())) {
                ImageUtils.loadImage(productBean.getImgs().get(0), productIv);
            }
            if (EmptyUtils.isNotEmpty(productBean.getName())) {
                productNameTv.setText(productBean.getName());
            }
            // Each format string takes the prepared amount as its single String.format argument.
            String couponAmountFormat = mContext.getResources().getString(R.string.str_coupon_price);
            if (EmptyUtils.isNotEmpty(productBean.getCouponAmount())) {

                // The amount is rounded half-up to two places, its trailing zeros are stripped and
                // the plain form is taken. So 12.345 becomes 12.35, 10.50 becomes 10.5, and 10.00
                // strips to 1E+1, which toPlainString prints as 10. The result then passes through
                // AppUtils.trimTrailingZeros.
                String couponAmount = AppUtils.trimTrailingZeros(new BigDecimal(productBean.getCouponAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                        .toPlainString());

                // An amount such as 0.004 rounds to 0.00, and toPlainString then yields 0. The tag
                // is hidden whenever the trimmed string equals 0.
                if (!"0".equals(couponAmount)) {
                    String couponAmountText = String.format(couponAmountFormat, couponAmount);
                    couponAmountTv.setText(couponAmountText);
                    couponAmountTv.setTypeface(FontUtils.getTypeface(mContext));
                    couponAmountTv.setVisibility(View.VISIBLE);
                } else {
                    couponAmountTv.setVisibility(View.GONE);
                }
            } else {
                couponAmountTv.setVisibility(View.GONE);
            }

            String returnAmountFormat = mContext.getResources().getString(R.string.str_return_price);
            // The rebate goes through the same round, strip and zero check as the coupon amount.
            if (EmptyUtils.isNotEmpty(productBean.getUserRebate())) {

                String returnAmount = AppUtils.trimTrailingZeros(new BigDecimal(productBean.getUserRebate()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString());
                if (!"0".equals(returnAmount)) {
                    String returnAmountText = String.format(returnAmountFormat, returnAmount);
                    returnAmountTv.setText(returnAmountText);
                    returnAmountTv.setTypeface(FontUtils.getTypeface(mContext));
                    returnAmountTv.setVisibility(View.VISIBLE);
                } else {
                    returnAmountTv.setVisibility(View.GONE);
                }

            } else {
                returnAmountTv.setVisibility(View.GONE);
            }

            String priceFormat = mContext.getResources().getString(R.string.str_price);
            if (EmptyUtils.isNotEmpty(productBean.getOriginalPrice())) {

                String originalPrice = AppUtils.trimTrailingZeros(new BigDecimal(productBean.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString());
                if (!"0".equals(originalPrice)) {
                    String originalPriceText = String.format(priceFormat, originalPrice);
                    originalPriceTv.setText(originalPriceText);
                    // setFlags replaces every paint flag with strike-through alone, which clears
                    // anti-aliasing, so the next line turns anti-aliasing back on.
                    originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceTv.getPaint().setAntiAlias(true);
                    originalPriceTv.setTypeface(FontUtils.getTypeface(mContext));
                    originalPriceTv.setVisibility(View.VISIBLE);
                } else {
                    originalPriceTv.setVisibility(View.GONE);
                }
            } else {
                originalPriceTv.setVisibility(View.GONE);
            }

            // The final price is set as the bare number. Its prefix and currency symbol views are
            // shown or hidden together with it, so none of the three appears alone.
            if (EmptyUtils.isNotEmpty(productBean.getArrivalPrice())) {
                String arrivalPrice = AppUtils.trimTrailingZeros(new BigDecimal(productBean.getArrivalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .stripTrailingZeros().toPlainString());
                if (!"0".equals(arrivalPrice)) {
                    priceTv.setText(arrivalPrice);
                    priceTv.setTypeface(FontUtils.getTypeface(mContext));
                    priceTv.setVisibility(View.VISIBLE);
                    pricePrefixTv.setVisibility(View.VISIBLE);
                    symbolTv.setVisibility(View.VISIBLE);
                } else {
                    priceTv.setVisibility(View.GONE);
                    pricePrefixTv.setVisibility(View.GONE);
                    symbolTv.setVisibility(View.GONE);
                }
            } else {
                priceTv.setVisibility(View.GONE);
                pricePrefixTv.setVisibility(View.GONE);
                symbolTv.setVisibility(View.GONE);
            }
        }

        // Both buttons notify the listener first and dismiss afterwards, so the callback runs
        // while the dialog is still showing.
        positiveBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAgree();
            }
            dismiss();
        });
        negativeBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDisAgree();
            }
            dismiss();
        });
    }

    /**
     * Dialog calls onCreate once, on the first show, so view binding happens then rather than in
     * the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Empty input is ignored and any bean set earlier is kept. Call this before the first show for
     * the data to appear.
     */
    public void setData(PreferentialProductBean preferentialProductBean) {
        if (EmptyUtils.isNotEmpty(preferentialProductBean)) {
            mPreferentialProductBean = preferentialProductBean;
        }
    }

    /**
     * Window attributes are changed after super.show() so they apply to the created window. The
     * width becomes the full default display width in pixels, and the dialog is centred.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes every back event whose repeat count is zero, which
                // covers the press and its release, so back does not dismiss the dialog. Repeats
                // of a held key fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * onAgree is sent by the positive button and onDisAgree by the negative one.
     */
    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }
}
