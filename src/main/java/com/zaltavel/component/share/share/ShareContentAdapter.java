/*
 * Fills a GridLayout with one share button per ShareContentItem. Each button is inflated from a
 * layout, sized to an equal share of the screen width, and wired so a tap calls the registered
 * listener and then ShareUtil. setItems rebuilds the whole grid, and the listener is looked up at
 * tap time, so it can be set before or after the items.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.share.R;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.List;

public class ShareContentAdapter {
    /**
     * 上下文
     */
    private Activity context;
    /**
     * gridLayout
     */
    private GridLayout mGlRoot;
    /**
     * 分享按钮图集合
     */
    private List<ShareContentItem> mItems;
    /**
     * 分享点击回调接口
     */
    private OnShareItemClickListener mOnShareItemClickListener;
    /**
     * 分享按钮宽度
     */
    private int width;

    /**
     * 构造函数创建适配器
     *
     * @param context         上下文
     * @param mGlRoot         布局
     * @param perScreenNumber 每行分享按钮个数
     */
    ShareContentAdapter(Activity context, GridLayout mGlRoot, int perScreenNumber) {

        // Each button gets an equal share of the window width minus the grid's horizontal padding,
        // using integer division. For example, (1080 - 20 - 20) / 4 = 260 px. A perScreenNumber of
        // 0 throws ArithmeticException.
        this.width = (ScreenUtil.getWindowWidth(context) - mGlRoot.getPaddingLeft() - mGlRoot.getPaddingRight()) / perScreenNumber;
        this.context = context;
        this.mGlRoot = mGlRoot;
    }

    /**
     * 获取填充后的分享布局
     *
     * @param position 分享图索引
     * @return 每个分享图填充后的布局
     */
    private View getView(int position) {
        // Inflates with no parent, so the view starts without layout params. That is why the null
        // check below creates GridLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.share_item_share_content, null, false);
        ViewHolder holder = new ViewHolder();
        holder.mTvItemShareContent = (TextView) view.findViewById(R.id.mTvItemShareContent);
        holder.mIvItemShareContent = (ImageView) view.findViewById(R.id.mIvItemShareContent);
        holder.mRlItemShareContent = (RelativeLayout) view.findViewById(R.id.mRlItemShareContent);
        final ShareContentItem item = mItems.get(position);
        // A colorId of 0 keeps the text color defined in the item layout.
        if (item.colorId != 0) {
            holder.mTvItemShareContent.setTextColor(context.getResources().getColor(item.colorId));
        }
        holder.mTvItemShareContent.setText(item.title);
        holder.mIvItemShareContent.setImageDrawable(context.getResources().getDrawable(item.imgId));
        holder.mRlItemShareContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the tap happens, not when the view is built, so a
                // listener set after setItems still receives taps.
                if (mOnShareItemClickListener != null) {
                    mOnShareItemClickListener.onShareClick(item.title, item.shareParams, item.mPlat, item.sId);
                }

                SafeLog.d("FQL_SHARE", "on share item click " + " title:" + item.title + " item.mPlat:" + item.mPlat + " item.sId:" + item.sId);
                // Runs after the listener whether or not a listener is set.
                ShareUtil.onShareItemClickCallBack(item);
            }
        });


        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new GridLayout.LayoutParams();
        }
        // Fixes the cell width computed in the constructor, wraps the height and anchors the
        // content to the bottom of the cell.
        layoutParams.width = width;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.setGravity(Gravity.BOTTOM);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
        return view;
    }

    /**
     * 设置分享按钮集合
     *
     * @param items 分享按钮集合
     */
    void setItems(List<ShareContentItem> items) {
        // A null list is ignored and leaves the current buttons in place.
        if (items == null) {
            return;
        }
        mItems = items;
        // mItems must be assigned before this loop because getView reads items from it by index.
        // Buttons are added in list order.
        mGlRoot.removeAllViews();
        for (int i = 0, size = mItems.size(); i < size; i++) {
            mGlRoot.addView(getView(i));
        }
    }

    /**
     * 设置分享点击回調
     *
     * @param onShareItemClickListener 回調
     */
    void setOnShareClickListener(OnShareItemClickListener onShareItemClickListener) {
        mOnShareItemClickListener = onShareItemClickListener;
    }

    private class ViewHolder {
        TextView        mTvItemShareContent;
        ImageView       mIvItemShareContent;
        RelativeLayout  mRlItemShareContent;
    }
}
