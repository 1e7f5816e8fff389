/*
 * Carries a room id and a shake increment for a poll call whose three fixed identifying strings go
 * to LekaRequest.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.clipboard.LekaRequest;

public class RoomInfoPollRequest extends LekaRequest {
    public String room_id;
    public int shake_increment;

    public RoomInfoPollRequest() {
        super("route0010/game", "shake", "getRoomInfoPoll");
    }
}
