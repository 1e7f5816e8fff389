/*
 * Supplies the current refer URL from PageBrowseManager, obtained with BaseApp.sContext, as an
 * IBaseMap value read on each get() call.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;

final class ReferUrlBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return PageBrowseManager.getInstance(BaseApp.sContext).getReferUrl();
        }
    }
