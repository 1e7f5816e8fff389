/*
 * Supplies one banner item. a() gives the item_slide_mode layout, and a(View, bean, position,
 * size) loads the bean's picture URL into that layout's banner_image view, with the default banner
 * drawable passed in both drawable slots, then rounds its corners.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.model.home.bean.LxStarAdvBean;
import com.jalvivel.club.ui.view.CornerImageView;
import com.zhpan.bannerview.a.b_2;

public class BannerAdvHolder implements b_2<LxStarAdvBean> {
    /**
     * Fixed at construction and applied again on every a(View, ...) call.
     */
    private int cornerRadius;

    public BannerAdvHolder(int borderRadius) {
        this.cornerRadius = borderRadius;
    }

    @Override
    public void a(View view, LxStarAdvBean data, int position, int size) {
        CornerImageView imageView = view.findViewById(R.id.banner_image);
        ImageUtils.loadWithPlaceholder(data.getPicUrl(), imageView, R.drawable.icon_banner_default, R.drawable.icon_banner_default);
        imageView.setRoundCorner(cornerRadius);
    }

    @Override
    public int a() {
        return R.layout.item_slide_mode;
    }

}
