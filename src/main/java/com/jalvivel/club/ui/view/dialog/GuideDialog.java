/*
 * Full-screen white onboarding dialog that pages through guide images in a ViewPager, with a row
 * of navigation dots and skip and login buttons that appear on the last page only. The constructor
 * measures the screen, and computeLayoutParams sizes each image to the screen width and derives a
 * top margin. onCreate then inflates the layout, applies those sizes and builds one dot per page.
 * onPageSelected keeps the enabled dot and the button row in step with the page. show configures
 * the window, hides the system bars and routes back-key handling, skip, login and dismissal to
 * OnListener.
 */
package com.jalvivel.club.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.ui.adapter.GuideAdapter;

public class GuideDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private OnListener mListener;

    private Point point;
    /**
     * Start value only; the constructor replaces it with the screen width before any use.
     */
    private int imgCertainWidth = 720;
    private int imgCertainHeight;
    /**
     * Width divided by height of a guide image, used to derive the image height from the screen
     * width.
     */
    private float imgWidthHeightPercent = 0.84705883f;
    /**
     * Share of the leftover vertical space that goes above the pager as its top margin.
     */
    private float edgeDistancePercent = 0.28f;
    private int mTopDistance;

    private ImageView[] points;
    private LinearLayout mNavPointLly;
    private LinearLayout btnContainLly;
    private TextView skipTv;
    private TextView loginTv;
    private ViewPager viewPager;
    private GuideAdapter vpAdapter;

    /**
     * Index of the currently enabled dot; setCurPoint compares against it to skip redundant
     * updates.
     */
    private int currentIndex;

    public GuideDialog(Context context, OnListener listener) {
        super(context, R.style.GuideDialogStyle);
        mContext = context;
        mListener = listener;
        point = AppUtils.getScreenSize(context);
        computeLayoutParams();
    }

    /**
     * Example: a 1080 x 2340 screen gives an image height of 1080 / 0.84705883 = 1275, leftover
     * space of 2340 - 1275 = 1065, and a top margin of 1065 * 0.28 = 298 after truncation. When
     * the image is taller than the screen, the leftover and the margin both go negative.
     */
    private void computeLayoutParams() {
        imgCertainWidth = point.x;
        imgCertainHeight = (int) (imgCertainWidth / imgWidthHeightPercent);
        int rangeHeight = point.y - imgCertainHeight;
        mTopDistance = (int) (rangeHeight * edgeDistancePercent);
    }

    /**
     * 根据ViewPager页数创建对应数量的导航点
     */
    private void initNavPointView() {
        // The adapter must already be set, because its page count decides how many dots are built.
        int size = vpAdapter.getCount();
        // 只有一页或没有页面时，不显示导航点
        if (size <= 1) {
            mNavPointLly.removeAllViews();
            mNavPointLly.setVisibility(View.GONE);
        } else {
            mNavPointLly.setVisibility(View.VISIBLE);
            mNavPointLly.removeAllViews();
            points = new ImageView[size];
            for (int i = 0; i < size; i++) {
                ImageView img = new ImageView(mContext);
                img.setImageResource(R.drawable.ic_nav_point_selector);

                // 每个点的宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;

                // 除了第一个点，其它点要设置左边距
                if (i != 0) {
                    params.leftMargin = AppUtils.dp2px(mContext, 3.0f);
                }
                points[i] = img;
                // Every dot starts disabled and then only the first is enabled, so the selector
                // drawable marks exactly one active dot.
                points[i].setEnabled(false);
                mNavPointLly.addView(points[i], params);
            }
            currentIndex = 0;
            points[currentIndex].setEnabled(true);
        }
    }

    private void initView() {
        setContentView(R.layout.layout_guide_dialog);
        viewPager = findViewById(R.id.guide_vp);
        //设置顶部边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, mTopDistance, 0, 0);
        viewPager.setLayoutParams(params);
        vpAdapter = new GuideAdapter(mContext);
        vpAdapter.setItemSize(imgCertainHeight, imgCertainWidth);
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(this);
        //处理点
        mNavPointLly = findViewById(R.id.nav_point_lly);
        btnContainLly = findViewById(R.id.btn_contain_lly);
        skipTv = findViewById(R.id.skip_tv);
        loginTv = findViewById(R.id.goto_login_tv);
        //创建点
        initNavPointView();

        // Skip reports onCancel and login reports onConfirm before dismissing; the dismiss
        // listener installed in show then also delivers onDismiss.
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        //登录
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 设置点的选中状态
     *
     * @param position
     */
    private void setCurPoint(int position) {
        // Ignores out-of-range positions and the position that is already active. With a single
        // page, points stays null, but the currentIndex check (0 == 0) returns before the array is
        // touched.
        if (position < 0 || position > vpAdapter.getCount() - 1 || currentIndex == position) {
            return;
        }
        points[position].setEnabled(true);
        points[position].requestLayout();
        points[currentIndex].setEnabled(false);
        points[currentIndex].requestLayout();
        currentIndex = position;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //设置导航点
        setCurPoint(position);
        // The skip and login row shows only on the last page. Elsewhere it is INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if (position == vpAdapter.getCount() - 1) {
            btnContainLly.setVisibility(View.VISIBLE);
        } else {
            btnContainLly.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void show() {
        // The window type and the first hide-navigation request are applied before super.show.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars reappear, this listener reapplies full-screen flags: immersive
        // sticky from KitKat on, low profile on older versions.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // From Android P on, the layout extends into display cutouts on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams cutoutAttributes = window.getAttributes();
                cutoutAttributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(cutoutAttributes);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only back events with a repeat count of zero are consumed; repeats return false
                // and go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Installed in show, so onDismiss is reported for any dismissal after showing, including
        // the skip and login paths.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    /**
     * Callbacks for skip (onCancel), login (onConfirm) and any dismissal (onDismiss).
     */
    public interface OnListener {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
