package com.zaltavel.component.apm.monitor.factory;

/**
 * 数据类型说明
 */
public class DataType {
     /**
      * Codes must stay distinct. ERROR holds 5 though it is declared later, and 13 is not defined
      * here.
      */
     public static final int CRASH=1;//crash数据
     public static final int BLOCK=2;//卡顿
     public static final int LAUNCH=3;//启动
     public static final int NETWORK=4;//网络耗时
     public static final int PAGE_VIEW=6;//页面访问
     public static final int H5_RES=7;//h5资源加载耗时
     public static final int H5_RES_LOCAL_LOAD=8;//h5本地资源加载耗时
     public static final int PAGE_DWELL_TIME=9;//页面停留时间
     public static final int ERROR=5;//错误
     public static final int WX_PAGE_LOAD=10;//Weex页面加载时长
     public static final int USER_LOG=11;//用户日志
     public static final int HTTP_REQUEST_COUNT=12;//http请求次数
     public static final int EVENT_TYPE=14;//常规事件类型
}
