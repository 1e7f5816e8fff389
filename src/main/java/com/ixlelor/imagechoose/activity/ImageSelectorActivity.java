/*
 * Hosts ImageSelectorFragment in a picker screen. onCreate builds the header from the default
 * layout or from a SelectorHeaderCallback and wires the back and submit views to
 * CancelClickListener and ConfirmClickListener. It adds the fragment only when camera and
 * storage-read permissions are already granted; otherwise it shows a toast and finishes. The
 * fragment reports picks through FragmentCallback: onImageSelected and onImageDeselected keep
 * selectedImages and the "完成(n/max)" text in step, while onImageChosen and onCameraPhotoTaken add
 * one image and finish at once. Every exit returns the list under "select_result" and applies the
 * animations from setOverrideAnim.
 */
package com.ixlelor.imagechoose.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlelor.imagechoose.R;
import com.ixlelor.imagechoose.bean.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择器
 */
public class ImageSelectorActivity extends FragmentActivity implements ImageSelectorFragment.FragmentCallback {

    /**
     * 已经选择的图片地址的集合
     */
    ArrayList<Image> selectedImages = new ArrayList<>();

    private View backIcon;

    private Button submitButton;
    /**
     * Limit shown in the submit text; initFragmentFromIntent lowers it when the intent carries a
     * default list.
     */
    private int maxSelectCount;
    private RelativeLayout headerContainer;
    private ViewGroup headerView;

    /**
     * Animation resources used by every exit path; both are 0 until setOverrideAnim is called.
     */
    protected int enterAnim;
    protected int exitAnim;

    /**
     * Lets a host supply its own header, submit button and back icon and style the status bar; the
     * header choice is read only in onCreate.
     */
    public interface SelectorHeaderCallback {
        /**
         * 是否系统默认的头部布局
         */
        boolean isUseDefaultHeader();

        /**
         * 获取子类兼容的头部布局
         */
        ViewGroup getHeaderView(ViewGroup headerContainer);

        /**
         * 设置系统状态栏的图色风格
         */
        void setSystemTintStateBar();

        /**
         * 获取系统状态栏的背景色
         */
        @ColorInt
        int getTintStateBarBgColor();

        /**
         * 获取完成按钮
         */
        Button findSubmitButton(ViewGroup headerContainer);

        /**
         * 获取左侧返回图标
         */
        View getLeftBackIcon(ViewGroup headerContainer);

        Class<?> getTargetClass();

        Uri getFileUri(File file, Intent mIntent);

        void loadFileImage(File file, ImageView imageView);

        void loadUrlImage(String url, ImageView imageView);
    }

    private SelectorHeaderCallback headerCallback;

