/*
 * Runnable that carries one PageBrowseBean and its flags from enqueueBrowse to the dispatch
 * thread, where run calls PageBrowseReporter.sendBrowse.
 */
package com.jalvivel.club.analytics.pagebrowse;

import com.zaltavel.component.baseui.pagebrowse.PageBrowseBean;

final class PageBrowseTask implements Runnable {
    final PageBrowseBean bean;
    final boolean immediately;
    final boolean backup;

    PageBrowseTask(PageBrowseBean bean, boolean immediately, boolean backup) {
        this.bean = bean;
        this.immediately = immediately;
        this.backup = backup;
    }

    @Override
    public void run() {
        PageBrowseReporter.sendBrowse(bean, immediately, backup);
    }
}
