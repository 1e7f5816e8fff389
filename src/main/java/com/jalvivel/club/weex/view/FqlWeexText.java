/*
 * Hosts a plain TextView as a Weex component and applies a fixed set of style and attribute keys
 * to it. The keys handled here are font size, placeholder, font weight, color, background color,
 * text overflow, text alignment and line count. setProperty applies each handled key directly to
 * the host view. An unknown key, an empty key, or a value this code does not accept falls through
 * to WXComponent's own property handling. A null value, or a call made before the host view
 * exists, is reported as handled and changes nothing. The max_length prop and setText write
 * straight to the same view.
 */
package com.jalvivel.club.weex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.weex.WeexUtils;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.Component;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.utils.WXUtils;

@Component(lazyload = false)
public class FqlWeexText extends WXComponent<TextView> {
    /**
     * Keys matched by the switch in setProperty.
     */
    private static final String FONT_SIZE = "fontSize";
    private static final String FONT_WEIGHT = "fontWeight";
    private static final String COLOR = "color";
    private static final String TEXT_ALIGN = "textAlign";
    private static final String PLACEHOLDER = "placeholder";
    /**
     * Values compared against the string form of a property's value.
     */
    private static final String BOLD = "bold";
    private static final String LEFT = "left";
    private static final String CENTER = "center";
    private static final String RIGHT = "right";

    private static final String LINES = "lines";
    private static final String TEXT_OVERFLOW = "textOverflow";//文本超出属性：clip-裁剪；ellipsis-显示省略号
    private static final String BACKGROUND_COLOR = "backgroundColor";//背景颜色-暂时支持#16进制设置

    private static final String CLIP = "clip";
    private static final String ELLIPSIS = "ellipsis";


    private static final String WX = "wx";


    public FqlWeexText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "max_length")
    public void setMaxLength(int limit) {
        // setFilters replaces every existing filter with one length filter, and TextView applies
        // it on setText too. With limit 5, setting "Hello world" keeps "Hello".
        getHostView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        // An empty key gets no handling of its own and goes straight to the superclass.
        if (TextUtils.isEmpty(key)) {
            return super.setProperty(key, param);
        }

        // A null value counts as handled, so the superclass never sees it and the view keeps its
        // current state.
        if (param == null) {
            return true;
        }

        // Before initComponentHostView has run there is nothing to style, so the key is swallowed
        // rather than passed on.
        if (getHostView() == null) {
            return true;
        }

        switch (key) {
            case FONT_SIZE:
                String fontsSize = param.toString().trim();
                // The size is given in raw pixels, so whatever WeexUtils.getFontSize returns is
                // used as px, not sp.
                getHostView().setTextSize(TypedValue.COMPLEX_UNIT_PX, WeexUtils.getFontSize(fontsSize));
                return true;

            case PLACEHOLDER:
                String text = WXUtils.getString(param, "");
                getHostView().setHint(text);
                return true;

            case FONT_WEIGHT:
                String fontWeight = WXUtils.getString(param, "");
                TextPaint paint = getHostView().getPaint();
                if (paint != null) {
                    // Only the exact string "bold" turns fake bold on. Any other value, such as
                    // "700" or "normal", turns it off.
                    paint.setFakeBoldText(BOLD.equals(fontWeight));
                }
                return true;

            case COLOR:
                String color = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // read. That failure is reported and the key still counts as handled,
                        // while an empty color falls through to the superclass.
                        getHostView().setTextColor(Color.parseColor(color));
                    } catch (Exception e) {
                        ErrorReportHelper.reportThrowable(90050000, e, 5);
                    }
                    return true;
                }
                break;

            case BACKGROUND_COLOR:
                String bgColor = WXUtils.getString(param, null);
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        // Same rule as color: a parse failure is reported and consumed, and an
                        // empty value goes to the superclass.
                        getHostView().setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {
                        ErrorReportHelper.reportThrowable(90050000, e, 5);
                    }
                    return true;
                }
                break;

            case TEXT_OVERFLOW:
                String type = WXUtils.getString(param, "");
                if (!TextUtils.isEmpty(type)) {
                    // "ellipsis" truncates at the end. Any other non-empty value, "clip" included,
                    // clears ellipsizing so the text is simply cut.
                    getHostView().setEllipsize(ELLIPSIS.equals(type) ? TextUtils.TruncateAt.END : null);
                    return true;
                }
                break;

            case TEXT_ALIGN:
                String align = WXUtils.getString(param, "");
                if (!TextUtils.isEmpty(align)) {
                    // left and right keep vertical centering, the same as the initial gravity. An
                    // unrecognised value such as "justify" breaks out to the superclass.
                    if (LEFT.equals(align)) {
                        getHostView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        return true;
                    }

                    if (CENTER.equals(align)) {
                        getHostView().setGravity(Gravity.CENTER);
                        return true;
                    }

                    if (RIGHT.equals(align)) {
                        getHostView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        return true;
                    }
                }
                break;

            case LINES:
                int maxLine = WXUtils.getInt(param);
                // Zero or negative counts become 1, so "-2" gives a single line. setLines fixes
                // the height to exactly that many lines.
                if(maxLine<=0) {
                    maxLine = 1;
                }
                getHostView().setLines(maxLine);

                return true;
        }
        // Reached for keys not in the switch and for color, background, overflow or alignment
        // values that were empty or unmatched.
        return super.setProperty(key, param);
    }

    public void setText(String text) {
        // A call made before the host view exists is dropped, not queued.
        if (null != getHostView()) {
            getHostView().setText(text);
        }
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        TextView view = new TextView(context);
        view.setText("");
        // Starts with the same gravity the textAlign "left" branch sets.
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return view;
    }
}
