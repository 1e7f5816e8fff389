/*
 * The map step of requestPatch: picks this build's PatchInfo out of the router item's arguments.
 */
package com.jalvivel.club.core.tinker;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

class PatchInfoParser implements Func1<String, PatchInfo> {
    final TinkerHelper helper;
    final StaticItem item;

    PatchInfoParser(TinkerHelper helper, StaticItem item) {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public PatchInfo call(String s) {
        // The emitted string is ignored and item.mArguments, the same text, is read instead. It
        // must be a JSON object keyed by TINKER_ID values, whose matching entry is read with
        // getString and parsed by Gson.
        try {
            JSONObject object = new JSONObject(item.mArguments);
            ApplicationInfo info = BaseApp.getInstance().getPackageManager().getApplicationInfo(BaseApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            String id = info.metaData.getString("TINKER_ID");
            if (object.has(id)) {
                Gson gson = new Gson();
                PatchInfo result = gson.fromJson(object.getString(id), PatchInfo.class);
                return result;
            }
        } catch (JSONException e) {
            LogUtils.e("Tinker", e);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("Tinker", e);
        } catch (JsonSyntaxException e) {
            LogUtils.e("Tinker", e);
        }
        // A missing id entry, bad JSON or an unknown package all end here with null.
        return null;
    }
}
