/*
 * Last step of requestPatch: forwards parsed info to usePatch, skipping the null the parser
 * returns on no match.
 */
package com.jalvivel.club.core.tinker;

import rx.functions.Action1;

class PatchInfoAction implements Action1<PatchInfo> {

    final TinkerHelper helper;

    PatchInfoAction(TinkerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void call(PatchInfo info) {
        if (info != null) {
            helper.usePatch(info.url, info.md5);
        }
    }
}
