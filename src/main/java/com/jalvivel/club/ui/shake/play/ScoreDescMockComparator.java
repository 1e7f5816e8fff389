package com.jalvivel.club.ui.shake.play;

import java.util.Comparator;

class ScoreDescMockComparator implements Comparator<PlayerBean> {
    final ShakeRoomResult owner;

    ScoreDescMockComparator(ShakeRoomResult owner) {
        this.owner = owner;
    }

    @Override
    public int compare(PlayerBean o1, PlayerBean o2) {
        // Larger eggs come first. Equal values return 0, so ties are reported
        // as equal.
        int dif = o2.eggs - o1.eggs;
        if (dif == 0) {
            return 0;
        }
        return dif;
    }
}
