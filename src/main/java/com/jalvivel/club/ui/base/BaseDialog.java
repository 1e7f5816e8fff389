/*
 * Base for app dialogs that wraps an Android Dialog which the constructor builds at once.
 * initDialog calls getThemeResId and createContentView during BaseDialog's constructor. Subclass
 * fields set in their own declarations or constructors are therefore not yet assigned when those
 * overrides run. Show and dismiss events fan out through dispatchers to the listener lists, and
 * Back goes through BackKeyListener to onBackPressed.
 */
package com.jalvivel.club.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.jalvivel.club.R;

import java.util.ArrayList;

/**
 * 类描述：class BaseDialog 公用的弹出框
 */
public abstract class BaseDialog {

  private Dialog dialog;
  /**
   * Read by BackKeyListener. While false, key events are not consumed and onBackPressed is never
   * called.
   */
  boolean cancelable = true;
  /**
   * Dismiss listeners are called in add order by DismissListenerDispatcher.
   */
  ArrayList<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>(4);
  ArrayList<DialogInterface.OnShowListener> showListeners = new ArrayList<>(4);
  public ViewGroup contentView;

  /**
   * 当前dialog所在的activity
   */
  public Activity activity;

  protected abstract View createContentView();

  public BaseDialog(Activity activity) {
    this.activity = activity;
    initDialog();
  }

  /**
   * 获取 theme resouce id.
   */
  @StyleRes
  protected int getThemeResId() {
    return R.style.BaseDialog;
  }

  private void initDialog() {
    final @StyleRes int theme = getThemeResId();
    dialog = new Dialog(activity, theme);
    dialog.setCanceledOnTouchOutside(false);
    // createContentView must return a ViewGroup, or the cast throws ClassCastException.
    contentView = (ViewGroup) createContentView();
    dialog.setContentView(contentView);

    Window window = dialog.getWindow();
    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

      applyWindowStyle(window);
    }
    // Dialog holds one listener of each kind, so these dispatchers forward to the lists filled by
    // addOnShowListener and addOnDismissListener.
    dialog.setOnDismissListener(new DismissListenerDispatcher(this));
    dialog.setOnShowListener(new ShowListenerDispatcher(this));
    dialog.setOnKeyListener(new BackKeyListener(this));
  }

  public void show() {
    // Calling show on a dialog that is already showing does nothing.
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  protected abstract boolean onBackPressed();

  // 设置状态栏样式
  private void applyWindowStyle(Window window) {
    // From API 23 the status bar uses light mode. On API 21 and 22 that flag does not exist, so a
    // fixed status bar color is set instead. Below API 21 the window is left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      View view = window.getDecorView();
      view.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      View view = window.getDecorView();
      view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.setStatusBarColor(0x3e000000);
    }
  }

  public void dismiss() {
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void addOnShowListener(DialogInterface.OnShowListener showListener) {
    // contains uses equals, so a listener equal to one already added is skipped.
    if (showListener != null && !this.showListeners.contains(showListener)) {
      this.showListeners.add(showListener);
    }
  }

  public void addOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
    // Same rule as addOnShowListener: null and already-added listeners are ignored.
    if (dismissListener != null && !this.dismissListeners.contains(dismissListener)) {
      this.dismissListeners.add(dismissListener);
    }
  }
}
