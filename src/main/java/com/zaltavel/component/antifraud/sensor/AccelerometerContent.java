/*
 * Turns the accelerometer readings stored for a time window into a JSON array. AccInfo.get fetches
 * the rows between the Duration's start and stop, and each non-null row becomes an object with
 * time, x, y and z.
 */
package com.zaltavel.component.antifraud.sensor;

import com.zaltavel.component.antifraud.db.info.AccInfo;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccelerometerContent {

    /**
     * @description 采集重力加速度传感器数据
     * @param duration 场景开始、结束时间
     * @return /收集到的重力加速度传感器json信息
     */
    public JSONArray getFormatJson(Duration duration) {
        JSONArray jsonArray = new JSONArray();
        try {
            List<AccInfo> accelerometers = AccInfo.get(duration.start, duration.stop);
            if (accelerometers != null && accelerometers.size() > 0) {
                for (int i = 0; i < accelerometers.size(); i++) {
                    AccInfo accInfo = accelerometers.get(i);
                    if (accInfo != null) {
                        JSONObject one = new JSONObject();
                        // Integer division truncates the stored time, so 12345 becomes 12; with
                        // times saved from System.currentTimeMillis this gives seconds.
                        one.put("time", accInfo.getTime() / 1000L);
                        one.put("x", accInfo.getX());
                        one.put("y", accInfo.getY());
                        one.put("z", accInfo.getZ());
                        jsonArray.put(one);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is uploaded rather than thrown, and objects added before it are still
            // returned; a null or empty list gives an empty array.
            AntiExtraUtil.uploadException(e);
        }
        return jsonArray;
    }

}
