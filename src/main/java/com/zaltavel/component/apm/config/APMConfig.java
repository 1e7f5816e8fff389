/*
 * Holds every APM setting as public mutable fields, grouped into one nested object per monitor
 * plus reporting and logging groups, each starting at built-in defaults. APMConfigManager swaps
 * the whole object for a parsed one when a local or server copy loads, so readers should fetch it
 * again rather than keep a reference to it.
 */
package com.zaltavel.component.apm.config;

/**
 * 配置管理
 */
public class APMConfig {

    /**
     * Name of the cached config text that APMConfigManager.parseLocalConfig reads through
     * FileUtils.readFile and parses as JSON.
     */
    public static final String FILE_NAME = "APMConfig.txt";
    /**
     * Plain int codes stored in Report.strategyType; the interface only groups the constants.
     */
    public interface StrategyType {
        int REPORT_BY_COUNT = 1;
        int REPORT_BY_TIME = 2;
    }

    public ANR anr = new ANR();
    public Block block = new Block();
    public Crash crash = new Crash();
    public Network network = new Network();
    public Report report = new Report();
    public Error error = new Error();
    public PageDwell pageDwell = new PageDwell();
    public WxPageLoad wxPageLoad = new WxPageLoad();
    public PageView pageView = new PageView();
    public H5Page h5Page = new H5Page();
    public APMLog log = new APMLog();
    public BodySize bodySize=new BodySize();

    /**
     * The groups are inner, non-static classes, so each instance belongs to the APMConfig that
     * created it.
     */
    public class ANR {
        public boolean enable = false;
        /**
         * 5 * 1000 evaluates to 5000.
         */
        public int threshold = 5 * 1000;
    }

    public class Block {
        public boolean enable = false;
        public boolean enableReportTrace = false;
        public int sampleInterval = 300;
        public int threshold = 300;
    }

    public class Crash {
        public boolean enable = true;
        public boolean enableReportTrace = true;
    }

    public class Network {
        public boolean enable = false;
        public int sample = 10;
    }

    public class Report {
        public int strategyType = StrategyType.REPORT_BY_COUNT;
        public int accumulation = 60;
        public int interval = 120;
    }

    public class Error {
        public boolean enable = false;
    }
    public class PageDwell {
        public boolean enable=false;
        public int sample =10;
    }

    public class WxPageLoad {
        public boolean enable=false;
    }

    public class PageView {
        public boolean enable=false;
    }
    public class H5Page{
        public boolean enable=false;
        public int sample=10;
        /**
         * Both fields default to null; APMH5MonitorJsUpdate does nothing until monitorJsUrl is
         * set, and it reads the script's md5 from the URL's file name.
         */
        public String jsName;
        public String monitorJsUrl;
    }
    public class APMLog {
        public boolean enable=true;
        /**
         * APMConfigManager.notifyChange passes enable and level to APM.setLogLevel.
         */
        public int level=android.util.Log.INFO;
    }

    public class BodySize{
        public boolean enable=false;
        /**
         * 150 * 1024 evaluates to 153600.
         */
        public long maxSize=150*1024;
    }
}
