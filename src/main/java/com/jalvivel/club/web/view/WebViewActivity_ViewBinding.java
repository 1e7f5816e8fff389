/*
 * Fills WebViewActivity's web view and loading helper fields from its layout, searching the
 * window's decor view unless another root is given. Missing views or views of the wrong type fail
 * during binding. unbind clears both fields, and a second unbind throws IllegalStateException.
 */
package com.jalvivel.club.web.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LoadingHelper;

public final class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.mWvCustom = Utils.findRequiredViewAsType(source, R.id.mWvCustom, "field 'mWvCustom'", FQLSDKWebView.class);
    target.mLoadingHelper = Utils.findRequiredViewAsType(source, R.id.mLhWebview, "field 'mLoadingHelper'", LoadingHelper.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvCustom = null;
    target.mLoadingHelper = null;
  }
}
