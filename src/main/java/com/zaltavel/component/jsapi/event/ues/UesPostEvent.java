/*
 * Posts the parsed bean through the UesManager singleton's ordinary postEvent, under event id 77,
 * and inherits parsing and validation from UesBasePostEvent.
 */
package com.zaltavel.component.jsapi.event.ues;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.data.EventBean;
import com.zaltavel.component.jsapi.manager.UesManager;

public class UesPostEvent extends UesBasePostEvent {

    public UesPostEvent(@NonNull AbsJsController jsController) {
        super(jsController, 77);
    }

    /**
     * 触发事件
     */
    @Override
    void postEvent(EventBean eventBean) {
        UesManager.getInstance().postEvent(eventBean);
    }
}
