/*
 * Shows a full-screen privacy consent dialog anchored to the bottom, whose texts carry tappable
 * links built from spans. Each 《…》 title opens a page in WebViewActivity, and a phone number in
 * another line opens the dialer. Agree notifies the listener and dismisses. Disagree notifies the
 * listener but keeps the dialog open and reveals a second prompt panel that disables both main
 * buttons. From that panel the user can return to the first choice or call
 * BackPressExitHelper.exitApp, and the back key does not close the dialog.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.BackPressExitHelper;
import com.jalvivel.club.ui.view.bean.PrivateItem;
import com.jalvivel.club.web.view.WebViewActivity;

import java.util.List;

/**
 * 隐私政策弹窗
 */
public class PrivacyProtocolDialog extends Dialog {

    private static final String URL_PRIVACY = "https://m.app.example/protocol/protect.html";
    private static final String URL_SERVICE = "https://m.app.example/about/announce.html";


    private Context mContext;
    private OnBtnClickListener mListener;

    private Button agreeBtn;
    private Button disagreeBtn;
    private TextView firstItemTv;
    private TextView forthItemTv;
    private TextView thinkAgainBtn;
    private TextView quitBtn;
    private TextView contentTv;

    private PrivateItem privateItem;
    /**
     * Prompt panel looked up in initThinkView and toggled by setThinkViewVisible.
     */
    private RelativeLayout tipsAgainRly;

    /**
     * The listener may be null; both main button handlers check it before calling.
     */
    public PrivacyProtocolDialog(Context context, OnBtnClickListener listener) {
        super(context, R.style.PrivacyProtocolDialogStyle);
        this.mContext = context;
        this.mListener = listener;
    }

