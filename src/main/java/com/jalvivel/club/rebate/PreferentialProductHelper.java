/*
 * Drives the rebate-product popups. handlePreferentialClick reads and clears the clipboard, then
 * either shows a one-time authorization dialog or calls dispatchPreferential, which picks one of
 * four dialogs from the bean. Each show method opens its dialog with a listener from this package
 * and reports an exposure event. The authorization listener calls back into dispatchPreferential
 * once the user agrees.
 */
package com.jalvivel.club.rebate;

import android.content.Context;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.ClipboardUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.requestbody.bean.BtnBean;
import com.jalvivel.club.model.requestbody.bean.PreferentialProductBean;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.util.HashMap;
import java.util.List;

public class PreferentialProductHelper {

    public static void showAbnormalDialog(Context context, PreferentialProductBean bean) {
        BtnBean btn = getFirstButton(bean);
        // The dialog gets the first button's text or null, while the listener gets the whole
        // button so its agree action can open the link.
        DialogUtils.showPreferentialProductExceptionDialog(context, btn == null ? null : btn.getText(), new AbnormalListener(btn, context));
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.ABNORMAL");
        EventTracker.reportExpose(context, "LekaBusiness", statisticEventBean, true, true);
    }

    /**
     * Reached when product info exists and hasCoupon is anything other than "0". The exposure
     * event carries the clipboard text and the product name.
     */
    public static void showProductDialog(Context context, PreferentialProductBean bean, String content) {
        BtnBean btn = getFirstButton(bean);
        DialogUtils.showPreferentialProductDialog(context, bean, new IntroduceListener(btn, context));
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.INTRODUCE");
        HashMap<String, Object> params = new HashMap<>();
        params.put("clipContent", content);
        if (EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getProductInfo())) {
            params.put("goodsName", bean.getProductInfo().getName());
        }
        statisticEventBean.setAttributes(params);
        EventTracker.reportExpose(context, "LekaBusiness", statisticEventBean, true, true);


    }

    public static void showRecommendDialog(Context context, PreferentialProductBean bean, String content) {
        BtnBean btn = getFirstButton(bean);
        // Reached when product info exists and hasCoupon is exactly "0". The dialog shows the
        // button text and the bean's channel.
        DialogUtils.showNoPreferentialProductDialog(context, btn == null ? null : btn.getText(), bean.getChannel(), new RecommendListener(btn, context));
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.RECOMMEND");
        HashMap<String, Object> params = new HashMap<>();
        params.put("clipContent", content);
        if (EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getProductInfo())) {
            params.put("goodsName", bean.getProductInfo().getName());
        }
        statisticEventBean.setAttributes(params);
        EventTracker.reportExpose(context, "LekaBusiness", statisticEventBean, true, true);
    }

    /**
     * A null bean shows nothing. With empty product info, flag "1" shows the exception dialog and
     * any other flag shows the no-discount dialog. With product info present, hasCoupon "0" shows
     * the recommend dialog and anything else shows the product dialog. For example, hasCoupon "1"
     * leads to showProductDialog with clipText as the reported content.
     */
    static void dispatchPreferential(Context context, PreferentialProductBean bean, String clipText) {
        if (EmptyUtils.isNotEmpty(bean)) {
            if (EmptyUtils.isEmpty2(bean.getProductInfo())) {
                if ("1".equals(bean.getFlag())) {
                    showAbnormalDialog(context, bean);
                } else {
                    showNoDiscountDialog(context, clipText);
                }

            } else {
                if ("0".equals(bean.getProductInfo().getHasCoupon())) {
                    showRecommendDialog(context, bean, clipText);
                } else {
                    showProductDialog(context, bean, clipText);
                }
            }
        }
    }

    public static void handlePreferentialClick(Context context, PreferentialProductBean bean) throws Exception {
        if (EmptyUtils.isNotEmpty(bean)) {
            // The clipboard is cleared right after reading, so only clipText carries the copied
            // content onward, including through the authorization listener.
            String clipText = ClipboardUtils.getClipboardText(context);
            ClipboardUtils.clearClipboard(context);

            // Without the stored agree flag, dispatch is deferred to
            // AgreeAuthorizedListener.onAgree; with the flag set, it happens immediately.
            boolean isAgreeAuthorizedShow = SharedPrefsHelper.getInstance(context).getBoolean("agree_preferential_authorized");
            if (!isAgreeAuthorizedShow) {
                //弹授权弹窗
                DialogUtils.showAuthorizedReturnProductDialog(context, new AgreeAuthorizedListener(context, bean, clipText));
                StatisticEventBean statisticEventBean = new StatisticEventBean();
                statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.CONFIRM");
                EventTracker.reportExpose(context, "LekaBusiness", statisticEventBean, true, true);
            } else {
                //已授权，按商品信息弹对应弹窗
                dispatchPreferential(context, bean, clipText);
            }
        }
    }

    /**
     * Dereferences bean without a check, so every show method that calls it needs a non-null bean.
     * Returns null when the button list is empty.
     */
    private static BtnBean getFirstButton(PreferentialProductBean bean) {
        BtnBean btn = null;
        List<BtnBean> btns = bean.getBtns();
        if (EmptyUtils.isNotEmpty(btns)) {
            btn = btns.get(0);
        }
        return btn;
    }

    /**
     * Takes no bean, so its exposure event carries only the clipboard text.
     */
    public static void showNoDiscountDialog(Context context, String content) {
        DialogUtils.showNoProductDialog(context, new NoDiscountListener(context));
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("LEKA_M.INDEX.REBATE_GOODS.NO_DISCOUNT");
        HashMap<String, Object> params = new HashMap<>();
        params.put("clipContent", content);


        statisticEventBean.setAttributes(params);
        EventTracker.reportExpose(context, "LekaBusiness", statisticEventBean, true, true);
    }
}
