/*
 * Shows an image whose drawable gets one color filter while pressed or selected and another
 * otherwise. The pressed filter is a color matrix that createOnStateFilter builds from the fade
 * type, overlay color and dark degree, read from XML attributes or set later. The normal filter is
 * a tint from setNormalStateColor. drawableStateChanged swaps the two on every state change, and
 * each setter re-applies its filter at once only when the view is already in the matching state.
 * setSelectorLoadImage instead builds a state-list background from two bitmaps loaded
 * asynchronously.
 */
package com.zaltavel.component.baseui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.baseinterface.image.SafeImageLoad;
import com.zaltavel.component.baseui.R;

/**
 * 自定义 Image View，用于实现按下时不同功能，能够在点击时候发生不同的效果。主要支持的操作有：
 * <li> (1)、点击按钮的时候，需要添加图片渐亮渐暗效果，同时支持给图片添加遮罩效果
 * <li> (2)、给图片设置 selector 等效果
 *
 */
@SuppressLint("AppCompatCustomView")
public class CustomImageView extends ImageView {

    /**
     * Light 类型下的透明度
     */
    private static final float DEFAULT_LIGHT_TRANSPARENCY = 0.5f;
    /**
     * Upper bound on the Dark scale factor; larger configured values are clamped to it.
     */
    private static final float DEFAULT_DARK_DEGRADE = 0.9f;

    public enum ImagePressType {
        Light,      // 点击时通过修改透明度，使得图像变亮
        Color,      // 点击时，通过增加一层颜色层，完成遮罩效果
        Dark,       // 点击时，通过颜色维度削弱，从而使图片变灰
        None        // 点击时，没有反馈
    }

    /**
     * Also the default when no fade type attribute is given; it means no pressed feedback.
     */
    private static final int FADE_TYPE_NONE  = -1;

    /**
     * 颜色渐变类型：颜色变亮
     */
    private static final int FADE_TYPE_LIGHT = 1;

    /**
     * 颜色渐变类型：颜色染色
     */
    private static final int FADE_TYPE_COLOR = 2;

    /**
     * 颜色渐变类型：颜色削弱变暗
     */
    private static final int FADE_TYPE_DARK = 4;


    // 处于 onState 下时颜色
    private int onStateColor = Color.TRANSPARENT;

    // 渐变类型
    private int colorFadeType = -1;

    // Dark 时图片变灰的程度
    private float darkDegrade = DEFAULT_DARK_DEGRADE;

    // 处于 onState 下时，设置的颜色填充 filter
    private ColorFilter onStateFilter = null;

