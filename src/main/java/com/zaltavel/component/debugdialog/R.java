package com.zaltavel.component.debugdialog;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f08017b;
    }

    public static final class layout {
        private layout() {
        }

        public static final int debug_alert_debug_dialog = 0x7f0300a3;
    }

    public static final class id {
        private id() {
        }

        public static final int mLlContainer = 0x7f0f012b;
        public static final int mTvClick = 0x7f0f012e;
        public static final int mTvContent = 0x7f0f012d;
        public static final int mTvTitle = 0x7f0f012c;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int debug_basis_button_background = 0x7f0201a3;
        public static final int debug_dialog_background = 0x7f02006d;
        public static final int debug_icon_debug = 0x7f0201a4;
        public static final int debug_shape_toast_bg = 0x7f0201a5;
    }
}
