/*
 * Lets the user write a problem description next to a screenshot whose path arrives in the intent
 * extra imagePath, and sends both through LogUploader. The commit button is enabled only while the
 * description has text; pressing it shows a loading dialog and passes the path and trimmed text to
 * the uploader along with a FeedbackUploadListener built on this activity. Tapping the thumbnail
 * opens the screenshot in a full-screen dialog, and the thumbnail width is scaled from the
 * screen's aspect ratio.
 */
package com.jalvivel.club.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvivel.club.R;
import com.jalvivel.club.common.log.LogUploader;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.view.dialog.NormalLoadingDialog;
import com.zaltavel.component.apm.common.utils.LogUtils;

/**
 * 问题反馈页面
 * <p>
 * 功能描述: 问题反馈页面，用于让用户编写反馈的内容，并把截图回传到后台
 */
public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full class name, used as the log tag when a failure is caught.
     */
    private final static String TAG = ProblemFeedbackActivity.class.getName();
    /**
     * 描述编辑框
     */
    private EditText desEditText;
    /**
     * 截图的imageview
     */
    private ImageView screenImageView;
    /**
     * 提交按钮
     */
    private Button commitButton;
    /**
     * 截图的路径
     */
    private String imagePath;
    /**
     * 描述textview的监听器
     */
    private DescriptionTextWatcher textWatcher;
    /**
     * 上下文对象
     */
    Context context;
    /**
     * 显示图片的宽度
     */
    private int imageWidth;

    /**
     * 进度条
     */
    NormalLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problemfeedback);
        // context must be set before initImageWidth, which passes it to dp2px.
        context = this;
        // initView runs first because initImageWidth and loadImagePath both use the
        // screenImageView it finds.
        initView();
        initImageWidth();
        setTitle(getResources().getString(R.string.feedback_title));
        loadImagePath();

    }

    /**
     * 初始控件
     */
    private void initView() {
        desEditText = findViewById(R.id.des_et);
        commitButton = findViewById(R.id.commit_btn);
        screenImageView = findViewById(R.id.screen_iv);
        commitButton.setOnClickListener(this);
        screenImageView.setOnClickListener(this);
        textWatcher = new DescriptionTextWatcher();
        desEditText.addTextChangedListener(textWatcher);
        // Starts disabled since the description starts empty; DescriptionTextWatcher toggles it
        // from then on.
        commitButton.setEnabled(false);
    }

    /**
     * 根据屏幕宽度，设置截图宽度
     */
    private void initImageWidth() {
        Point point = AppUtils.getRealScreenSize(this);
        int width = point.x;
        int height = point.y;
        // The cast makes the division keep its fraction: width * 160 / height, so a 1080 x 2400
        // screen gives 172800 / 2400 = 72, then converted by dp2px.
        float ratio = (float) width * 160 / height;
        imageWidth = AppUtils.dp2px(context, ratio);
        // The cast requires the image's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams screenParam = (RelativeLayout.LayoutParams) screenImageView.getLayoutParams();
        screenParam.width = imageWidth;
        screenImageView.setLayoutParams(screenParam);
    }

    /**
     * 处理截图点击事件的弹窗提示
     */
    private void showBigImage() {
        try {
            // With no usable path the tap does nothing.
            if (EmptyUtils.isEmpty2(imagePath)) {
                return;
            }

            final Dialog dialog = new Dialog(this, R.style.BigImageDialogStyle);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The dialog is shown first and then stretched through its window attributes to the
            // full display width and height.
            dialog.show();
            Window window = dialog.getWindow();
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = display.getWidth();
            params.height = display.getHeight();
            params.alpha = 1.0f;
            window.setAttributes(params);
            View bigImageView = LayoutInflater.from(this).inflate(R.layout.layout_take_photo_big_image, null);
            // The view is inflated with no parent and laid out with the same full-size params.
            dialog.setContentView(bigImageView, params);
            ImageView imageView = bigImageView.findViewById(R.id.big_image_iv);
            ImageUtils.loadImage(imagePath, imageView);
            // The click listener on the enlarged image is given the dialog, which is not kept
            // anywhere else in this class.
            imageView.setOnClickListener(new FeedbackDialogDismissListener(this, dialog));

        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }

    }

    /**
     * 读取传入的截图路径并显示截图
     */
    private void loadImagePath() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves imagePath null, and that null is what the commit later passes
            // to the uploader.
            imagePath = intent.getStringExtra("imagePath");
            if (EmptyUtils.isNotEmpty(imagePath)) {
                try {
                    // Load failures are only logged.
                    ImageUtils.loadImage(imagePath, screenImageView);
                } catch (Throwable t) {
                    LogUtils.e(TAG, t);
                }

            }
        }
    }

    /**
     * 点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // Clicks that isClickEnable rejects are dropped before any action.
        if (!isClickEnable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.commit_btn:
                // The watcher checks untrimmed length, so text of only spaces enables the button
                // and is sent as an empty string.
                String des = desEditText.getText().toString().trim();
                // The dialog is shown before the upload starts and stored in the loadingDialog
                // field; nothing in this class dismisses it.
                loadingDialog = createLoadingDialog(this);
                LogUploader.uploadLogFile(imagePath, des, new FeedbackUploadListener(this));
                break;
            case R.id.screen_iv:
                showBigImage();

                break;
            default:
                break;
        }

    }

    /**
     * 开启loading弹层
     *
     * @return LoadingDialog
     */
    private static NormalLoadingDialog createLoadingDialog(Context context) {
        NormalLoadingDialog loadingDialog = new NormalLoadingDialog(context);
        //设置dialog背景透明，背景不置灰
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.getWindow().setDimAmount(0f);
        loadingDialog.setCanceledOnTouchOutside(false);
        //将属性设置给窗体
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Centred and sized to its own content.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        //屏蔽返回键
        loadingDialog.setOnKeyListener(new BackKeyBlocker());
        // Returned already showing, so callers need not call show().
        loadingDialog.show();
        return loadingDialog;
    }


    /**
     * 描述编辑框的监听器
     *
     */
    private class DescriptionTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled for any length above zero, whitespace included; deleting the
            // last character disables it again.
            if (s != null) {
                int length = s.toString().length();
                if (length > 0) {
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setEnabled(false);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the watcher added in initView, after the superclass teardown.
        desEditText.removeTextChangedListener(textWatcher);
    }


}