    private void initView() {
        setContentView(R.layout.layout_privacy_protocol_dialog);
        firstItemTv = findViewById(R.id.first_item_tv);
        forthItemTv = findViewById(R.id.forth_item_tv);
        agreeBtn = findViewById(R.id.agree_btn);
        disagreeBtn = findViewById(R.id.disagree_btn);

        // Spans are built on the text already in the layout, so the link positions follow wherever
        // its 《 and 》 characters fall.
        String textInfo = firstItemTv.getText().toString();
        SpannableString msp = new SpannableString(textInfo);

        // The i-th 《 is paired with the i-th 》, so the text needs a closing mark for every opening
        // one, in the same order. The loop runs once per 《.
        List<Integer> start = AppUtils.findAllIndexes("《", textInfo);
        List<Integer> end = AppUtils.findAllIndexes("》", textInfo);
        int size = start.size();
        for (int i = 0; i < size; i++) {
            // Every title in this first text opens the privacy page, whatever its position.
            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", URL_PRIVACY);
                    mContext.startActivity(intent);
                }

                // Drops the default underline and sets the click span's own paint colour to
                // transparent.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.TRANSPARENT);
                    ds.setUnderlineText(false);
                }
            };
            // Bold and the click area cover 《 up to but not including 》, while the colour runs one
            // character further to include 》. With 《 at 2 and 》 at 7, bold and click use [2, 7)
            // and the colour uses [2, 8).
            msp.setSpan(new StyleSpan(Typeface.BOLD), start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(span, start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#3b9bff")), start.get(i), end.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight keeps a pressed link from getting a tinted background.
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        firstItemTv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        firstItemTv.setMovementMethod(LinkMovementMethod.getInstance());
        firstItemTv.setText(msp);

        textInfo = forthItemTv.getText().toString();
        // Only the digit run found by the helper is linked. When it returns -1, the fourth line is
        // left as plain text.
        int startIndex = AppUtils.lastIndexOfNumberStart(textInfo);
        if (startIndex != -1) {
            // endIndex is treated as inclusive, since the number and every span run to endIndex +
            // 1. If the digits start at 10 and endIndex is 20, the dialled number is the 11
            // characters from 10 through 20.
            int endIndex = AppUtils.nextNonNumberIndex(startIndex, textInfo);

            SpannableString msp2 = new SpannableString(textInfo);
            String phoneNumber = textInfo.substring(startIndex, endIndex + 1);
            ClickableSpan span2 = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    // A tel: URI sent with ACTION_VIEW hands the number to the dialer instead of
                    // calling it directly.
                    Uri uri = Uri.parse("tel:" + phoneNumber);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(it);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.TRANSPARENT);
                    ds.setUnderlineText(false);
                }
            };
            msp2.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp2.setSpan(span2, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp2.setSpan(new ForegroundColorSpan(Color.parseColor("#3b9bff")), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            forthItemTv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            forthItemTv.setMovementMethod(LinkMovementMethod.getInstance());
            forthItemTv.setText(msp2);
        }

        agreeBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAgree();
            }
            dismiss();
        });
        // Disagree does not dismiss. It notifies the listener and then shows the second prompt
        // over the main buttons.
        disagreeBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDisAgree();
            }
            setThinkViewVisible(true);
        });
    }

    /**
     * Showing the panel disables both main buttons so they cannot be pressed beneath it, and
     * hiding it re-enables them.
     */
    private void setThinkViewVisible(boolean show) {
        if (show) {
            tipsAgainRly.setVisibility(View.VISIBLE);
            agreeBtn.setEnabled(false);
            disagreeBtn.setEnabled(false);
        } else {
            tipsAgainRly.setVisibility(View.GONE);
            agreeBtn.setEnabled(true);
            disagreeBtn.setEnabled(true);
        }
    }

    /**
     * Looks up the second prompt, starts it hidden and links its 《…》 titles. It is public, but
     * onCreate already calls it after initView.
     */
    public void initThinkView() {
        thinkAgainBtn = findViewById(R.id.think_again_tv);
        quitBtn = findViewById(R.id.quit_tv);
        contentTv = findViewById(R.id.content_tv);
        tipsAgainRly = findViewById(R.id.tips_again_rly);
        tipsAgainRly.setVisibility(View.GONE);

        String textInfo = contentTv.getText().toString();
        SpannableString msp = new SpannableString(textInfo);

        List<Integer> start = AppUtils.findAllIndexes("《", textInfo);
        List<Integer> end = AppUtils.findAllIndexes("》", textInfo);
        int size = start.size();
        for (int i = 0; i < size; i++) {
            // The loop index is copied to an effectively final local so each span's click handler
            // keeps its own position.
            int index = i;
            ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    String url;
                    // The first title in this text opens the service page and every later one
                    // opens the privacy page. With three titles, positions 1 and 2 both open the
                    // privacy page.
                    if (index == 0) {
                        url = URL_SERVICE;
                    } else {
                        url = URL_PRIVACY;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.TRANSPARENT);
                    ds.setUnderlineText(false);
                }
            };
            // These are the same span ranges as in the first item: bold and click stop before 》,
            // and the colour includes it.
            msp.setSpan(new StyleSpan(Typeface.BOLD), start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(span, start.get(i), end.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#3b9bff")), start.get(i), end.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentTv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setText(msp);

        thinkAgainBtn.setOnClickListener(v -> {
            setThinkViewVisible(false);
        });
        // Quitting delegates to BackPressExitHelper.exitApp without notifying the listener.
        quitBtn.setOnClickListener(v -> {
            BackPressExitHelper.exitApp();
        });
    }

    /**
     * initView calls setContentView, which initThinkView's lookups depend on, so this order must
     * hold.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initThinkView();
    }

    public void setData(PrivateItem privateItem) {
        this.privateItem = privateItem;
    }

    /**
     * After super.show() creates the window, the window is set to fill the screen from the bottom.
     * Zero decor padding removes the theme's inset so the layout reaches the edges.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(p);
        // Back events with repeat count zero are consumed, so a back press does not close the
        // consent dialog.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public interface OnBtnClickListener {
        void onAgree();

        void onDisAgree();
    }
}
