/*
 * Shows the app's runtime permissions as two lists, granted and not granted, each with its own
 * heading. onCreate builds one SettingPermission per index of three parallel string arrays. Each
 * refresh recomputes every item's grant state with PermissionUtils and re-sorts the items into the
 * two lists, hiding a heading and list that end up empty. onResume repeats that refresh on each
 * resume after the first, so grants changed while the user was away, for example after the manage
 * text hands off to AppSettingsNavigator, show up on return.
 */
package com.jalvivel.club.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.account.settings.SettingPermission;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.view.InnerListView;
import com.jalvivel.club.core.constants.EnumPermission;
import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.ui.adapter.PermissionAdapter;
import com.jalvivel.club.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统权限管理页面
 */
public class PermissionManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity; passed to the adapters and to AppSettingsNavigator.
     */
    private Context context;

    /**
     * 已授权控件
     */
    TextView mAuthorizedTv;
    /**
     * 未授权控件
     */
    TextView mUnauthorizedTv;
    /**
     * 已授权列表控件
     */
    InnerListView mAuthorizedIlv;
    /**
     * 未授权列表控件
     */
    InnerListView mUnauthorizedIlv;
    /**
     * 管理权限控件
     */
    TextView mManagerTv;

    /**
     * 全部权限list
     */
    private List<SettingPermission> permissions = new ArrayList<>();
    /**
     * 已授权权限list
     */
    private List<SettingPermission> authorizedPermissions = new ArrayList<>();
    /**
     * 未授权权限list
     */
    private List<SettingPermission> unauthorizedPermissions = new ArrayList<>();
    /**
     * 已授权适配器
     */
    private PermissionAdapter authorizedAdapter;
    /**
     * 未授权适配器
     */
    private PermissionAdapter unauthorizedAdapter;
    /**
     * 转换map
     */
    private HashMap<String, EnumPermission> permissionMap = new HashMap<String, EnumPermission>();
    /**
     * 页面是否第一次进入
     */
    private boolean firstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);
        this.context = this;
        // ButterKnife.bind fills the view fields through PermissionManagerActivity_ViewBinding,
        // and must run before initPermissions, whose refreshLists writes to those views.
        ButterKnife.bind(this);
        setContentBg(getResources().getColor(R.color.white));
        setTitle(getResources().getString(R.string.title_system_permission));
        initPermissions();
    }

    /**
     * 初始化权限
     */
    private void initPermissions() {
        // Keys here must cover every entry of permission_key_array; an unknown key gives a null
        // permission, and switching on that null in updatePermissionStates throws
        // NullPointerException.
        permissionMap.put("phone", EnumPermission.PHONE);
        permissionMap.put("contacts", EnumPermission.CONTACTS);
        permissionMap.put("camera", EnumPermission.CAMERA);
        permissionMap.put("location", EnumPermission.LOCATION);
        permissionMap.put("storage", EnumPermission.STORAGE);

        // The three arrays are parallel: entry i of each describes one item, so the descriptions
        // and keys arrays must be at least as long as names, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] names = getResources().getStringArray(R.array.permission_array);
        String[] deses = getResources().getStringArray(R.array.permission_des_array);
        String[] keys = getResources().getStringArray(R.array.permission_key_array);

        for (int i = 0; i < names.length; i++) {
            SettingPermission permission = new SettingPermission();
            // The name becomes the item's id and the description its link.
            permission.setId(names[i]);
            permission.setLink(deses[i]);
            permission.setPermission(permissionMap.get(keys[i]));
            permissions.add(permission);
        }
        // States are set before the first split so every item starts in the right list.
        updatePermissionStates(permissions);
        refreshLists();
    }

    /**
     * 更新权限开关状态
     *
     * @param settingPermissions SettingPermission列表
     */
    private void updatePermissionStates(List<SettingPermission> settingPermissions) {
        for (SettingPermission settingPermission : settingPermissions) {
            // PHONE, LOCATION and STORAGE count as granted only when both of their checks pass;
            // for example read phone state granted with call log denied leaves PHONE under not
            // granted.
            switch (settingPermission.getPermission()) {
                case PHONE:
                    settingPermission.setEnabled(PermissionUtils.hasReadPhoneStatePermission() && PermissionUtils.hasReadCallLogPermission());
                    break;
                case CONTACTS:
                    settingPermission.setEnabled(PermissionUtils.hasReadContactsPermission());
                    break;
                case CAMERA:
                    settingPermission.setEnabled(PermissionUtils.hasCameraPermission());
                    break;
                case LOCATION:
                    settingPermission.setEnabled(PermissionUtils.hasFineLocationPermission() && PermissionUtils.hasCoarseLocationPermission());
                    break;
                case STORAGE:
                    settingPermission.setEnabled(PermissionUtils.hasReadStoragePermission() && PermissionUtils.hasWriteStoragePermission());
                    break;
                // Any other enum value keeps the enabled state the item already had.
                default:
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshLists() {
        // Both lists are emptied and rebuilt from permissions on every call, so an item moves
        // across when its state changes and never appears twice.
        authorizedPermissions.clear();
        unauthorizedPermissions.clear();
        for (SettingPermission permission : permissions) {
            if (permission.isEnabled()) {
                authorizedPermissions.add(permission);
            } else {
                unauthorizedPermissions.add(permission);
            }
        }
        // An empty side hides its heading and its list together.
        if (EmptyUtils.isNotEmpty(authorizedPermissions)) {
            mAuthorizedTv.setVisibility(View.VISIBLE);
            mAuthorizedIlv.setVisibility(View.VISIBLE);
            // The first non-empty pass creates the adapter, attaches it and notifies it; later
            // passes only hand the rebuilt list to replaceItems.
            if (authorizedAdapter == null) {
                authorizedAdapter = new PermissionAdapter(context);
                mAuthorizedIlv.setAdapter(authorizedAdapter);
                authorizedAdapter.replaceItems(authorizedPermissions);
                authorizedAdapter.notifyDataSetChanged();
            } else {
                authorizedAdapter.replaceItems(authorizedPermissions);
            }
        } else {
            mAuthorizedTv.setVisibility(View.GONE);
            mAuthorizedIlv.setVisibility(View.GONE);
        }
        // Same handling as above for the not-granted side.
        if (EmptyUtils.isNotEmpty(unauthorizedPermissions)) {
            mUnauthorizedTv.setVisibility(View.VISIBLE);
            mUnauthorizedIlv.setVisibility(View.VISIBLE);
            if (unauthorizedAdapter == null) {
                unauthorizedAdapter = new PermissionAdapter(context);
                mUnauthorizedIlv.setAdapter(unauthorizedAdapter);
                unauthorizedAdapter.replaceItems(unauthorizedPermissions);
                unauthorizedAdapter.notifyDataSetChanged();
            } else {
                unauthorizedAdapter.replaceItems(unauthorizedPermissions);
            }
        } else {
            mUnauthorizedTv.setVisibility(View.GONE);
            mUnauthorizedIlv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate's own refresh directly, so it is skipped.
        if (!firstResume) {
            // permissions is empty only when permission_array has no entries.
            if (EmptyUtils.isNotEmpty(permissions)) {
                updatePermissionStates(permissions);
                refreshLists();
            }
        }
        firstResume = false;
    }

    /**
     * 点击事件
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_permission_tv:
                // Grant changes made after this hand-off are picked up by the next onResume.
                AppSettingsNavigator.openAppSettings(context);
                break;
            default:
                break;
        }
    }
}
