/*
 * Shows a bottom-anchored Dialog that holds a custom number keyboard for one EditText, and keeps
 * the typed text in a StringBuilder. The constructor picks one of three keyboard XML layouts,
 * inflates the views and configures the dialog window. It also caches screen metrics in static
 * fields that every instance shares. show() can shuffle the digit keys, sizes the dialog to the
 * display width, and scrolls the activity content up when the keyboard would cover the field.
 * dismiss() releases the dialog and its views, so an instance cannot be shown again afterwards.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SafeKeyboardDialog {

   private Context context;
   private CustomNumKeyboardView keyboardView;
   private Keyboard keyboard;
   private Dialog dialog;
   private Activity activity;
   DoneListener doneListener;
   boolean secureMode = false;
   private boolean canceledOnTouchOutside = false;
   private boolean cancelable = false;

   EditText editText;//安全键盘所在的editText
   StringBuilder inputText;
   private boolean shuffleKeys = false;
   private boolean enabled = true;
   ViewShowListener viewShowListener = null;

   /**
    * Holds the value computed by the last show(), even when that value is zero or negative and no
    * scroll took place.
    */
   int scrollOffset = 0;

   private Window window;
   private View decorView;
   View contentView;

   /**
    * These fields are static, so all instances share them and each construction overwrites them
    * with the current display's values.
    */
   private static int screenWidth = -1;
   private static int screenHeight = -1;
   private static int realScreenHeight = -1;//包括状态栏高度、底部导航栏高度
   private static int displayHeightOffset = -1;
   private static float density = 1;
   private static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;

   public SafeKeyboardDialog(Activity activity, EditText editText, StringBuilder inputText, boolean secureMode,
                             boolean canceledOnTouchOutside,boolean isShowTitleInfo,int keyboardType){
      this.activity = activity;
      context = activity;
      this.editText = editText;
      this.inputText = inputText;
      // Copies the field's current text only when the caller passes an empty builder, so a
      // non-empty builder wins over the EditText content; inputText must not be null.
      if (this.inputText.length() == 0) {
         this.inputText.append(editText.getText().toString());
      }
      this.secureMode = secureMode;
      this.canceledOnTouchOutside = canceledOnTouchOutside;//true 输了点击弹出窗以外区域取消
      window = activity.getWindow();
      decorView = window.getDecorView();
      contentView = window.findViewById(android.R.id.content);
      // keyboardType 3 selects the identity-card layout and 4 the point layout; any other value
      // falls back to the plain number layout.
      if(keyboardType == 3) {
         keyboard = new Keyboard(context, ResourceUtil.getXmlId(context,"num_keyboard_identity_card"));
      } else if(keyboardType == 4) {
         keyboard = new Keyboard(context, ResourceUtil.getXmlId(context,"num_keyboard_point"));
      } else {
         keyboard = new Keyboard(context, ResourceUtil.getXmlId(context, "num_keyboard"));
      }
      keyboardView = (CustomNumKeyboardView) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"num_safe_keyboard"), null);
      keyboardView.setPreviewEnabled(false);
      keyboardView.setEnabled(true);
      keyboardView.setOnKeyboardActionListener(keyboardActionListener);
      View mContentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"number_safe_name"), null);

      //添加键盘
      RelativeLayout root = (RelativeLayout) mContentView.findViewById(ResourceUtil.getIdId(context, "rootView"));
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.addRule(RelativeLayout.BELOW,ResourceUtil.getIdId(context,"nameRl"));
      root.addView(keyboardView,layoutParams);
      dialog = new Dialog(activity, ResourceUtil.getStyleId(context, "IJMDialog"));
      if (canceledOnTouchOutside) {
         dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
         dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      }
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setGravity(Gravity.BOTTOM);
      dialog.getWindow().setWindowAnimations(ResourceUtil.getStyleId(context,"IJMDialogAnim"));
      dialog.addContentView(root,layoutParams);
      // This setting lasts only until show(), which applies the canceledOnTouchOutside field
      // directly.
      if (canceledOnTouchOutside) {
         dialog.setCanceledOnTouchOutside(false);
      } else {
         dialog.setCanceledOnTouchOutside(true);
      }
      View arrowDone = root.findViewById(ResourceUtil.getIdId(context,"arrowIvDone"));
      arrowDone.setOnClickListener(new DoneClickListener(this));

      // 处理是否显示title
      View mRlSafeNameTitle = root.findViewById(ResourceUtil.getIdId(context,"mRlSafeNameTitle"));
      // INVISIBLE, unlike GONE, keeps the title view's layout space.
      mRlSafeNameTitle.setVisibility(isShowTitleInfo ? View.VISIBLE : View.INVISIBLE);

      dialog.setOnDismissListener(new InputDismissListener(this));

      // Refreshes the shared static metrics that show() relies on for its scroll calculation.
      initScreenMetrics(this.context);
   }


   /**
    * Gathers the keys whose label passes CharCheckUtil.isDigit, then gives them a random order of
    * code/label pairs; when there are no such keys, every loop is skipped.
    */
   private void shuffleKeyLabels() {
      if (shuffleKeys) {
         List<Keyboard.Key> keys = keyboard.getKeys();
         List<Keyboard.Key> digits = new ArrayList<Keyboard.Key>();
         for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).label != null && CharCheckUtil.isDigit(keys.get(i).label.toString())) {
               digits.add(keys.get(i));
            }
         }

         int numDigits = digits.size();
         List<IntStringPair> list = new ArrayList<IntStringPair>();
         LinkedList<IntStringPair> candidates = new LinkedList<IntStringPair>();
         for (int i = 0; i < numDigits; i++) {
            // Codes run upward from 48 and labels upward from "0"; with 10 digit keys that gives
            // codes 48–57 and labels "0"–"9".
            IntStringPair p = new IntStringPair(48 + i, i + "");
            candidates.add(p);
         }
         Random random = new Random();
         for (int i = 0; i < numDigits; i++) {
            // Each pick comes from the candidates still left and is then removed, so each pair is
            // used once, giving a random permutation; with 3 digits the bounds are 3, 2 and 1.
            int nextRand = random.nextInt(numDigits - i);
            list.add(new IntStringPair(candidates.get(nextRand).getCode(), candidates.get(nextRand).getLabel()));
            candidates.remove(nextRand);
         }

         // Writes directly into the Keyboard's keys, so the shuffled order stays in place until
         // the next shuffle.
         for (int i = 0; i < digits.size(); i++) {
            digits.get(i).label = list.get(i).getLabel();
            digits.get(i).codes[0] = list.get(i).getCode();
         }
      }

      // Runs even when shuffling is off, because this is where the view first receives its
      // keyboard, so no keys appear before show().
      keyboardView.setKeyboard(keyboard);
   }

   /**
    * 消除弹出框
    * @return void
    */
   public void dismiss() {
      // Does nothing unless the dialog is showing; once dialog is null, show() returns early, so a
      // new instance is needed to show the keyboard again.
      if (dialog != null && dialog.isShowing()) {
         dialog.dismiss();
         dialog = null;
         keyboardView = null;
         decorView = null;
         window = null;
      }
   }

   /**
    * activity是否还活着
    */
   public boolean isActivityAlive() {
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
         return true;
      } else {
         return false;
      }
   }


   /**
    * 是否对话框已经展示
    */
   public boolean isShowing() {
      if (dialog != null) {
         return dialog.isShowing();
      } else {
         return false;
      }
   }

   public void show() {
      // Returns early if the dialog is already showing or dismiss() has already run.
      if (isShowing() || dialog == null) {
         return;
      }

      if (isActivityAlive()) {
         shuffleKeyLabels();
         Display display = activity.getWindowManager().getDefaultDisplay();
         WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
         // Stretches the dialog across the full display width.
         lp.width = display.getWidth();
         dialog.getWindow().setAttributes(lp);
         dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
         if(cancelable){
            dialog.setCancelable(false);
         }
         // The listener hears true before dialog.show() runs and before the second liveness check.
         if (viewShowListener != null) {
            viewShowListener.onViewIsShow(true);
         }
         if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
            //如果输入框被键盘挡住则使其移到合适位置
            if (decorView != null && contentView != null) {
               int[] location = new int[2];
               editText.getLocationOnScreen(location);
               // Treats the keyboard as a fixed 240 dp, for example 720 px at density 3.
               float keyboardHeight = dpToPx(activity, 240);
               Rect r = new Rect();
               decorView.getWindowVisibleDisplayFrame(r);
               int visibleAreaHeight = displayHeightOffset - (int) keyboardHeight;
               // Example: height 1860 minus 720 leaves 1140 visible; a field at y=1200, 100 px
               // tall, with r.top=60 gives 1200+100−60−1140 = 100, so the content scrolls up 100
               // px.
               scrollOffset = (int) (location[1] + editText.getMeasuredHeight() - r.top - visibleAreaHeight);
               if (scrollOffset > 0) {
                  contentView.scrollBy(0, scrollOffset);
               }
            }
         }
      }
   }

   public void setInputText(String text) {
      // Replaces the builder instead of clearing it, so a builder passed to the constructor or
      // taken earlier from getInputText() no longer follows the input.
      inputText = new StringBuilder(text);
   }

   public void setCanceledOnTouchOutside(boolean newValue) {
      canceledOnTouchOutside = newValue;
   }



   /**
    *
    * @param context
    * @return 获取状态栏高度
    */
   private int getStatusBarHeight(Context context) {
      int statusBarHeight = 0;
      try {
         // Looks up the status bar dimension id by reflection; any failure prints the stack trace
         // and leaves the result at 0.
         Class<?> c = Class.forName("com.android.internal.R$dimen");
         Object dimenInstance = c.newInstance();
         Field field = c.getField("status_bar_height");
         int id = Integer.parseInt(field.get(dimenInstance).toString());
         statusBarHeight = context.getResources().getDimensionPixelSize(id);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return statusBarHeight;
   }

   public void setSecureMode(boolean newValue) {
      secureMode = newValue;
   }

   /**
    * 保存系统的基本尺寸
    * @param context
    */
   private void initScreenMetrics(Context context) {
      DisplayMetrics dm = new DisplayMetrics();
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      display.getMetrics(dm);
      screenWidth = dm.widthPixels;
      screenHeight = dm.heightPixels;
      density = dm.density;
      densityDpi = dm.densityDpi;
      realScreenHeight = screenHeight;
      int sdkVersion = Build.VERSION.SDK_INT;
      try {
         // On API 13 this calls getRealHeight, and above 13 getRawHeight, both by reflection;
         // below 13, or if a call throws, realScreenHeight stays at dm.heightPixels.
         if (sdkVersion == 13) {
            Method mt = display.getClass().getMethod("getRealHeight");
            realScreenHeight = (Integer) mt.invoke(display);
         } else if (sdkVersion > 13) {
            Method mt = display.getClass().getMethod("getRawHeight");
            realScreenHeight = (Integer) mt.invoke(display);
         }
      } catch (Exception e) {
      }

      // Full height minus the status bar, for example 1920 − 60 = 1860; if the status bar lookup
      // failed, this is the full height.
      displayHeightOffset = realScreenHeight - getStatusBarHeight(context);
   }

   private int dpToPx(Context context, float dp) {
      float density = context.getResources().getDisplayMetrics().density;
      // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 gives
      // 22.5 + 0.5, which becomes 23 px.
      return (int) (dp * density + 0.5f);
   }

   /**
    * Field initializers run before the constructor body, so this listener already exists when the
    * constructor attaches it to the keyboard view.
    */
   private KeyboardView.OnKeyboardActionListener keyboardActionListener = new InputActionListener(this);

   public StringBuilder getInputText() {
      // Returns the live builder itself, not a copy.
      return inputText;
   }

   public void setCancelable(boolean newValue) {
      // When true, show() makes the dialog non-cancelable; when false, show() leaves the dialog's
      // cancelable setting untouched.
      cancelable = newValue;
   }

   public void setDoneListener(DoneListener newValue) {
      doneListener = newValue;
   }

   public void setViewShowListener(ViewShowListener newValue) {
      viewShowListener = newValue;
   }

   public void setShuffleKeys(boolean newValue) {
      // Takes effect at the next show(), which is when shuffleKeyLabels runs.
      shuffleKeys = newValue;
   }


}
