/*
 * Request for the addroom action; callers set the public latitude and longitude fields after
 * construction.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 【添加房间请求】 添加房间请求，上报地理位置
 */
public class AddRoomRequest extends LekaRequest {
    public double geo_lat;
    public double geo_lnd;

    public AddRoomRequest() {
        super("route0010/game", "shake", "addroom");
    }
}
