/*
 * Builds a vertical column of rounded text cards from a list of configs; each card keeps its own
 * config, so a tap copies that config's content and shows a short toast. setData starts by
 * removing every card, so each call replaces the column, and setParams only stores the window
 * params it is given.
 */
package com.jalvivel.club.core.floating.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivel.club.web.jsbean.FloatConfigBean;

import java.util.List;

/**
 * The floating clipboard: one card per config, 28 dp high and 12 dp apart, showing its title; a
 * tap copies the card's content to the clipboard.
 */
public class FloatLayout extends LinearLayout {

    private WindowManager.LayoutParams params;

    public FloatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(List<FloatConfigBean> configs) {
        removeAllViews();
        // configs must not be null; an empty list leaves the column empty.
        for (int i = 0; i < configs.size(); i++) {
            final FloatConfigBean config = configs.get(i);
            TextView card = new TextView(getContext());
            card.setText(config.getTitle());
            card.setTextColor(Color.WHITE);
            card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            card.setGravity(Gravity.CENTER);
            card.setPadding(dp(10), 0, dp(10), 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC333333);
            // A 14 dp radius is half the 28 dp card height, so the short ends are fully round;
            // 0xCC in the color is the alpha, 204 of 255.
            background.setCornerRadius(dp(14));
            card.setBackground(background);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(config.getContent());
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(28));
            // Only the gaps between cards get a margin; none goes above the first card.
            lp.topMargin = i == 0 ? 0 : dp(12);
            addView(card, lp);
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }


    private void copy(String content) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no toast shows; a null content is copied
        // as an empty string.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("content", content == null ? "" : content));
        Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
    }

    private int dp(float value) {
        // The cast truncates: at a density of 2.75, dp(10) is 27.5 and becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
