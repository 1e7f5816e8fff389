/*
 * Forwards each current-URL change from PageBrowseManager to SafeErrorReport;
 * AppBootstrap.initPageBrowse registers it.
 */
package com.jalvivel.club.startup2;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseui.pagebrowse.CrtUrlChangedListener;

final class UrlChangeListener implements CrtUrlChangedListener {
   @Override
   public void onChanged(String url) {
      SafeErrorReport.setCurrentUrl(url);
   }
}
