/*
 * Callback fired when a share button is tapped.
 */
package com.zaltavel.component.share.share;

import cn.sharesdk.framework.Platform;

public interface OnShareItemClickListener {
    void onShareClick(String text, Platform.ShareParams param, Platform platform, String id);
}
