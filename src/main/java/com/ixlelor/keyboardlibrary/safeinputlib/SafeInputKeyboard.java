/*
 * Builds a bottom-anchored dialog holding a custom keyboard view with four layouts: lower letters,
 * upper letters, digits and symbols. KeyboardActionListener feeds typed characters into a
 * caller-supplied EditText and StringBuilder. The constructor inflates the views, configures the
 * dialog window and reads screen metrics. show() picks the lowercase layout, opens the dialog and
 * scrolls the activity content up when the field would sit under the keyboard, and DismissListener
 * scrolls it back. switchLayout is the single path for changing layouts and keeps currentLayout in
 * step. dismiss() nulls the dialog and view, so the same instance cannot be shown again.
 */
package com.ixlelor.keyboardlibrary.safeinputlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class SafeInputKeyboard
{
	/**
	 * Screen metrics are static and shared by all instances; they hold -1 until initScreenMetrics
	 * runs in a constructor, and each new instance overwrites them.
	 */
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	private static int realScreenHeight = -1;
	private static int usableHeight = -1;
	private static float density = 1;
	private static int densityDpi = 160;
	// keyboard|键盘
	private Keyboard alphaKeyboard;
	private Keyboard alphaCapKeyboard;
	private Keyboard digitKeyboard;
	private Keyboard symbolKeyboard;

	/**
	 * Package-visible so the listeners can toggle its preview. It is nulled by dismiss, so every
	 * later use must check for null.
	 */
	CustomLettersKeyboardView keyboardView;

	enum LayoutType
	{
		ALP, ALP_CAP, DIG_SYMBOL, DIG_SYMBOL_MORE,
	}

	/**
	 * The layout now on screen, read by KeyboardActionListener to decide what shift does; it is
	 * set by the constructor and switchLayout.
	 */
	LayoutType currentLayout;
	private LayoutType requestedLayout;

	/**
	 * shifted remembers whether upper-case letters were last chosen. plainText decides whether the
	 * field shows real characters (true) or "*".
	 */
	boolean shifted, moreSymbols, plainText;
	private boolean outsideCancelable, cancelable, randomizeKeys;
	private Context context;
	private Activity activity;
	private Window window;
	private View decorView;
	/**
	 * The activity's android.R.id.content view, scrolled up by show() and back by DismissListener.
	 */
	View contentView;
	private boolean ready = true;
	private KeyboardDialog dialog;

	EditText inputField;
	/**
	 * Holds the real typed text and is kept aligned with the field index for index.
	 */
	StringBuilder inputBuffer;

	private String spaceLabel = null;
	ViewShowListener viewShowListener = null;
	DoneListener doneListener;

	/**
	 * Pixels the content was scrolled up by show(); DismissListener reverses the scroll and resets
	 * this to 0.
	 */
	int scrollOffset = 0;

	/* 键盘键值改变监听 */
	private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardActionListener( SafeInputKeyboard.this );

	/**
	 * The cipherText argument is stored in plainText, so passing true makes the field show real
	 * characters. When show is false, the title bar is hidden.
	 */
	public SafeInputKeyboard( Activity activity, EditText et, StringBuilder sb, boolean cipherText, boolean outsideCancelable, boolean show )
	{
		// currentLayout is still null here, so requestedLayout also starts as null.
		requestedLayout = currentLayout;
		shifted = moreSymbols = false;
		plainText = false;
		this.outsideCancelable = false;
		cancelable = false;
		randomizeKeys = false;
		ready = true;
		viewShowListener = null; // 视图改变监听
		scrollOffset = 0;
		this.activity = activity;
		context = activity;
		this.inputField = et;
		this.inputBuffer = sb;
		// Only an empty buffer is seeded from the field, so a buffer that already holds the real
		// text is kept as it is, since the field may show only "*".
		if ( this.inputBuffer.length() == 0 )
		{// 设置内容
			sb.append( et.getText().toString() );
		}
		this.plainText = cipherText;
		this.outsideCancelable = outsideCancelable;
		this.window = activity.getWindow();
		this.decorView = this.window.getDecorView();
		this.contentView = this.window.findViewById( android.R.id.content );
		// create keyboards|创建键盘
		alphaKeyboard = new Keyboard( context, ResourceUtil.getXmlId( context, "key_alp" ) );
		alphaCapKeyboard = new Keyboard( context, ResourceUtil.getXmlId( context, "key_alp_cap" ) );
		digitKeyboard = new Keyboard( context, ResourceUtil.getXmlId( context, "symbols_number" ) );
		symbolKeyboard = new Keyboard( context, ResourceUtil.getXmlId( context, "symbols_characters" ) );

		// The inflated layout's root must be a CustomLettersKeyboardView, or this cast throws.
		keyboardView = (CustomLettersKeyboardView) LayoutInflater.from( context ).inflate( ResourceUtil.getLayoutId( context, "safe_keyboard" ), null );
		keyboardView.setPreviewEnabled( true );
		keyboardView.setEnabled( true );
		keyboardView.setOnKeyboardActionListener( this.keyActionListener );
		View keyboardViewAll = LayoutInflater.from( context ).inflate( ResourceUtil.getLayoutId( context, "safe_name" ), null );
		RelativeLayout contentView = (RelativeLayout) keyboardViewAll.findViewById( ResourceUtil.getIdId( context, "rootView" ) );
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// Places the keyboard view below the nameRl element inside rootView.
		lp.addRule( RelativeLayout.BELOW, ResourceUtil.getIdId( context, "nameRl" ) );
		contentView.addView( this.keyboardView, lp );
		dialog = new KeyboardDialog( activity, ResourceUtil.getStyleId( context, "IJMDialog" ) );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		Log.e( "showKeyboard", "--LettersKeyboardDialog--outsideCanceledFlag----" + outsideCancelable );
		// Only an outside-cancelable keyboard gets a full-screen dialog window.
		if ( outsideCancelable )
		{
			this.dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		}
		else
		{
			this.dialog.getWindow().setFlags( 8, 8 );// WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		}
		this.dialog.getWindow().setGravity( Gravity.BOTTOM );
		this.dialog.getWindow().setWindowAnimations( ResourceUtil.getStyleId( context, "IJMDialogAnim" ) );// 设置弹出动画
		// Reuses the same params: full parent width and wrapped height.
		this.dialog.addContentView( contentView, lp );
		// Matches show(), which always starts on the lowercase layout.
		this.currentLayout = LayoutType.ALP;

		View rlTitle = contentView.findViewById( ResourceUtil.getIdId( context, "mRlSafeNameTitle" ) );
		int visibility = View.VISIBLE;
		// INVISIBLE hides the title bar but keeps its space in the layout.
		if ( !show )
		{
			visibility = View.INVISIBLE;
		}
		View arrowIv = contentView.findViewById( ResourceUtil.getIdId( context, "arrowIv" ) );
		arrowIv.setOnClickListener( new KeyboardCancelClickListener( SafeInputKeyboard.this ) );
		rlTitle.setVisibility( visibility );
		this.dialog.setOnDismissListener( new DismissListener( SafeInputKeyboard.this ) );
		// Must run before show(), whose scroll calculation depends on usableHeight.
		initScreenMetrics( context );
	}

	/** 显示大写键盘 */
	private void showUpperCaseLayout()
	{
		// When randomizeKeys is set, each key whose label passes CharCheckUtil.isLetter gets a
		// distinct random letter starting from A. With 26 such keys, codes 65 to 90 are drawn
		// without replacement. Labels and primary codes change together, so a key types what it
		// shows. Keys are changed in place, so the shuffle stays on this Keyboard object until the
		// next call.
		List<Keyboard.Key> myKeyList = alphaCapKeyboard.getKeys();
		if ( randomizeKeys )
		{
			List<Keyboard.Key> keyList = new ArrayList<Keyboard.Key>();
			for ( int i = 0; i < myKeyList.size(); ++i )
			{
				if ( myKeyList.get( i ).label != null && CharCheckUtil.isLetter( myKeyList.get( i ).label.toString() ) )
				{
					keyList.add( myKeyList.get( i ) );
				}
			}

			int keyCount = keyList.size();

			List<IntStringPair> temp = new ArrayList<IntStringPair>();
			LinkedList<IntStringPair> templist = new LinkedList<IntStringPair>();

			for ( int i = 0; i < keyCount; ++i )
			{
				// Pairs each code with its label; for example, i = 2 gives 67 and "C".
				templist.add( new IntStringPair( ( 65 + i ), ( (char) ( 65 + i ) ) + "" ) );
			}

			Random r = new Random();
			for ( int i = 0; i < keyCount; ++i )
			{
				// k ranges only over the remaining entries, and the chosen one is removed, so each
				// letter is used exactly once.
				int k = r.nextInt( keyCount - i );
				temp.add( new IntStringPair( templist.get( k ).getCode(), templist.get( k ).getLabel() ) );
				templist.remove( k );
			}

			for ( int i = 0; i < keyList.size(); ++i )
			{
				keyList.get( i ).label = temp.get( i ).getLabel();
				keyList.get( i ).codes[0] = temp.get( i ).getCode();
			}
		}
		// applySpaceLabel changes the keys in place, so the shared keyboard gets the custom space
		// label.
		myKeyList = applySpaceLabel( myKeyList );
		alphaCapKeyboard.setShifted( true );
		if ( keyboardView != null )
			keyboardView.setKeyboard( alphaCapKeyboard );
	}

	/** 小写键盘 */

	private void showLowerCaseLayout()
	{
		// Same shuffle as the upper-case layout, but it starts from code 97, so 26 letter keys get
		// codes 97 to 122.
		List<Keyboard.Key> myKeyList = alphaKeyboard.getKeys();
		if ( randomizeKeys )
		{
			List<Keyboard.Key> keyList = new ArrayList<Keyboard.Key>();
			for ( int i = 0; i < myKeyList.size(); ++i )
			{
				if ( myKeyList.get( i ).label != null && CharCheckUtil.isLetter( myKeyList.get( i ).label.toString() ) )
				{
					keyList.add( myKeyList.get( i ) );
				}
			}

			int keyCount = keyList.size();

			List<IntStringPair> temp = new ArrayList<IntStringPair>();
			LinkedList<IntStringPair> templist = new LinkedList<IntStringPair>();

			for ( int i = 0; i < keyCount; ++i )
			{
				// i = 0 gives code 97 with label "a".
				templist.add( new IntStringPair( ( 97 + i ), ( (char) ( 97 + i ) ) + "" ) );
			}

			Random r = new Random();
			for ( int i = 0; i < keyCount; ++i )
			{
				int k = r.nextInt( keyCount - i );
				temp.add( new IntStringPair( templist.get( k ).getCode(), templist.get( k ).getLabel() ) );
				templist.remove( k );
			}

			for ( int i = 0; i < keyList.size(); ++i )
			{
				keyList.get( i ).label = temp.get( i ).getLabel();
				keyList.get( i ).codes[0] = temp.get( i ).getCode();

			}
		}
		myKeyList = applySpaceLabel( myKeyList );
		alphaKeyboard.setShifted( false );
		if ( keyboardView != null )
			keyboardView.setKeyboard( alphaKeyboard );
	}

	/**
	 * When randomizeKeys is set, the keys with digit labels are shuffled among the digits from 0
	 * upward. Each code is 48 + i with label i, so i = 7 gives code 55 and label "7".
	 */
	private void showDigitLayout()
	{
		List<Keyboard.Key> myKeyList = digitKeyboard.getKeys();
		if ( randomizeKeys )
		{
			List<Keyboard.Key> keyList = new ArrayList<Keyboard.Key>();
			for ( int i = 0; i < myKeyList.size(); ++i )
			{
				if ( myKeyList.get( i ).label != null && CharCheckUtil.isDigit( myKeyList.get( i ).label.toString() ) )
				{
					keyList.add( myKeyList.get( i ) );
				}
			}

			int keyCount = keyList.size();

			List<IntStringPair> temp = new ArrayList<IntStringPair>();
			LinkedList<IntStringPair> templist = new LinkedList<IntStringPair>();

			for ( int i = 0; i < keyCount; ++i )
			{
				templist.add( new IntStringPair( ( 48 + i ), i + "" ) );
			}

			Random r = new Random();
			for ( int i = 0; i < keyCount; ++i )
			{
				int k = r.nextInt( keyCount - i );
				temp.add( new IntStringPair( templist.get( k ).getCode(), templist.get( k ).getLabel() ) );
				templist.remove( k );
			}

			for ( int i = 0; i < keyList.size(); ++i )
			{
				keyList.get( i ).label = temp.get( i ).getLabel();
				keyList.get( i ).codes[0] = temp.get( i ).getCode();
			}
		}
		myKeyList = applySpaceLabel( myKeyList );
		digitKeyboard.setShifted( false );
		if ( keyboardView != null )
			keyboardView.setKeyboard( digitKeyboard );
	}

	/**
	 * Applies the same digit shuffle to the symbols keyboard, affecting only its keys whose labels
	 * are digits.
	 */
	private void showSymbolLayout()
	{
		List<Keyboard.Key> myKeyList = symbolKeyboard.getKeys();
		if ( randomizeKeys )
		{
			List<Keyboard.Key> keyList = new ArrayList<Keyboard.Key>();
			for ( int i = 0; i < myKeyList.size(); ++i )
			{
				if ( myKeyList.get( i ).label != null && CharCheckUtil.isDigit( myKeyList.get( i ).label.toString() ) )
				{
					keyList.add( myKeyList.get( i ) );
				}
			}

			int keyCount = keyList.size();

			List<IntStringPair> temp = new ArrayList<IntStringPair>();
			LinkedList<IntStringPair> templist = new LinkedList<IntStringPair>();

			for ( int i = 0; i < keyCount; ++i )
			{
				templist.add( new IntStringPair( ( 48 + i ), i + "" ) );
			}

			Random r = new Random();
			for ( int i = 0; i < keyCount; ++i )
			{
				int k = r.nextInt( keyCount - i );
				temp.add( new IntStringPair( templist.get( k ).getCode(), templist.get( k ).getLabel() ) );
				templist.remove( k );
			}

			for ( int i = 0; i < keyList.size(); ++i )
			{
				keyList.get( i ).label = temp.get( i ).getLabel();
				keyList.get( i ).codes[0] = temp.get( i ).getCode();
			}
		}
		myKeyList = applySpaceLabel( myKeyList );
		symbolKeyboard.setShifted( true );
		if ( keyboardView != null )
			keyboardView.setKeyboard( symbolKeyboard );
	}

	/** 显示 */
	public void show()
	{
		// Returns when the keyboard is already showing or when dismiss() has already nulled the
		// dialog.
		if ( isShowing() || dialog == null )
		{
			return;
		}
		// 默认是小写
		showLowerCaseLayout();
		final Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
		// The dialog spans the full display width.
		lp.width = display.getWidth();
		this.dialog.getWindow().setAttributes( lp );
		this.dialog.setOutsideCancelable( outsideCancelable );// 设置取消
		this.dialog.setCanceledOnTouchOutside( outsideCancelable );// 设置外层取消
		// A true cancelable flag turns off cancelling by the back key; false leaves the dialog's
		// default behaviour.
		if ( cancelable )
		{
			this.dialog.setCancelable( false );
		}
		if ( this.viewShowListener != null )
		{
			viewShowListener.onViewIsShow( true );
		}
		// Smartly scroll the current Activity, so the input box will be shifted
		// up
		if ( activity == null || activity.isDestroyed() || activity.isFinishing() )
		{
			return;
		}
		else
		{
			dialog.show();
		}

		if ( decorView != null )
		{
			if ( contentView != null )
			{
				int[] outLocation = new int[2];
				inputField.getLocationOnScreen( outLocation );

				// 240 dp is the keyboard height used for the scroll; at density 2 it is 480 px.
				final float dialogHeight = dpToPx( activity, 240 );
				final Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame( r );

				// Example: field top at 1400 and height 100 give a bottom at 1500; with r.top 60,
				// usableHeight 1860 and dialogHeight 480, the offset is (1500 - 60) - (1860 - 480)
				// = 60 px. A result of zero or less means the field already clears the keyboard.
				scrollOffset = (int) ( ( outLocation[1] + inputField.getMeasuredHeight() - r.top ) - ( usableHeight - dialogHeight ) );
				if ( scrollOffset > 0 )
				{
					// A positive y in scrollBy moves the content up, lifting the field above the
					// keyboard.
					contentView.scrollBy( 0, scrollOffset );

				}
			}
		}
	}

	/** 隐藏 */
	public void dismiss()
	{
		// Only a showing dialog is torn down. Nulling the dialog and view afterwards makes show()
		// return early and turns switchLayout's setKeyboard into a no-op.
		if ( this.dialog != null && this.dialog.isShowing() )
		{
			// Dismissing fires DismissListener, which scrolls the content back.
			this.dialog.dismiss();
			this.shifted = this.moreSymbols = false;
			this.dialog = null;
			this.keyboardView = null;
			this.decorView = null;
			this.window = null;
		}
	}

	/** 正在显示 */
	public boolean isShowing()
	{
		return dialog != null ? dialog.isShowing() : false;
	}

	/** 设置外部取消 */
	public void setOutsideCancelable( boolean outsideCancelable )
	{
		// Read only by show(), so it has no effect on a dialog that is already open.
		this.outsideCancelable = outsideCancelable;
	}

	/** 切换布局 */
	void switchLayout( LayoutType requestedLayout )
	{
		// currentLayout is updated only after the new keys are displayed; a null argument matches
		// no branch and changes only requestedLayout.
		this.requestedLayout = requestedLayout;
		if ( requestedLayout == LayoutType.ALP )
		{
			showLowerCaseLayout();
			currentLayout = LayoutType.ALP;
			return;
		}
		if ( requestedLayout == LayoutType.ALP_CAP )
		{
			showUpperCaseLayout();
			currentLayout = LayoutType.ALP_CAP;
			return;
		}
		if ( requestedLayout == LayoutType.DIG_SYMBOL )
		{
			showDigitLayout();
			currentLayout = LayoutType.DIG_SYMBOL;
			return;
		}
		if ( requestedLayout == LayoutType.DIG_SYMBOL_MORE )
		{
			showSymbolLayout();
			currentLayout = LayoutType.DIG_SYMBOL_MORE;
			return;
		}
	}

	/** 初始化屏幕参数 */
	private void initScreenMetrics( Context ctx )
	{
		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) ctx.getSystemService( Context.WINDOW_SERVICE );
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics( metrics );
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		// Starts as the metrics height and keeps that value if the reflective lookup below fails.
		realScreenHeight = screenHeight;

		// includes window decorations (statusbar bar/menu bar)
		int sdkVersion = Build.VERSION.SDK_INT;
		// Calls a hidden Display method by reflection, chosen by API level: getRealHeight on 13
		// and getRawHeight above it. Any failure is swallowed.
		try
		{
			if ( sdkVersion == 13 )
			{
				Method mGetRawH = display.getClass().getMethod( "getRealHeight" );
				realScreenHeight = (Integer) mGetRawH.invoke( display );
			}
			else if ( sdkVersion > 13 )
			{
				Method mGetRawH = display.getClass().getMethod( "getRawHeight" );
				realScreenHeight = (Integer) mGetRawH.invoke( display );
			}
		}
		catch ( Exception e )
		{
		}

		// usableHeight feeds the scroll calculation in show().
		usableHeight = realScreenHeight - getStatusBarHeight( ctx );
	}

	/**
	 * Relabels every key whose primary code is 32 (space) with spaceLabel; a null or empty label
	 * leaves the keys unchanged. Keys are edited in place, and the same list is returned.
	 */
	private List<Keyboard.Key> applySpaceLabel( List<Keyboard.Key> myKeyList )
	{
		if ( spaceLabel != null && spaceLabel.length() > 0 )
		{
			for ( int i = 0; i < myKeyList.size(); ++i )
			{
				if ( myKeyList.get( i ).codes[0] == 32 )
				{
					myKeyList.get( i ).label = spaceLabel;
				}
			}
		}
		return myKeyList;
	}

	/**
	 * Reads the internal status_bar_height resource id by reflection and converts it to pixels. On
	 * any failure it prints the stack trace and returns 0, which leaves usableHeight equal to the
	 * full real height.
	 */
	private int getStatusBarHeight( Context context )
	{

		int statusBarHeight = 0;
		try
		{
			Class<?> c = Class.forName( "com.android.internal.R$dimen" );
			Object dimenInstance = c.newInstance();
			Field field = c.getField( "status_bar_height" );
			int id = Integer.parseInt( field.get( dimenInstance ).toString() );

			statusBarHeight = context.getResources().getDimensionPixelSize( id );

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/** 设置空格键显示内容 */
	public void setSpaceLabel( String label )
	{
		// Applied the next time a layout is displayed.
		spaceLabel = label;
	}

	/** 设置纯文本 */
	public void setPlainText( boolean plainText )
	{
		// Affects only characters typed afterwards; text already in the field stays as it is.
		this.plainText = plainText;
	}

	/** dp转px */
	private int dpToPx( Context context, float dp )
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 240 dp at density
		// 1.5 gives 360.5, which becomes 360.
		return (int) ( dp * density + 0.5f );
	}

	/** 设置键盘随机显示 */
	public void setRandomizeKeys( boolean randomize )
	{
		// Takes effect the next time a layout is shown, since the shuffle runs inside the
		// show*Layout methods.
		randomizeKeys = randomize;
	}

	/** 设置输入缓存 */
	public void setInputBuffer( String buff )
	{
		// Replaces the builder, so a StringBuilder passed to the constructor no longer receives
		// typed text.
		this.inputBuffer = new StringBuilder( buff );
	}

	/** 获取输入缓存 */
	public StringBuilder getInputBuffer()
	{
		// Returns the live builder that holds the real typed text.
		return this.inputBuffer;
	}

	/** 设置是否禁止取消对话框 */
	public void setCancelable( boolean cancelable )
	{
		// Read in show(), where true disables cancelling the dialog.
		this.cancelable = cancelable;
	}

	/** 设置点击完成监听 */
	public void setDoneListener( DoneListener listener )
	{
		// Invoked from KeyboardActionListener.onPress when the done key is pressed.
		this.doneListener = listener;
	}

	/** 视图改变监听 */
	public void setViewShowListener( ViewShowListener listener )
	{
		// Told true in show() and false when the dialog is dismissed.
		this.viewShowListener = listener;
	}

}
