/*
 * Shows a strip of buyer avatars with a hint text, filled from a GoodsKaFansInfo. The layout is
 * inflated once in the constructor. Each initUserOtherKaHint call then sets the visibility of the
 * avatar row, the hint and the whole strip, and loads up to three avatar images.
 */
package com.jalvivel.club.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.ui.view.bean.GoodsKaFansInfo;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public class HomeKaFansBuyView extends RelativeLayout {

    private Context context;
    private RelativeLayout mRlHomeKaFansRoot;
    private RelativeLayout mRlHomeKaFans;
    private ImageView mIvHomeKaFans4;
    private ImageView mIvHomeKaFans3;
    private ImageView mIvHomeKaFans2;
    private ImageView mIvHomeKaFans1;
    private TextView mTvHomeKaFansHint;


    public HomeKaFansBuyView(Context context) {
        this(context, null);
    }

    public HomeKaFansBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeKaFansBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        //获取真正的view
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_ka_fans, null, false);
        mRlHomeKaFansRoot = (RelativeLayout) view.findViewById(R.id.mRlHomeKaFansRoot);
        mRlHomeKaFans = (RelativeLayout) view.findViewById(R.id.mRlHomeKaFans);
        mIvHomeKaFans4 = (ImageView) view.findViewById(R.id.mIvHomeKaFans4);
        mIvHomeKaFans3 = (ImageView) view.findViewById(R.id.mIvHomeKaFans3);
        mIvHomeKaFans2 = (ImageView) view.findViewById(R.id.mIvHomeKaFans2);
        mIvHomeKaFans1 = (ImageView) view.findViewById(R.id.mIvHomeKaFans1);
        mTvHomeKaFansHint = (TextView) view.findViewById(R.id.mTvHomeKaFansHint);
        //将真正的view添加到自定义的layout中
        addView(view);
    }


    /**
     * goodsKaFansInfo must not be null, since its fields are read right away. The avatar row is
     * hidden for an empty user list, the hint for empty text, and the whole strip when both are
     * hidden.
     */
    public void initUserOtherKaHint(GoodsKaFansInfo goodsKaFansInfo) {
        if (Util.isEmpty(goodsKaFansInfo.userList)) {
            mRlHomeKaFans.setVisibility(GONE);
        } else {
            mRlHomeKaFans.setVisibility(VISIBLE);
        }


        // Concatenation turns a null text into a string, but the next line hides the hint in that
        // case.
        mTvHomeKaFansHint.setText(goodsKaFansInfo.text + "");
        mTvHomeKaFansHint.setVisibility(TextUtils.isEmpty(goodsKaFansInfo.text) ? GONE : VISIBLE);

        if (mRlHomeKaFans.getVisibility() == GONE && mTvHomeKaFansHint.getVisibility() == GONE) {
            mRlHomeKaFansRoot.setVisibility(GONE);
        } else {
            mRlHomeKaFansRoot.setVisibility(VISIBLE);
        }


        // All four images are reset on each call, so avatars from an earlier, longer list do not
        // remain.
        mIvHomeKaFans1.setVisibility(GONE);
        mIvHomeKaFans2.setVisibility(GONE);
        mIvHomeKaFans3.setVisibility(GONE);
        mIvHomeKaFans4.setVisibility(GONE);

        ArrayList<String> userList = goodsKaFansInfo.userList;
        if (userList != null && userList.size() > 0) {

            // Only indexes 0 to 2 load an image. A fourth or later entry is skipped, and
            // mIvHomeKaFans4 stays hidden.
            for (int i = 0; i < userList.size(); i++) {
                String userImgUrl = userList.get(i);
                if (i == 0) {
                    ImageUtils.loadUserAvatar(mIvHomeKaFans1, userImgUrl);
                    mIvHomeKaFans1.setVisibility(VISIBLE);
                } else if (i == 1) {
                    ImageUtils.loadUserAvatar(mIvHomeKaFans2, userImgUrl);
                    mIvHomeKaFans2.setVisibility(VISIBLE);
                } else if (i == 2) {
                    ImageUtils.loadUserAvatar(mIvHomeKaFans3, userImgUrl);
                    mIvHomeKaFans3.setVisibility(VISIBLE);
                }

            }
        } else {
            mIvHomeKaFans1.setVisibility(GONE);
            mIvHomeKaFans2.setVisibility(GONE);
            mIvHomeKaFans3.setVisibility(GONE);
            mIvHomeKaFans4.setVisibility(GONE);
        }
    }


}
