/*
 * Shows a full-screen welfare popup built from a TemplateBean, laid out according to a template
 * id. setData stores the id and the bean. onCreate runs initView on the first show(), and initView
 * reads those fields, so setData must come first. Id "9" shows an image-and-text card. Id "11"
 * shows a product card with name and price. Id "12" shows a product card with title and
 * description. Any other id keeps the layout's default visibility. Close and confirm each notify
 * the optional listener and then dismiss, while the back key and outside touches do not close the
 * dialog.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.FontUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.RoundImageView;
import com.jalvivel.club.model.bean.TemplateBean;
import com.jalvivel.club.ui.view.OvalTopImageView;

import java.math.BigDecimal;

public class WordCmdWelfareDialog extends Dialog {
    private Context mContext;
    private TemplateBean templateBean;
    private String templateId;
    private LinearLayout productLly, discountPriceLly, userLly;
    private TextView titleTv, desTv, userNameTv, confirmTv, userActionTv, productNameTv,
            discountPriceTv, originPriceTv, productDesTv, productTitleTv, pricePrefixTv;
    private OnBtnClickListener mListener;
    private ImageView closeIv;
    private LinearLayout imgTxtLly, productPriceLly;
    private OvalTopImageView imageOtiv;
    private RoundImageView avatarRiv;


    public WordCmdWelfareDialog(Context context, OnBtnClickListener mListener) {
        super(context, R.style.ConfirmDialogStyle);
        this.mContext = context;
        this.mListener = mListener;
    }

    private void initView() {
        setContentView(R.layout.layout_wordcmd_welfare_dialog);
        closeIv = (ImageView) findViewById(R.id.close_iv);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        productLly = (LinearLayout) findViewById(R.id.product_lly);
        userLly = (LinearLayout) findViewById(R.id.user_lly);
        imageOtiv = (OvalTopImageView) findViewById(R.id.image_otiv);
        avatarRiv = (RoundImageView) findViewById(R.id.avatar_riv);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        userActionTv = (TextView) findViewById(R.id.action_tv);
        productNameTv = (TextView) findViewById(R.id.product_name_tv);
        productPriceLly = (LinearLayout) findViewById(R.id.product_price_lly);
        pricePrefixTv = (TextView) findViewById(R.id.price_prefix_tv);
        discountPriceTv = (TextView) findViewById(R.id.discount_price_tv);
        originPriceTv = (TextView) findViewById(R.id.origin_price_tv);
        productTitleTv = (TextView) findViewById(R.id.product_title_tv);
        productDesTv = (TextView) findViewById(R.id.product_des_tv);

        imgTxtLly = (LinearLayout) findViewById(R.id.img_txt_lly);
        titleTv = (TextView) findViewById(R.id.title_tv);
        desTv = (TextView) findViewById(R.id.des_tv);

        // With a null bean every fill-in step is skipped, but the close and confirm handlers below
        // are still attached.
        if (EmptyUtils.isNotEmpty(templateBean)) {
            if (EmptyUtils.isNotEmpty(templateBean.getBtnText())) {
                confirmTv.setText(templateBean.getBtnText());
            }
            // The image loads for every template id, with the same default drawable used as both
            // placeholder and error image.
            if (EmptyUtils.isNotEmpty(templateBean.getImgUrl())) {
                ImageUtils.loadWithPlaceholder(templateBean.getImgUrl(), imageOtiv, R.drawable.icon_star_goods_default, R.drawable.icon_star_goods_default);
            }

            // Comparing the constant to templateId means a null id matches no branch instead of
            // throwing.
            if ("9".equals(templateId)) {
                productLly.setVisibility(View.GONE);
                imgTxtLly.setVisibility(View.VISIBLE);
                if (EmptyUtils.isNotEmpty(templateBean.getTitle())) {
                    titleTv.setText(templateBean.getTitle());
                }

                if (EmptyUtils.isNotEmpty(templateBean.getDetail())) {
                    desTv.setText(templateBean.getDetail());
                }
            } else if ("11".equals(templateId)) {
                // Template "11" shows the product name and price row and hides the title and
                // description views used by "12".
                imgTxtLly.setVisibility(View.GONE);
                productLly.setVisibility(View.VISIBLE);
                productPriceLly.setVisibility(View.VISIBLE);
                productNameTv.setVisibility(View.VISIBLE);
                productTitleTv.setVisibility(View.GONE);
                productDesTv.setVisibility(View.GONE);

                // The user row appears only when a nickname exists. Avatar, share text and product
                // name are filled only inside this branch, so without a nickname the product name
                // view keeps its layout text.
                if (EmptyUtils.isNotEmpty(templateBean.getNickName())) {
                    userLly.setVisibility(View.VISIBLE);
                    userNameTv.setText(templateBean.getNickName());

                    if (EmptyUtils.isNotEmpty(templateBean.getAvatarUrl())) {
                        ImageUtils.loadImage(templateBean.getAvatarUrl(), avatarRiv);
                    }

                    if (EmptyUtils.isNotEmpty(templateBean.getShareText())) {
                        userActionTv.setText(templateBean.getShareText());
                    }

                    if (EmptyUtils.isNotEmpty(templateBean.getProductName())) {
                        productNameTv.setText(templateBean.getProductName());
                    }

                } else {
                    userLly.setVisibility(View.GONE);
                }

                if (EmptyUtils.isNotEmpty(templateBean.getDiscountPrice())) {
                    // The price is rounded to 2 places with HALF_UP and stripped of trailing
                    // zeros, only to decide whether the row shows. "12.500" becomes 12.50, then
                    // "12.5". "0.004" becomes 0.00, then "0", which hides the row. A string
                    // BigDecimal cannot parse throws NumberFormatException.
                    String discountPrice = AppUtils.trimTrailingZeros((new BigDecimal(templateBean.getDiscountPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                    if ("0".equals(discountPrice)) {
                        productPriceLly.setVisibility(View.GONE);
                    } else {
                        productPriceLly.setVisibility(View.VISIBLE);
                        if (EmptyUtils.isNotEmpty(templateBean.getPricePrefix())){
                            pricePrefixTv.setText(templateBean.getPricePrefix());
                        }
                        // The text shown is the raw discount string from the bean, not the rounded
                        // value computed above.
                        discountPriceTv.setText(templateBean.getDiscountPrice());
                        discountPriceTv.setTypeface(FontUtils.getTypeface(mContext));

                        if (EmptyUtils.isNotEmpty(templateBean.getOriginalPrice())) {
                            // The original price goes through the same rounding. A result of "0"
                            // hides the struck-through price.
                            String originPriceStr = AppUtils.trimTrailingZeros((new BigDecimal(templateBean.getOriginalPrice()))
                                    .setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
                            if ("0".equals(originPriceStr)) {
                                originPriceTv.setVisibility(View.GONE);
                            } else {
                                // Unlike the discount, the displayed original price is the rounded
                                // string, inserted into the str_price format resource.
                                String originPrice = String.format(mContext.getResources().getString(R.string.str_price), originPriceStr);
                                originPriceTv.setVisibility(View.VISIBLE);
                                originPriceTv.setText(originPrice);
                                // setFlags replaces every paint flag with strike-through alone,
                                // which is why anti-aliasing is switched back on in the next line.
                                originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间线
                                originPriceTv.getPaint().setAntiAlias(true);//抗锯齿
                                originPriceTv.setTypeface(FontUtils.getTypeface(mContext));
                            }
                        } else {
                            originPriceTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    productPriceLly.setVisibility(View.GONE);
                }

            } else if ("12".equals(templateId)) {
                // Template "12" swaps the name and price for the title and description views and
                // hides the price row entirely.
                imgTxtLly.setVisibility(View.GONE);
                productLly.setVisibility(View.VISIBLE);
                productPriceLly.setVisibility(View.GONE);
                productNameTv.setVisibility(View.GONE);
                productTitleTv.setVisibility(View.VISIBLE);
                productDesTv.setVisibility(View.VISIBLE);
                if (EmptyUtils.isNotEmpty(templateBean.getNickName())) {
                    userLly.setVisibility(View.VISIBLE);
                    userNameTv.setText(templateBean.getNickName());

                    if (EmptyUtils.isNotEmpty(templateBean.getAvatarUrl())) {
                        ImageUtils.loadImage(templateBean.getAvatarUrl(), avatarRiv);
                    }

                    if (EmptyUtils.isNotEmpty(templateBean.getShareText())) {
                        userActionTv.setText(templateBean.getShareText());
                    }

                    // The product name is written here even though this template hides that view.
                    if (EmptyUtils.isNotEmpty(templateBean.getProductName())) {
                        productNameTv.setText(templateBean.getProductName());
                    }

                } else {
                    userLly.setVisibility(View.GONE);
                }
                if (EmptyUtils.isNotEmpty(templateBean.getTitle())) {
                    productTitleTv.setText(templateBean.getTitle());
                }

                if (EmptyUtils.isNotEmpty(templateBean.getDetail())) {
                    productDesTv.setText(templateBean.getDetail());
                }
            }
        }

        // Close reports onClose and confirm reports onConfirm. Both dismiss regardless of whether
        // a listener exists.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
                dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Only stores the values. They reach the views when onCreate runs, so later calls do not
     * change a dialog that has already been shown.
     */
    public void setData(String templateId, TemplateBean bean) {
        this.templateId = templateId;
        this.templateBean = bean;
    }

    @Override
    public void show() {
        // The window type must be set before super.show() adds the window.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        // Outside touches are ignored here and the back key is consumed below, so the close icon
        // and the confirm button are the user's ways out.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnBtnClickListener {
        void onClose();

        void onConfirm();
    }
}
