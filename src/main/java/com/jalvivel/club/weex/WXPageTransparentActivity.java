/*
 * Variant of WXPageActivity that reports itself as transparent and closes without any exit
 * animation.
 */
package com.jalvivel.club.weex;

/**
 * 透明界面
 */
public class WXPageTransparentActivity extends WXPageActivity {
    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
