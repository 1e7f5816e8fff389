/*
 * Answers a JS bridge request for the device location. doEvent moves to the main thread, where
 * doEventOnUiThread checks the location permission and then requests it, shows a hint dialog, or
 * goes straight to getLbs. getLbs starts a LocationHelper whose callback builds the reply: retcode
 * "0" with the address and both raw and offset coordinates, or retcode "1" on failure. It then
 * posts that reply to the page on the main thread. The request string mJsonString supplies
 * needAlert and callBackName. Every branch ends in getLbs except one: when no rationale is due and
 * the request string is empty, the method returns without a reply.
 */
package com.jalvivel.club.web.calback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.location.LocationHelper;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.shake.core.CoordinateOffset;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLBSEvent extends AbstractSDKJsEvent {

    public GetLBSEvent(@NonNull AbsJsController returnback) {
        super(returnback, 5);
    }

    /**
     * Builds a fresh LocationHelper from the application context for each request and starts it.
     * The result reaches the page only through the callback set here, so the callback is in place
     * before start is called.
     */
    private void getLbs() {
        LocationHelper locationHelper = LocationHelper.create(this.mActivity.getApplication());
        locationHelper.setCallback(new LocationHelper.LocationCallback() {

            @Override
            public void onReceive(boolean isSuccess, BDLocation l) {
                final JSONObject jsonObject = new JSONObject();

                // A longitude equal to Double.MIN_VALUE counts as no fix, so a success flag with
                // that longitude still takes the fail branch.
                if (isSuccess && l != null && l.getLongitude() != Double.MIN_VALUE) {

                    try {

                        // NumberFormat.getInstance follows the default locale, so the decimal
                        // separator depends on it. At most six fraction digits are kept: for
                        // example, 116.4073969 becomes "116.407397".
                        NumberFormat formatter = NumberFormat.getInstance();
                        formatter.setMaximumFractionDigits(6);

                        String lon = formatter.format(l.getLongitude());

                        String lat = formatter.format(l.getLatitude());
                        JSONObject data = new JSONObject();
                        // lon and lat are already strings, so String.valueOf leaves them as they
                        // are, and the page receives the coordinates as text rather than numbers.
                        data.put("longitude", String.valueOf(lon));
                        data.put("latitude", String.valueOf(lat));
                        // A null address part makes put drop that key instead of storing null.
                        data.put("province", l.getProvince());
                        data.put("city", l.getCity());
                        data.put("district", l.getDistrict());
                        data.put("streetName", l.getStreet());
                        data.put("streetNumber", l.getStreetNumber());

                        //offset Bd09 to gcj02
                        double[] longLatGcj02 = CoordinateOffset.offset(l.getLongitude(), l.getLatitude());
                        // The code reads index 0 of the offset pair as the longitude and index 1
                        // as the latitude, rounded by the same formatter as the raw values.
                        String longOffset = formatter.format(longLatGcj02[0]);
                        String latOffset = formatter.format(longLatGcj02[1]);

                        data.put("gcj02Longitude", String.valueOf(longOffset));
                        data.put("gcj02Latitude", String.valueOf(latOffset));

                        // retmsg and retcode sit on the outer object beside data. If a put above
                        // throws, the partly filled object is still what gets sent.
                        jsonObject.put("data", data);
                        jsonObject.put("retmsg", "success");
                        jsonObject.put("retcode", "0");


                        // Only a successful fix is cached: the formatted coordinates, the city as
                        // the chosen city name, and the current time in milliseconds. A failed fix
                        // leaves the earlier values in place.
                        AppPreferences sp =  AppPreferences.getInstance();
                        sp.setCityLongitude(String.valueOf(lon));
                        sp.setCityLatitude(String.valueOf(lat));
                        sp.setChooseCityName(l.getCity());
                        sp.setLbsUpdateTime(System.currentTimeMillis());

                    } catch (JSONException e) {
                        // JSON errors are reported with the same error code as the other bridge
                        // events and shown in the debug dialog.
                        FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                        DebugDialog.getInstance().show(GetLBSEvent.this.getClass().getSimpleName(), GetLBSEvent.this.mActivity.getResources().getString(R.string.js_debug_json_error));
                    }
                } else {
                    try {
                        jsonObject.put("retmsg", "fail");
                        jsonObject.put("retcode", "1");
                    } catch (JSONException e) {
                        FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                        DebugDialog.getInstance().show(GetLBSEvent.this.getClass().getSimpleName(), GetLBSEvent.this.mActivity.getResources().getString(R.string.js_debug_json_error));
                    }
                }

                // callJs is posted to the main handler, so the page is answered on the main thread
                // whichever thread delivered the location.
                BaseApp.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The callback name is read from the request on every reply. With an
                            // empty request, cbName stays null and callJs receives null. The
                            // jsonObject declared inside the if shadows the reply only within that
                            // block, so toString below sends the reply.
                            String cbName = null;
                            if(!TextUtils.isEmpty(mJsonString)){
                                JSONObject jsonObject = new JSONObject(mJsonString);
                                cbName = jsonObject.optString("callBackName");

                            }
                            callJs(cbName, jsonObject.toString());
                        } catch (JSONException e) {
                            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                            DebugDialog.getInstance().show(GetLBSEvent.this.getClass().getSimpleName(), GetLBSEvent.this.mActivity.getResources().getString(R.string.js_debug_json_error));
                        }
                    }
                });

            }
        });
        locationHelper.start();
    }

    /**
     * Sample request: needAlert "1" asks for the hint dialog when permission is missing and no
     * rationale is due, and callBackName names the page function to call.
     */
    public static final String PARAMS = "{\"needAlert\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}";


    /**
     * From FQL_JSBridge this runs on the WebView's JavaBridge thread, so the work, which builds
     * dialogs and views, moves to the main thread (from Weex it runs there at once).
     */
    @Override
    public void doEvent() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doEventOnUiThread();
            }
        });
    }

    /**
     * There are three outcomes. If the permission is held, the location is fetched at once. If a
     * rationale is due, fine location is requested and onRequestPermissionsResult fetches
     * afterwards. Otherwise needAlert decides between the hint dialog and a direct fetch.
     */
    private void doEventOnUiThread() {
        if (PermissionUtils.hasLocationPermission()) {
            getLbs();
        } else {
            // shouldShowRequestPermissionRationale is true only after an earlier denial without
            // "don't ask again". On a first request, or after a permanent denial, it is false, and
            // control falls to the dialog branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, registerRequestCode());
            } else {
                // An empty request string returns here, with no location call and no reply to the
                // page.
                if (TextUtils.isEmpty(mJsonString)) return;
                boolean showAlert = false;
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    // Only the exact string "1" turns the dialog on. A malformed request is logged
                    // and treated as no dialog.
                    showAlert = "1".equals(jsonObject.optString("needAlert"));
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
                if (showAlert) {
                    // Both buttons end in getLbs. The first also opens the app settings screen,
                    // but getLbs runs right after without waiting for the user to come back.
                    CustomPermissionException.getPermissionHintDialog(mActivity, mActivity.getString(R.string.request_LBS_permission), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettingsNavigator.openAppSettings(GetLBSEvent.this.mActivity);

                            getLbs();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getLbs();
                        }
                    }).create().show();
                } else {
                    getLbs();
                }
            }
        }
    }

    /**
     * requestCode is not checked here, and only the first grant result is looked at. A denial
     * shows the hint text in the debug dialog and reports the cancel event. Anything else,
     * including an empty result array, reports the allow event. getLbs runs in both cases, so the
     * page gets a reply either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            DebugDialog.getInstance().show(GetLBSEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.request_LBS_permission));
            StatisticEventBean eventBean = new StatisticEventBean();
            eventBean.setEventId("LEKA_M.LE_PHONE.LOCATION.CANCLE");
            EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean,true,true);
        } else {
            StatisticEventBean eventBean = new StatisticEventBean();
            eventBean.setEventId("LEKA_M.LE_PHONE.LOCATION.ALLOW");
            EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean,true,true);
        }

        getLbs();
    }
}
