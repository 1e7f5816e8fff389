package com.jalvivel.club.core.tinker;

class PatchInfoAction implements rx.a.b_2<PatchInfo> {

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
