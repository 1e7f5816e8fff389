/*
 * Groups the event id and label that IDCardOCRManager.eventReport sends with every ID card OCR
 * event.
 */
package com.zaltavel.component.idcard;

import com.zaltavel.component.baseinterface.event.BaseEvent;

public interface IDCardEvent extends BaseEvent{

    interface ID{
        String IDCARD_OCR = "C88BE9A5-6BDE-471A-9262-C3BA8DFA4B78";
    }

    interface LABEL{
        String THIRD_SDK = "ThirdSdk";
    }
}
