/*
 * Debug screen that lists test entries in a RecyclerView, each with a label, an optional status
 * text and its own click listener. The entries are built in a fixed order into a list that the
 * adapter shares. Toggle listeners call updateItemStatus with an entry's title to rewrite its
 * status and refresh the list. The scan entry's camera permission result comes back here and opens
 * ScanActivity.
 */
package com.jalvivel.club.ui.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.HttpsSwitch;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.JsApiCore;
import com.module.pay.PayManager;

import java.util.ArrayList;

/**
 * APP测试主界面
 */
public class AppTestActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AppTestAdapter adapter;
    /**
     * The same list object goes to AppTestAdapter, so changes made in updateItemStatus show up
     * after notifyDataSetChanged. title is the lookup key and url holds the status text shown.
     */
    private ArrayList<TestEntry> items = new ArrayList<>();

    /**
     * 手机号验证码登录
     */
    private void addPasswordLoginItem() {
        // This entry has no title, so updateItemStatus can never change it.
        TestEntry entry = new TestEntry();
        entry.subtitle = "打开手机号验证码登录";
        entry.clickListener = new PassportClickListener(this);
        this.items.add(entry);
    }

    /**
     * The entries must exist before the adapter is built on the list, and the layout must already
     * be set for findViewById to find the view.
     */
    private void initRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.mRvAppTest);
        addItems();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AppTestAdapter(this, this.items);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * The call order here is the order the rows are shown.
     */
    private void addItems() {
        addHttpsItem();
        addDoraemonItem();
        addScanItem();
        addDebugDialogItem();
        addH5DebugItem();
        addLoginItem();
        addPasswordLoginItem();
        addImeiItem();
        addAntiFraudItem();
        addOppoPayItem();
    }

    private void addAntiFraudItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "反欺诈";
        entry.clickListener = new AntiFraudReportListener(this);
        this.items.add(entry);
    }

    private void addDebugDialogItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "打开debug弹窗";
        entry.title = "appDebugDialog";
        // The status is read once when the entry is built; later changes arrive only through
        // updateItemStatus.
        entry.url = DebugDialog.isDebug() ? "已打开" : "已关闭";
        entry.clickListener = new DebugDialogToggleListener(this);
        this.items.add(entry);
    }

    private void addDoraemonItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "多啦A梦辅助工具开关";
        entry.url = AppPreferences.getInstance().isDoraemonKitShown() ? "已打开" : "已关闭";
        entry.title = "doraemonkit";
        entry.clickListener = new DoraemonToggleListener(this);
        this.items.add(entry);
    }

    private void addImeiItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "获取手机imei";
        entry.clickListener = new ImeiClickListener(this);
        this.items.add(entry);
    }

    private void addH5DebugItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "打开H5 debug";
        entry.title = "h5Debug";
        entry.url = JsApiCore.getInstance().isDebug() ? "已打开" : "已关闭";
        entry.clickListener = new H5DebugToggleListener(this);
        this.items.add(entry);
    }

    private void addHttpsItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "HTTPS开关";
        // Reflects HttpsSwitch at build time; HttpsToggleListener updates this row by its "https"
        // title.
        entry.url = HttpsSwitch.isHttpsEnabled() ? "已打开" : "已关闭";
        entry.title = "https";
        entry.clickListener = new HttpsToggleListener(this);
        this.items.add(entry);
    }

    private void addOppoPayItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "oppo pay";
        // Shows availability rather than on/off, and no listener shown here updates it after
        // creation.
        entry.url = PayManager.getInstance().isAvailable() ? "可用" : "不可用";
        entry.title = "oppo_pay";
        entry.clickListener = new PayTestClickListener(this);
        this.items.add(entry);
    }

    private void addLoginItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "打开用户名密码登录";
        entry.clickListener = new LoginLaunchListener(this);
        this.items.add(entry);
    }

    private void addScanItem() {
        TestEntry entry = new TestEntry();
        entry.subtitle = "扫码";
        // Clicking only requests permissions; the scan screen opens from
        // onRequestPermissionsResult.
        entry.clickListener = new PermissionRequestListener(this);
        this.items.add(entry);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(2);
        setContentView(R.layout.activity_test);
        setTitle("APP测试界面");
        // Called after setContentView, because initRecyclerView looks up the list view from the
        // inflated layout.
        initRecyclerView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, as when the request is cancelled, does nothing.
        if (grantResults.length > 0) {
            // 607 is the request code PermissionRequestListener uses, so only the scan entry's
            // request is handled here.
            if (requestCode == 607) {
                // Only the first result is checked, which is the camera permission since it is
                // listed first; -1 is the platform's denied value, and it sends the user toward
                // system settings.
                if (grantResults[0] == -1) {
                    CustomPermissionException.gotoSystemSetting(this, this.getString(R.string.request_camera_permission));
                } else {
                    // Any other first result opens ScanActivity for a result under request code
                    // 177.
                    startActivityForResult((new Intent(AppTestActivity.this, ScanActivity.class)), 177);
                }
            }
        }
    }

    /**
     * Does nothing when the list is empty or the title is null or empty.
     */
    final void updateItemStatus(String title, String status) {
        if (this.items != null && this.items.size() > 0) {
            if (!TextUtils.isEmpty(title)) {
                for (int i = 0; i < this.items.size(); i++) {
                    TestEntry item = this.items.get(i);
                    // Every entry with an equal title is updated, not only the first; entries
                    // without a title never match.
                    if (title.equals(item.title)) {
                        item.url = status;
                    }
                }
                // The whole list is refreshed, because the changed positions are not tracked.
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
