/*
 * Writes, reads and empties the system clipboard's primary clip through ClipboardManager. Each
 * method does nothing when the service is unavailable.
 */
package com.jalvivel.club.common.tools;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;

/**
 * 用于系统复制粘贴板。
 */

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // The text is stored as a plain-text clip under a fixed label. Failures when
                // setting the clip are printed and ignored.
                android.content.ClipData clip = android.content.ClipData.newPlainText("Label", text);
                clipboard.setPrimaryClip(clip);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getClipboardText(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            android.content.ClipData clip = clipboard.getPrimaryClip();
            // Only the first item is read, and coerceToText turns items that are not text, such as
            // URIs, into text. Empty or missing content returns "" instead of null.
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                if (!TextUtils.isEmpty(text)) {
                    return String.valueOf(text);
                }
            }
        }
        return "";
    }

    public static void clearClipboard(Context context) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                ClipData clipData = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clipData);
                // Clearing sets an empty plain-text clip, so the clipboard still holds a clip but
                // its text is empty, and getClipboardText then returns "".
                android.content.ClipData clip = android.content.ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
