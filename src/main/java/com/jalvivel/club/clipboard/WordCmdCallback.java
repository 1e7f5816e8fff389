/*
 * Forwards a parsed passphrase to AccountApi.PassphraseCallback when the response holds a word
 * command bean. An empty response, an empty bean or a network failure ends without any listener
 * call, so the listener cannot tell these cases from no response at all.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class WordCmdCallback extends OnNetCallBack<PassphraseRequest.PassphraseResult> {
    final AccountApi.PassphraseCallback listener;

    WordCmdCallback(AccountApi.PassphraseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(PassphraseRequest.PassphraseResult passphraseResult) {
        if (!EmptyUtils.isNotEmpty(passphraseResult) || !EmptyUtils.isNotEmpty(passphraseResult.getWordCmdBean())) {
            return;
        }

        if (null == listener) {
            return;
        }
        listener.onParsed(passphraseResult.getWordCmdBean());
    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
