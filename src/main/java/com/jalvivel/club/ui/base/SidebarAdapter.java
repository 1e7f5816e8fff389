package com.jalvivel.club.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.view.bradgeview.QBadgeView;
import com.jalvivel.club.model.requestbody.bean.RedPointBean;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;

import java.util.List;

/**
 * Fills a sidebar list container with item_sidebar rows built from RedPointBean items. Each row
 * shows the subtitle and the image at linkUrl, carries a QBadgeView bound to its title area, and
 * gets a BadgeItemClickListener. bindItemView reads the container child at the item's own index,
 * so children and items must line up by position.
 */
class SidebarAdapter extends ContainerListAdapter<RedPointBean> {

  final SidebarFragment fragment;
  final BaseActivity hostActivity;

  /**
   * activity goes to the base adapter as its context. hostActivity is kept so the click listener
   * can reach the application context for reporting.
   */
  SidebarAdapter(SidebarFragment fragment, BaseActivity activity, ViewGroup containerView, BaseActivity hostActivity) {
    super(activity, containerView);
    this.fragment = fragment;
    this.hostActivity = hostActivity;
  }

  @Override
  public View createItemView(Context context, ViewGroup containerView) {
    return LayoutInflater.from(context).inflate(R.layout.item_sidebar, containerView, false);
  }

  @Override
  public void bindItemView(final int position, ViewGroup containerView, List<RedPointBean> items) {
    View view = containerView.getChildAt(position);
    LinearLayout itemRoot = view.findViewById(R.id.mLlSidebarItemRoot);
    ImageView iv = view.findViewById(R.id.mIvSidebarItemIcon);
    TextView tv = view.findViewById(R.id.mTvSidebarItemTitle);
    RelativeLayout sideBarRL = view.findViewById(R.id.mRlSidebarItemTitle);
    // The title container is cleared before the badge is bound to it again.
    sideBarRL.removeAllViews();
    QBadgeView badgeView = view.findViewById(R.id.sidebar_red_point);
    // If the row has no sidebar_red_point view, a new QBadgeView is created with the fragment's
    // activity.
    if (badgeView == null) {
      badgeView = new QBadgeView(fragment.mActivity);
    }
    final RedPointBean item = items.get(position);
    tv.setText(item.subtitle);
    ImageUtils.loadImage(item.linkUrl, iv);

    // For the "revision_setting" row, a red point held in fragment.redPointItem replaces the
    // item's own. A null title makes equals throw NullPointerException.
    if (item.title.equals("revision_setting") && fragment.redPointItem != null) {
      item.redPoint = fragment.redPointItem;
    }
    badgeView.bindTarget(sideBarRL).setRedDotData(item.redPoint);
    // mDotType picks placement: 10 is top-start with offset (7, 3), 20 is end and vertically
    // centred, 30 is top-start with offset (0, 0). Other values leave the gravity untouched here.
    if (item.redPoint != null) {
      switch (item.redPoint.mDotType) {
        case 10:
          badgeView.setGravityOffset(7, 3, true).setBadgeGravity(Gravity.START | Gravity.TOP);
          break;
        case 20:
          badgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
          break;
        case 30:
          badgeView.setGravityOffset(0, 0, true).setBadgeGravity(Gravity.START | Gravity.TOP);
          break;
      }
    }
    // Each bind sets a fresh listener, replacing the old one, so a tap always reports this item
    // and these views.
    itemRoot.setOnClickListener(new BadgeItemClickListener(this, item, tv, badgeView));

  }

}
