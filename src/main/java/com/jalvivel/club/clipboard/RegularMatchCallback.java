/*
 * Receives rebate rules and, when their switch is "1", builds up to three regular expressions from
 * the rule bean and tests the stored text against them. Only if at least one pattern matches the
 * whole text does it call AccountApi.distinguishProduct with the same context, text and listener.
 * When the rules are off, missing or unmatched, the listener hears nothing.
 */
package com.jalvivel.club.clipboard;

import android.content.Context;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.model.requestbody.bean.RegularBean;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.util.regex.Pattern;

final class RegularMatchCallback extends OnNetCallBack<RebateRulesRequest.RebateRulesResult> {
    final Context context;
    final String text;
    final AccountApi.ProductDistinguishCallback listener;

    RegularMatchCallback(String text, Context context, AccountApi.ProductDistinguishCallback listener) {
        this.text = text;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(RebateRulesRequest.RebateRulesResult rebateRulesResult) {
        // A missing result or a missing product regular bean ends processing without any call.
        if (!EmptyUtils.isNotEmpty(rebateRulesResult) || !EmptyUtils.isNotEmpty(
                rebateRulesResult.getProductRegularBean())) {
            return;
        }

        // Any switch value other than exactly "1", including null, turns recognition off.
        if (!"1".equals(rebateRulesResult.getProductRegularBean().getIsSwitchOn())) {
            return;
        }

        RegularBean regularBean = rebateRulesResult.getProductRegularBean().getRegular();
        if (!EmptyUtils.isNotEmpty(regularBean)) {
            return;
        }

        // Each pattern is compiled only when its source string is non-empty. A string that is not
        // a valid regex makes Pattern.compile throw.
        Pattern taobaoPattern = null;
        if (EmptyUtils.isNotEmpty(regularBean.getTaoBao())) {
            taobaoPattern = Pattern.compile(regularBean.getTaoBao());
        }

        Pattern jdPattern = null;
        if (EmptyUtils.isNotEmpty(regularBean.getJd())) {
            jdPattern = Pattern.compile(regularBean.getJd());
        }

        Pattern pddPattern = null;
        if (EmptyUtils.isNotEmpty(regularBean.getPdd())) {
            pddPattern = Pattern.compile(regularBean.getPdd());
        }

        // the text is sent for recognition only if one of the shop patterns matches it
        boolean match = false;
        // matches() requires the whole text to fit the pattern. For example, the pattern abc fails
        // on the text xabc, where find() would succeed.
        if (null != taobaoPattern && taobaoPattern.matcher(text).matches()) {
            match = true;
        }

        if (null != jdPattern && jdPattern.matcher(text).matches()) {
            match = true;
        }

        if (null != pddPattern && pddPattern.matcher(text).matches()) {
            match = true;
        }

        if (match) {
            AccountApi.distinguishProduct(context, text, listener);
        }
    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
