/*
 * App-owned subclass of the JPush JCommonService with no added behaviour.
 */
package com.jalvivel.club.core.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