    // 处于正常 State 下时，设置的颜色填充 filter
    private ColorFilter normalStateFilter = null;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs no filter is built and the fade type stays -1, so pressing has no visible
     * effect until a setter is called.
     */
    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);

            onStateColor = array.getColor(R.styleable.CustomImageView_onStateColor, Color.TRANSPARENT);
            colorFadeType = array.getInt(R.styleable.CustomImageView_colorFadeType, -1);
            this.darkDegrade = array.getFloat(R.styleable.CustomImageView_degrade, DEFAULT_DARK_DEGRADE);
            array.recycle();
            createOnStateFilter();
        }
    }

    /**
     * 根据变换的颜色值、颜色渐变类型和 Dark 状态下需要使用的深度信息，生成填充 Image 时的
     * {@link ColorFilter} 类型
     *
     * @return 最终需要使用的 {@link ColorFilter} 类型
     */
    private ColorFilter createOnStateFilter() {
        if (colorFadeType == FADE_TYPE_NONE) {
            onStateFilter = null;
            return null;
        }
        // Color 类型下颜色为透明时，不设置 filter
        if (colorFadeType == FADE_TYPE_COLOR && onStateColor == Color.TRANSPARENT) {
            onStateFilter = null;
            return null;
        }
        // 透明度
        float alpha = 1;
        // 缩放系数
        float scale = 1;

        // Light: alpha 0.5 halves the image's opacity, so alpha 255 becomes 127.5. Color: scale 0
        // drops the image's RGB, leaving only the overlay color's RGB over the image's own alpha;
        // for example, 0xFFFF0000 paints every visible pixel red. Dark: RGB is multiplied by
        // darkDegrade clamped to at most 0.9, so 0.95 becomes 0.9 and a channel of 200 becomes
        // 180. Any other type keeps both factors at 1.
        if (colorFadeType == FADE_TYPE_LIGHT) {
            alpha = DEFAULT_LIGHT_TRANSPARENCY;
        } else if (colorFadeType == FADE_TYPE_COLOR) {
            alpha = 1;
            scale = 0;
        } else if (colorFadeType == FADE_TYPE_DARK) {
            // 缩放系数，默认为 0.9，表示最终图片缩放系数，越小越灰
            scale = darkDegrade > DEFAULT_DARK_DEGRADE ? DEFAULT_DARK_DEGRADE : darkDegrade;
        }

        // Filter 的处理
        float[] array = new float[] {
            scale, 0, 0, 0, (onStateColor >> 16) & 0xFF,
            0, scale, 0, 0, (onStateColor >> 8) & 0xFF,
            0, 0, scale, 0, onStateColor & 0xFF,
            0, 0, 0, alpha, 0
        };

        // Each output channel is scale times the input plus the overlay color's matching byte, and
        // output alpha is alpha times input alpha. The overlay color's own alpha is not used, and
        // the overlay is added in Light and Dark modes too, so a non-transparent onStateColor
        // shifts those as well.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(array);
        onStateFilter = new ColorMatrixColorFilter(colorMatrix);

        return onStateFilter;
    }

    /**
     * Runs on every drawable state change, so the filter follows pressed and selected
     * automatically; a null drawable is skipped.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (isPressed() || isSelected()) {
            drawable.setColorFilter(onStateFilter);
        } else {
            drawable.setColorFilter(normalStateFilter);
        }
    }

    /**
     * A null type throws in the switch. The new filter reaches the drawable at once only while
     * pressed or selected; otherwise it applies on the next state change.
     */
    public void setImagePressType(ImagePressType type) {
        switch (type) {
            case Light:
                colorFadeType = FADE_TYPE_LIGHT;
                break;
            case Color:
                colorFadeType = FADE_TYPE_COLOR;
                break;
            case Dark:
                colorFadeType = FADE_TYPE_DARK;
                break;
            case None:
                colorFadeType = FADE_TYPE_NONE;
                break;
            default:
                return;
        }
        createOnStateFilter();
        if (isPressed() || isSelected()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(onStateFilter);
            }
        }
    }

    /**
     * 0 clears the tint. Any other color uses SRC_IN, which keeps the drawable's alpha shape and
     * replaces its colors; for example, a white arrow tinted 0xFF000000 turns black.
     */
    public void setNormalStateColor(@ColorInt int color) {
        if (color == 0) {
            this.normalStateFilter = null;
        } else {
            this.normalStateFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        if (!isPressed() && !isSelected()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(normalStateFilter);
            }
        }
    }

    /**
     * Switches the fade type to Color, replacing any type set earlier.
     */
    public void setOnStateColor(@ColorInt int onStateColor) {
        this.colorFadeType = FADE_TYPE_COLOR;
        this.onStateColor = onStateColor;
        this.createOnStateFilter();

        if (isPressed() || isSelected()) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(onStateFilter);
            }
        }
    }

    /**
     * The two bitmaps may arrive in either order. StateListDrawable uses the first state spec that
     * matches, and an empty spec matches every state, so the normal image must be added after the
     * pressed and selected entries. If the normal image arrives first, it is parked in the
     * drawable and the count becomes 1; otherwise the pressed callback has already raised the
     * count to 2. The background is set once both images are in, and it is the background, not the
     * image drawable that the filters act on.
     */
    public void setSelectorLoadImage(String normalUrl, String pressUrl) {
        final CustomStateListDrawable stateDrawable = new CustomStateListDrawable();
        SafeImageLoad.getBitmap(getContext(), pressUrl, new IImageLoad.OnBitmapLoad() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                stateDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(bitmap));
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(bitmap));

                stateDrawable.incrementCount(2);
                //如果Normal缓存了，那么加到state中
                Drawable drawable = stateDrawable.getNormalDrawable();
                if (drawable != null) {
                    stateDrawable.addState(new int[]{}, drawable);
                    stateDrawable.setNormalDrawable(null);
                    //同样设置自己
                    CustomImageView.this.setBackgroundDrawable(stateDrawable);
                }
            }
        });

        SafeImageLoad.getBitmap(getContext(), normalUrl, new IImageLoad.OnBitmapLoad() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                //按下状态的图片还没返回的时候，先缓存 Normal 图片
                if (stateDrawable.getCount() == 0) {
                    stateDrawable.setNormalDrawable(new BitmapDrawable(bitmap));
                    stateDrawable.incrementCount(1);
                } else {
                    stateDrawable.addState(new int[]{}, new BitmapDrawable(bitmap));
                    stateDrawable.incrementCount(1);
                    //同样设置自己
                    CustomImageView.this.setBackgroundDrawable(stateDrawable);
                }
            }
        });
    }
}