    /**
     * Reads the limit (default 3), mode (default 1) and camera flag (default true) from the intent
     * and passes them to the fragment as arguments. It must run after the header exists because it
     * sets the submit button's state.
     */
    private void initFragmentFromIntent() {
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 3);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);

        // A default list is used only in mode 1. Its entries reduce the remaining limit, and the
        // list is then cleared so the fragment starts with nothing selected.
        if (mode == 1 && intent.hasExtra("default_list")) {
            //获取默认选择的存储卡和相机的图片列表
            selectedImages = intent.getParcelableArrayListExtra("default_list");
            //去除相机拍照默认路径
            removeCameraDefault(selectedImages);
            // Remaining limit after the defaults, with 0 replaced by 1: a limit of 3 with 1
            // default gives 2, and with 3 defaults gives 1.
            maxSelectCount = maxSelectCount - selectedImages.size() == 0 ? 1
                    : maxSelectCount - selectedImages.size();
            //如果为了避免地址含有相机默认的标记，去除相机选择的的图片，无用图片，因为在选择界面要让用户在次选择
            selectedImages.clear();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", mode);
        //是否显示TakePhoto
        bundle.putBoolean("show_camera", isShow);
        //获取已经选择好的图片列表
        bundle.putParcelableArrayList("default_result", selectedImages);

        // Fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, ImageSelectorFragment.class.getName(), bundle))
                .commit();

        // Mode 0 hides the submit button but keeps its space in the layout, because INVISIBLE is
        // used rather than GONE.
        if (mode == 0) {
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
        //每次添加Fragment完毕后根据实际传入的图片列表显示按钮文字内容
        if (selectedImages == null || (selectedImages != null && selectedImages.size() < 0)) {
            submitButton.setText("完成(0/" + maxSelectCount + ")");
            submitButton.setEnabled(false);
        } else {
            // With a non-null list, for example an empty one and a limit of 2, the button reads
            // 完成(0/2) and is enabled.
            submitButton.setText("完成(" + selectedImages.size() + "/" + maxSelectCount + ")");
            submitButton.setEnabled(true);
        }
    }

    /**
     * Must run after the header is set up, because both views come from inflateHeader or the
     * callback.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(new CancelClickListener(this));
        submitButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public void onImageDeselected(Image image) {
        // contains and remove match by Image.equals; the counter text is refreshed in both
        // branches, so a deselect of an unknown image just redraws the current count.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
            submitButton.setText("完成(" + selectedImages.size() + "/" + maxSelectCount + ")");
        } else {
            submitButton.setText("完成(" + selectedImages.size() + "/" + maxSelectCount + ")");
        }
        if (selectedImages.size() >= 0) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onImageSelected(Image image) {
        // The contains check stops a repeated report from counting twice: selecting the same image
        // twice leaves the text at 完成(1/max).
        if (!selectedImages.contains(image)) {
            selectedImages.add(image);
        }
        if (selectedImages.size() >= 0) {
            submitButton.setText("完成(" + selectedImages.size() + "/" + maxSelectCount + ")");
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_select);
        headerContainer = (RelativeLayout) findViewById(R.id.mRlHeaderContainer);
        // A host that does not want the default header supplies a view plus its submit button and
        // back icon; if it returns no view, the default layout is inflated and its views replace
        // those two references.
        if (headerCallback != null && !headerCallback.isUseDefaultHeader()) {//实现子类兼容
            headerView = headerCallback.getHeaderView(headerContainer);
            submitButton = headerCallback.findSubmitButton(headerView);
            backIcon = headerCallback.getLeftBackIcon(headerView);
            if (headerView != null) headerContainer.addView(headerView);
            else inflateHeader(R.layout.selector_default_header, R.id.submit, R.id.mIvBack);
        } else {//实现系统默认
            inflateHeader(R.layout.selector_default_header, R.id.submit, R.id.mIvBack);
        }
        bindListeners();
        // Permissions are only checked, never requested. If either camera or storage-read access
        // is missing, a toast appears and the screen closes without calling setResult, so the
        // caller gets the default cancelled result.
        final PackageManager pm = getPackageManager();
        final int hasPerm = pm.checkPermission(
                Manifest.permission.CAMERA,
                getPackageName());
        final int readPerm = pm.checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED && readPerm == PackageManager.PERMISSION_GRANTED) {
            initFragmentFromIntent();
        } else {
            Toast.makeText(this, R.string.request_camera_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public SelectorHeaderCallback getHeaderProvider() {
        return headerCallback;
    }

    /**
     * Only a callback set before onCreate changes the header, while the colour and status-bar
     * calls take effect as soon as this is called.
     */
    public void setHeaderCallback(SelectorHeaderCallback headerCallback) {
        this.headerCallback = headerCallback;
        if (this.headerCallback == null) return;
        getWindow().getDecorView().setBackgroundColor(this.headerCallback.getTintStateBarBgColor());
        this.headerCallback.setSystemTintStateBar();
    }

    /**
     * Every exit path reads these values, so set them before the user can leave the screen.
     */
    public void setOverrideAnim(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /**
     * Replaces any existing header, then looks up the submit button and back icon by the given ids
     * inside the new view so that bindListeners can attach to them.
     */
    private void inflateHeader(@LayoutRes int layoutResId, @IdRes int submitId, @IdRes int backId) {
        headerContainer.removeAllViews();
        headerView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResId, headerContainer, false);
        submitButton = (Button) headerView.findViewById(submitId);
        backIcon = headerView.findViewById(backId);
        headerContainer.addView(headerView);
    }

    @Override
    public void onImageChosen(Image image) {
        Intent data = new Intent();
        selectedImages.add(image);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("select_result", selectedImages);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
        //提供上层退场动画设置修正
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onCameraPhotoTaken(File imageFile) {
        // A null file leaves the activity open with no result set; otherwise the photo becomes an
        // Image built from its absolute path, name and modification time.
        if (imageFile != null) {
            // notify system the image has been created
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            Image image = new Image(imageFile.getAbsolutePath(), imageFile.getName(),
                    imageFile.lastModified(), false);
            selectedImages.add(image);
            bundle.putParcelableArrayList("select_result",
                    selectedImages);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imageFile)));
            finish();
            //提供上层退场动画设置修正
            overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Drops every entry whose path contains the "camera_default" marker. Stepping i back after a
     * removal re-checks the element that moved into slot i, so marked entries at 0 and 1 are both
     * removed.
     */
    private void removeCameraDefault(ArrayList<Image> selectedImages) {
        for (int i = 0; i < selectedImages.size(); i++) {
            Image selectedImage = selectedImages.get(i);
            if (selectedImage.path.contains("camera_default")) {
                selectedImages.remove(i);
                i--;
            }
        }
    }
}
