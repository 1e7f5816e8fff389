/*
 * Holds one shake room's state, timer, reward numbers and players, filled either by parsing a
 * server reply in parseData or by two mock builders that synthesize a room from a single integer.
 * Players are kept in two parallel lists, the beans and their uids, and every code path appends to
 * both together. The mock builders sort by descending eggs with the comparators only when they end
 * in state 3, and build a ShakeFailReason only for state 2.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeRoomResult extends BaseCompatibleResultData {
    /**
     * 玩家列表
     */
    public ArrayList<PlayerBean> playersList = new ArrayList<>(10);
    /**
     * Same order and length as playersList, because each uid is added right after its bean.
     */
    public ArrayList<String> playersIdList = new ArrayList<>(10);

    /**
     * 公共信息
     */
    public int state;
    /**
     * parseData reads time_left, mock1 derives it from the shake gap, and mock2 counts down from
     * 10.
     */
    public int timeLeft;
    public ShakeSuccessResultItem successResultItem = new ShakeSuccessResultItem();

    public ShakeFailReason shakeFailReason;

    /**
     * Also the fixed avatar for the current account's mock entry in state 3.
     */
    private static final String FAKE_ICON =
            "http://img4.duitang.com/uploads/item/201512/13/20151213121956_amfXj.jpeg";
    /**
     * Avatar pool for mock players; player i takes entry i modulo the list size, so with six
     * entries player 6 reuses the first.
     */
    private static final ArrayList<String> iconList = new ArrayList<>(7);

    static {
        iconList.add(FAKE_ICON);
        iconList.add("http://img4q.duitang.com/uploads/item/201412/25/20141225164328_BtKwJ.jpeg");
        iconList.add("http://img5.duitang.com/uploads/item/201505/26/20150526033548_NjZxS.jpeg");
        iconList.add("http://img5.duitang.com/uploads/item/201611/13/20161113110506_ScT45.thumb.700_0.jpeg");
        iconList.add("http://img4.duitang.com/uploads/item/201506/14/20150614121930_Bex8v.jpeg");
        iconList.add("http://www.ghost64.com/qqtupian/qqTxImg/2013/12/ns/29-065132_575.jpg");
    }

    /**
     * Only used to pick each mock player's shaking flag at random.
     */
    private Random mRandom;

    public ShakeRoomResult() {
        super();
        mRandom = new Random();
    }

    /**
     * Builds a fake room from state: shakeCurrent is state*10+30 against a target of 300, and the
     * room reaches state 3 only when they match, i.e. for input 27; any other input yields state
     * 1. timeLeft is the remaining gap divided by 10, e.g. input 5 gives (300-80)/10 = 22.
     */
    public void mock1(int state) {
        if (state <= 1) {
            this.state = 0;
        }
        successResultItem.joinPoints = 356;
        successResultItem.shakeCurrent = state * 10 + 30;
        successResultItem.shakeTarget = 300;
        timeLeft = (int) ((successResultItem.shakeTarget - successResultItem.shakeCurrent) / 10);
        successResultItem.prizePoolMin = 20;
        successResultItem.prizePoolMax = 100;
        if (successResultItem.shakeCurrent == successResultItem.shakeTarget) {
            this.state = 3;
        } else {
            this.state = 1;
        }

        // Adds one player per step, capped at 60, and each adds its eggs (3, 13, 23, ...) to
        // groupTotalEggs, which is not reset, so calling mock1 twice accumulates players and
        // totals.
        for (int i = 0; i < state && i < 60; ++i) {
            PlayerBean bean = new PlayerBean();
            // In state 3 the first player is the current account, and its totalEggs becomes eggs + 888, i.e.
            // 3 + 888 = 891.
            if (this.state == 3 && i == 0) {
                bean.uid = AccountManager.getInstance().currentUid();
            } else {
                bean.uid = "uid" + i;
            }
            bean.nickName = "nic" + i;
            if (this.state == 3 && i == 0) {
                bean.avatarUrl = FAKE_ICON;
            } else {
                bean.avatarUrl = iconList.get(i % iconList.size());
            }
            bean.shaking = mRandom.nextBoolean();
            bean.eggs = i * 10 + 3;
            if (this.state == 3 && i == 0) {
                successResultItem.totalEggs = bean.eggs + 888;
            }
            playersList.add(bean);
            playersIdList.add(bean.uid);
            successResultItem.groupTotalEggs += bean.eggs;
        }
        if (this.state == 3) {
            // Because eggs rise as i*10+3, sorting by descending eggs reverses the insertion
            // order.
            Collections.sort(playersList, new ScoreDescComparator(this));
        }
        if (this.state == 2) {
            shakeFailReason = new ShakeFailReason();
            shakeFailReason.reasonText = "积分不足";
            shakeFailReason.payBackText = "今日已经赠送20积分，明天再来吧";
        }
    }

    /**
     * Like mock1 but on a 10-step scale: inputs above 10 leave the object untouched, 1 or less
     * gives state 0 with no players for negatives, 10 gives state 3 with timeLeft 0, and 2 to 9
     * give state 1.
     */
    public void mock2(int state) {
        if (state > 10) {
            return;
        }
        successResultItem.joinPoints = 356;
        successResultItem.shakeCurrent = state * 10 + 100;
        successResultItem.shakeTarget = 300;
        timeLeft = 10 - state;

        successResultItem.prizePoolMin = 20;
        successResultItem.prizePoolMax = 100;
        // Fixed level, base eggs and addition rate, which parseData otherwise reads from
        // room_info.
        successResultItem.pointsLevel = "S";
        successResultItem.baseEggs = 200;
        successResultItem.additionRate = 150;

        if (state <= 1) {
            this.state = 0;
        } else if (state == 10) {
            this.state = 3;
        } else {
            this.state = 1;
        }

        // No cap is needed here because the range check above limits the count to 10; for input
        // 10, groupTotalEggs grows by 3+13+...+93 = 480.
        for (int i = 0; i < state; ++i) {
            PlayerBean bean = new PlayerBean();
            if (this.state == 3 && i == 0) {
                bean.uid = AccountManager.getInstance().currentUid();
            } else {
                bean.uid = "uid" + i;
            }
            bean.nickName = "nic" + i;
            if (this.state == 3 && i == 0) {
                bean.avatarUrl = FAKE_ICON;
            } else {
                bean.avatarUrl = iconList.get(i % iconList.size());
            }
            bean.shaking = mRandom.nextBoolean();
            bean.rank = i + 1;
            bean.eggs = i * 10 + 3;
            bean.gender = i % 4;
            if (this.state == 3 && i == 0) {
                successResultItem.totalEggs = bean.eggs + 888;
            }
            playersList.add(bean);
            playersIdList.add(bean.uid);
            successResultItem.groupTotalEggs += bean.eggs;

            // The first player gets the slow tag and the last the fast tag; with a single player
            // (input 1) both apply, and the fast tag, written second, wins.
            if (i == 0) {
                bean.shakeText = "28次";
                bean.tagType = 2;
                bean.tagText = "最慢手速";
            }
            if (i == state - 1) {
                bean.shakeText = "135次";
                bean.tagType = 1;
                bean.tagText = "最快手速";
            }
        }
        if (this.state == 3) {
            // Ranks were assigned in insertion order before this sort, so afterwards the first
            // entry has eggs 93 but rank 10.
            Collections.sort(playersList, new ScoreDescMockComparator(this));
        }
        if (this.state == 2) {
            shakeFailReason = new ShakeFailReason();
            shakeFailReason.reasonText = "积分不足";
            shakeFailReason.payBackText = "今日已经赠送20积分，明天再来吧";
        }
    }

    /**
     * Returns false without touching the lists when result is non-zero; a missing result, res_info
     * or result_rows throws. A missing state reads as -1.
     */
    @Override
    public boolean parseData(JSONObject rootObject) throws Exception {
        result = rootObject.getInt("result");
        resInfo = rootObject.getString("res_info");
        if (result == 0) {
            JSONObject rows = rootObject.getJSONObject("result_rows");
            state = rows.optInt("state", -1);

            // Read from result_rows itself rather than room_info, so it is set even without room
            // info.
            successResultItem.totalEggs = rows.optLong("points_player");

            JSONObject roomInfoJson = rows.optJSONObject("room_info");
            // Without room_info, the timer and reward fields keep whatever they held before.
            if (roomInfoJson != null) {
                timeLeft = roomInfoJson.optInt("time_left");
                successResultItem.joinPoints = roomInfoJson.optLong("points_join");
                successResultItem.shakeCurrent = roomInfoJson.optLong("shake_current");
                successResultItem.shakeTarget = roomInfoJson.optLong("shake_target");
                successResultItem.prizePoolMin = roomInfoJson.optInt("prize_pool_min");
                successResultItem.prizePoolMax = roomInfoJson.optInt("prize_pool_max");
                successResultItem.groupTotalEggs = roomInfoJson.optInt("points_total");
                successResultItem.pointsLevel = roomInfoJson.optString("points_level");
                successResultItem.additionRate = roomInfoJson.optInt("points_addition");
                successResultItem.baseEggs = roomInfoJson.optInt("points_base");
            }

            // A fail reason is built on every successful parse, falling back to fixed texts when
            // error_info or extra_info are absent.
            shakeFailReason = new ShakeFailReason();
            shakeFailReason.reasonText = rows.optString("error_info", "摇一摇失败");
            shakeFailReason.payBackText = rows.optString("extra_info", "未知异常");
            shakeFailReason.errorCode = rows.optInt("error_code");

            // Players are appended, not replaced, so parsing twice into one instance duplicates
            // them. rank is the 1-based position in the server array.
            JSONArray playersArray = rows.optJSONArray("player_list");
            if (playersArray != null && playersArray.length() > 0) {
                for (int i = 0; i < playersArray.length(); ++i) {
                    JSONObject playerObj = playersArray.getJSONObject(i);
                    if (playerObj != null) {
                        PlayerBean bean = new PlayerBean();
                        bean.uid = playerObj.optString("uid");
                        bean.nickName = playerObj.optString("nickname");
                        bean.gender = playerObj.optInt("sex");
                        bean.avatarUrl = playerObj.optString("icon");
                        // Only a state of 1 counts as shaking, and a missing points_prize gives 0
                        // eggs.
                        bean.shaking = playerObj.optInt("state") == 1;
                        bean.eggs = playerObj.optInt("points_prize", 0);
                        bean.rank = i + 1;
                        bean.tagType = playerObj.optInt("style");

                        JSONArray tagArray = playerObj.optJSONArray("tag");
                        // Only the first tag's text is read. With no tags, tagType is forced to 0
                        // whatever style said.
                        if (!Util.isEmpty(tagArray)) {
                            JSONObject tagObj = tagArray.optJSONObject(0);
                            if (tagObj != null) {
                                bean.tagText = tagObj.optString("text");
                            }
                        } else {
                            bean.tagType = 0;
                        }

                        playersList.add(bean);
                        playersIdList.add(bean.uid);
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
