/*
 * Marker provider contract with no methods, registered with ARouter.
 */
package com.zaltavel.component.baseinterface.anti;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IAnti extends IProvider {
}
