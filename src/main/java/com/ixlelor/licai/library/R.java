package com.ixlelor.licai.library;

public final class R {
    private R() {
    }

    /**
     * 定义的常量
     */
    public static final class attr {
        private attr() {
        }

        public static final int freezesAnimation = 2130772263;
        public static final int gifSource = 2130772261;
        public static final int isOpaque = 2130772262;
        public static final int ptrAdapterViewBackground = 2130772716;
        public static final int ptrAnimationStyle = 2130772717;
        public static final int ptrDrawable = 2130772718;
        public static final int ptrDrawableBottom = 2130772719;
        public static final int ptrDrawableEnd = 2130772720;
        public static final int ptrDrawableStart = 2130772721;
        public static final int ptrDrawableTop = 2130772722;
        public static final int ptrHeaderBackground = 2130772723;
        public static final int ptrHeaderSubTextColor = 2130772724;
        public static final int ptrHeaderTextAppearance = 2130772725;
        public static final int ptrHeaderTextColor = 2130772726;
        public static final int ptrListViewExtrasEnabled = 2130772727;
        public static final int ptrMode = 2130772728;
        public static final int ptrOverScroll = 2130772729;
        public static final int ptrPullEndLabelShow = 2130772730;
        public static final int ptrPullStartLabelShow = 2130772731;
        public static final int ptrRefreshableViewBackground = 2130772732;
        public static final int ptrRotateDrawableWhilePulling = 2130772733;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772734;
        public static final int ptrShowIndicator = 2130772735;
        public static final int ptrSubHeaderTextAppearance = 2130772736;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int header_footer_left_right_padding = 2131362096;
        public static final int header_footer_top_bottom_padding = 2131362097;
        public static final int indicator_corner_radius = 2131362162;
        public static final int indicator_internal_padding = 2131362163;
        public static final int indicator_right_padding = 2131362164;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow2 = 2130837881;
        public static final int default_ptr_flip = 2130837926;
        public static final int default_ptr_rotate = 2130837927;
        public static final int icon_circle_loading = 2130837971;
        public static final int indicator_arrow = 2130838006;
        public static final int indicator_bg_bottom = 2130838007;
        public static final int indicator_bg_top = 2130838008;
        public static final int lk_pull_loading = 2130838039;
    }

    public static final class id {
        private id() {
        }

        public static final int fl_inner = 2131690210;
        public static final int gridview = 2131690229;
        public static final int mViewShadow = 2131690435;
        public static final int ptr_footer_pgb = 2131690505;
        public static final int ptr_footer_tv = 2131690506;
        public static final int ptr_giv = 2131690507;
        public static final int pull_to_refresh_image = 2131690512;
        public static final int pull_to_refresh_progress = 2131690513;
        public static final int pull_to_refresh_sub_text = 2131690515;
        public static final int pull_to_refresh_text = 2131690516;
        public static final int refresh_progress = 2131690561;
        public static final int scrollview = 2131690587;
        public static final int webview = 2131690738;
    }

    public static final class integer {
        private integer() {
        }

        public static final int refresh_anim_length = 2131558421;
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim_circle_loading = 2130968628;
        public static final int slide_in_from_bottom = 2130968664;
        public static final int slide_in_from_top = 2130968665;
        public static final int slide_out_to_bottom = 2130968666;
        public static final int slide_out_to_top = 2130968667;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_ptr_footer = 2130903260;
        public static final int pull_to_refresh_header_horizontal = 2130903310;
        public static final int pull_to_refresh_header_vertical = 2130903311;
        public static final int pull_to_refresh_header_vertical2 = 2130903312;
        public static final int pull_to_refresh_header_vertical_custom = 2130903313;
    }

    public static final class string {
        private string() {
        }

        public static final int pull_to_refresh_footer_complete = 2131231460;
        public static final int pull_to_refresh_footer_refreshing_label = 2131231461;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131231462;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131231463;
        public static final int pull_to_refresh_from_bottom_release_label = 2131231464;
        public static final int pull_to_refresh_pull_label = 2131231465;
        public static final int pull_to_refresh_refreshing_label = 2131231466;
        public static final int pull_to_refresh_release_label = 2131231467;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] GifTextureView = { 2130772261, 2130772262 };

        public static final int[] GifView = { 2130772263 };

        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int GifView_freezesAnimation = 0;
        public static final int[] PullToRefresh = { 2130772716, 2130772717, 2130772718, 2130772719, 2130772720, 2130772721, 2130772722, 2130772723, 2130772724, 2130772725, 2130772726, 2130772727, 2130772728, 2130772729, 2130772730, 2130772731, 2130772732, 2130772733, 2130772734, 2130772735, 2130772736 };

        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrPullEndLabelShow = 14;
        public static final int PullToRefresh_ptrPullStartLabelShow = 15;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 16;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 17;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 18;
        public static final int PullToRefresh_ptrShowIndicator = 19;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 20;
        public static final int[] ucrop_UCropView =  {

        };

    }
}
