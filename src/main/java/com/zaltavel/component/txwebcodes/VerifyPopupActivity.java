/*
 * Hosts the captcha SDK's WebView in a dialog-sized window and reports the outcome to
 * TxWebCodesProvider by local broadcast. onCreate sizes the window from the screen width,
 * configures the SDK and adds the WebView hidden. SDK callbacks then resize the window, reveal the
 * WebView once loaded, and on success or failure broadcast the result and finish. onDestroy tears
 * the WebView down and releases the shared SDK instance.
 */
package com.zaltavel.component.txwebcodes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import captcha.web.sdk.CaptchaSdk;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;

public class VerifyPopupActivity extends Activity {

	//弹窗宽度比例
	private float mScale = 0.8f;
	//默认弹窗宽度
	private final float F_DEFAULT_POPUP_IFRAME_WIDTH = 291.2f;
	//放大最大比例
	private final int F_MAX_IFRAME_WIDTH_SCALE = 2;
	//点选中文的验证类型
	private final int F_CAP_TYPE_CLICK_CHAR_ZH = 4;
	//点选英文的验证类型
	private final int F_CAP_TYPE_CLICK_CHAR_EN = 6;
	//滑动拼图的验证类型
	private final int F_CAP_TYPE_SLIDE_PUZZLE = 7;

	private float mDensity;
	private WebView mWebView;
	private RelativeLayout mContainer;
	private ProgressBar mProgressBar;

	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults, such as font scale 1.0, so resources
		// load the same whatever the system font setting.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String url = getIntent().getStringExtra("jsurl");
		// Without a URL the popup reports URL_NULL through the same broadcast and closes, so the
		// waiting receiver still gets an answer.
		if(url == null){
			notifyFailed(TxWebCodesEC.Code.URL_NULL, "jsurl为空");
			finish();
			return;
		}

		WindowManager windowManager = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		mDensity = metrics.density;
		//弹窗宽
		int width  = (int)(metrics.widthPixels * mScale);
		//安卓 webview 换算 按照滑动弹窗等比放大
		int windowWidth = (int)(width / mDensity );
		// The dp width is capped at (int)(291.2 * 2) = 582. At 1080 px and density 3 the width is
		// 864 px, which is 288 dp and under the cap; at 2560 px and density 2, 1024 dp is cut to
		// 582 and the width becomes 1164 px.
		int i_default_iframe_width = (int)(F_DEFAULT_POPUP_IFRAME_WIDTH * F_MAX_IFRAME_WIDTH_SCALE);
		if (windowWidth >= i_default_iframe_width) {
			windowWidth = i_default_iframe_width;
			width = (int)(windowWidth * mDensity);
		}
		//按验证类型计算弹窗高度
		int height = (int)(CaptchaSdk.calcIframeHeight(windowWidth, F_CAP_TYPE_SLIDE_PUZZLE) * mDensity);

		CaptchaSdk sdk = CaptchaSdk.getInstance();
		//iframe窗口宽度, 高度自适应
		String captchaConfig = "themeColor:'ff0000',type:'popup',fwidth:"+ windowWidth;
		// fwidth takes the capped dp width, the same value the height was calculated from, so the
		// frame and the window agree.
		sdk.setConfig(captchaConfig);

		Context context = getApplicationContext();
		mWebView = sdk.createWebView(context, url, mListener);
		mWebView.requestFocus();
		mWebView.forceLayout();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Support-page links go to SafeRouter, and returning true keeps the WebView from
				// loading them; any other URL loads in place.
				if (url != null && url.contains("https://support.qq.com/embed")) {
					SafeRouter.dispatchUrlJump(VerifyPopupActivity.this, url, 0, null);//交由路由处理跳转
					return true;
				}
				return false;
			}
		});
		setContentView(R.layout.activity_verify_popup);

		mContainer = (RelativeLayout)findViewById(R.id.container);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);

		// Stays invisible until onIframeLoaded hides the progress bar and shows it.
		mWebView.setVisibility(View.INVISIBLE);
		mContainer.addView(mWebView);

		// The window takes the computed px size once the content view exists; onIFrameResize may
		// change it later.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void  onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.clearHistory();
			mWebView.clearCache(true);
			mWebView.freeMemory();
			ViewGroup parent = (ViewGroup) mWebView.getParent();
			if (parent != null) {
				parent.removeView(mWebView);
			}
			//主动释放WebView
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		// Runs even when onCreate ended early for a null URL and no WebView was made.
		CaptchaSdk.getInstance().release();
	}

	private CaptchaSdk.Listener mListener = new CaptchaSdk.Listener() {
		@Override
		public void onIFrameResize(float width, float height) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// width and height are scaled by mDensity, the same dp-to-px step used in onCreate.
			lp.width = (int)(width * mDensity);
			lp.height = (int)(height * mDensity);
			getWindow().setAttributes(lp);
		}

		@Override
		public void onIframeLoaded(int state, String info) {
			// The load state and info are not checked; the WebView is shown for any state.
			mProgressBar.setVisibility(View.INVISIBLE);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onVerifySucc(String tickst, String randstr) {
			notifySuccess(tickst,randstr);
			finish();
		}

		@Override
		public void onVerifyFail() {
			notifyFailed(TxWebCodesEC.Code.VERIFY_ERROR, "校验失败");
			finish();
		}
	};


	private void notifyFailed(int errCode,String msg){
		Intent intent = new Intent(Constant.TX_WEB_CODES_RESULT);
		intent.putExtra(Constant.IS_SUCCESS, false);
		intent.putExtra(Constant.ERROR_CODE, errCode);
		intent.putExtra(Constant.ERROR_MSG, msg);
		// Sent through LocalBroadcastManager's process-wide instance, the same one the provider
		// registers on, so only receivers inside this app see it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	private void notifySuccess(String ticket,String randstr){
		Intent intent = new Intent(Constant.TX_WEB_CODES_RESULT);
		intent.putExtra(Constant.IS_SUCCESS, true);
		intent.putExtra(Constant.TICKET, ticket);
		intent.putExtra(Constant.RANDSTR, randstr);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
