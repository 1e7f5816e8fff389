/*
 * Works like the plain post event but delivers through UesManager's postStickyEvent, under event
 * id 78, and takes parsing and validation from UesBasePostEvent.
 */
package com.zaltavel.component.jsapi.event.ues;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.data.EventBean;
import com.zaltavel.component.jsapi.manager.UesManager;

public class UesPostStickyEvent extends UesBasePostEvent {

    public UesPostStickyEvent(@NonNull AbsJsController jsController) {
        super(jsController, 78);
    }

    /**
     * 触发事件
     */
    @Override
    void postEvent(EventBean eventBean) {
        UesManager.getInstance().postStickyEvent(eventBean);
    }

}
