/*
 * Provider contract for showing a debug dialog with title and content.
 */
package com.zaltavel.component.baseinterface.debugdialog;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IDebugDialog extends IProvider {
    void showDebugDialog(String title, String content);
}
