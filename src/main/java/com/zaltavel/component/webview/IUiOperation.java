/*
 * Callbacks for a screen's title bar, loading indicator, result view and error display.
 */
package com.zaltavel.component.webview;

abstract public interface IUiOperation {

    void setTitle(String title);

    void setTitleVisibility(boolean isVisible);

    void showLoading();

    void hideLoading();

    void showResult();

    void showErrorInfo(String errorMessage, int errorCode);
}
