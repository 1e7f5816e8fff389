/*
 * Supplies the city name from AppPreferences as an IBaseMap value, read afresh on each get() call.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.common.base.AppPreferences;
import com.zaltavel.component.baseinterface.IBaseMap;

final class CityNameBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return AppPreferences.getInstance().getLBSCityName();
        }
    }
