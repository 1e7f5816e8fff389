/*
 * Holds per-key activity count limits and an overall stack size, and builds the listener that
 * ActivityStack calls. Activities are grouped by the "key" string extra in their launch intent.
 * When a group grows beyond its maxSize, its oldest member is finished through
 * ActivityStack.finish. Group lists shrink only in onRemoveActivity.
 */
package com.zaltavel.component.baseui.activitystack;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ActivityStackConfig {

    /**
     * Marks that no overall stack size is set.
     */
    public static final int UNDEFINE = -1;

    public static final String ROUTER_KEY = "key";


    public static class Config {
        public String key;

        /**
         * A group is out of range only when it holds more than maxSize activities, so with 2 the
         * third add triggers a finish.
         */
        public int maxSize = 0;

        public Config(String key, int maxSize) {
            this.key = key;
            this.maxSize = maxSize;
        }

        /**
         * Kept in add order, so index 0 is the oldest activity in the group.
         */
        public ArrayList<Activity> activities = new ArrayList<>();

        /**
         * 判断当前类型的activity个数是否过多
         * @return activities.size() > maxSize
         */
        public boolean isOutOfRange() {
            return activities.size() > maxSize;
        }
    }

    /**
     * One Config per router key; setConfigList rebuilds it, which also drops the activities
     * already tracked.
     */
    private ArrayList<Config> mConfigList = new ArrayList<>();

    /**
     * Static, so every instance shares it; setStackMaxSize stores any value of 0 or less as
     * UNDEFINE.
     */
    public static int mStackMaxSize = UNDEFINE;


    public void setConfigList(Map<String, Integer> configMaps) {
        mConfigList.clear();
        if (configMaps != null && configMaps.size() > 0) {
            Iterator<Map.Entry<String, Integer>> iter = configMaps.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                mConfigList.add(new Config(entry.getKey(), entry.getValue()));
            }
        }
    }

    public void setStackMaxSize(int stackMaxSize) {
        if (stackMaxSize > 0) {
            mStackMaxSize = stackMaxSize;
        } else {
            mStackMaxSize = UNDEFINE;
        }
    }

    public ActivityStackChangeListener getActivityStackChangeListener() {
        return new ActivityStackChangeListener() {
            @Override
            public void onAddActivity(Activity activity) {
                // Activities without a key skip grouping and go straight to the overall size
                // check.
                String key = activity.getIntent().getStringExtra(ROUTER_KEY);
                if (!TextUtils.isEmpty(key)) {
                    for(Config config : mConfigList) {
                        if (config.key.equals(key)) {
                            // With maxSize 2 and the group holding A and B, adding C gives a size
                            // of 3, so A is finished. A stays in the list until onRemoveActivity
                            // runs for it, and the return skips the overall check.
                            config.activities.add(activity);
                            if (config.isOutOfRange()) {
                                // 当前类型超过限制
                                Activity removeActivity = config.activities.get(0);
                                ActivityStack.finish(removeActivity);
                                return;
                            }
                            break;
                        }
                    }
                }

                if (mStackMaxSize != UNDEFINE && ActivityStack.size() > mStackMaxSize) {
                    // 所有类型超过限制
                }
            }

            @Override
            public void onRemoveActivity(Activity activity) {
                String key = activity.getIntent().getStringExtra(ROUTER_KEY);
                if (!TextUtils.isEmpty(key)) {
                    for(Config config : mConfigList) {
                        if (config.key.equals(key)) {
                            // Only the first Config with a matching key is updated; removing an
                            // activity that isn't listed changes nothing.
                            config.activities.remove(activity);
                            return;
                        }
                    }
                }
            }
        };
    }

}
