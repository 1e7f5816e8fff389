/*
 * Static helpers for screen metrics and dp/px conversion, matching URL hosts against the domain
 * list from BaseApp, scanning strings for digit runs and substrings, and formatting color and
 * decimal strings. Both domain checks fetch the list on every call and delegate the comparison to
 * hostMatchesDomain. The navigation-bar check and the pre-API-17 screen-size path reach platform
 * classes by reflection and fall back quietly when that fails. The class keeps no fields of its
 * own.
 */
package com.jalvivel.club.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.model.requestbody.bean.DomainConfigBean;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppUtils {

    /**
     * 获取屏幕宽高
     */
    public static Point getRealScreenSize(Activity activity) {
        int widthPixels, heightPixels;

        // From API 17 getRealMetrics is called directly; it gives the full display size, which can
        // exceed the resource metrics used by getScreenSize.
        if (Build.VERSION.SDK_INT > 16) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            widthPixels = realMetrics.widthPixels;
            heightPixels = realMetrics.heightPixels;
        } else {
            // Older versions reach getRealMetrics by reflection; on failure the error is logged
            // and width and height stay 0 from the new DisplayMetrics.
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            Class<?> c;
            try {
                c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
            } catch (Exception e) {
                LogUtils.e(e);
            }
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        }
        Point point = new Point();
        point.set(widthPixels, heightPixels);
        return point;
    }

    /**
     * 获取屏幕宽高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        Point point = new Point();
        point.set(widthPixels, heightPixels);
        return point;
    }

    /**
     * 给定的链接是否包含配置的域名
     */
    public static boolean isInDomainConfig(String url) {
        List<DomainConfigBean.DomainBean> serverConfig = BaseApp.getInstance().getDomainConfig();
        try {
            if (url == null) {
                return false;
            }
            // Parsing errors fall into the catch and give false; a URL without a host, such as a
            // relative path, gives a null host that never matches.
            String host = new URI(url).getHost();
            if (serverConfig != null) {
                if (serverConfig.size() > 0) {
                    for (int i = 0; i < serverConfig.size(); i++) {
                        if (hostMatchesDomain(host, serverConfig.get(i).getDomainUrl())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 给定链接的host是否包含配置的域名
     */
    public static boolean isHostInDomainConfig(String url) {
        List<DomainConfigBean.DomainBean> serverConfig = BaseApp.getInstance().getDomainConfig();
        try {
            // A null url makes the URI constructor throw, which the catch turns into false.
            URI uri = new URI(url);
            String host = uri.getHost();
            if (serverConfig != null) {
                if (serverConfig.size() > 0) {
                    for (int i = 0; i < serverConfig.size(); i++) {
                        if (hostMatchesDomain(host, serverConfig.get(i).getDomainUrl())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * host 是否等于配置的域名或为其子域名
     */
    private static boolean hostMatchesDomain(String host, String domain) {
        if (host == null || domain == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        // Matching is case-insensitive, with spaces and one leading dot stripped from the domain.
        // Example: domain " .Shop.Example" becomes "shop.example"; host "m.shop.example" matches
        // by suffix, but "badshop.example" does not, since the suffix must begin with a dot.
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        // An empty domain would reduce the suffix test to endsWith("."), so it is rejected.
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * 确保hash开始字符#
     */
    public static String ensureHashPrefix(String color) {
        // color must be non-null. Example: "abc" becomes "#abc", and "#abc" is returned unchanged.
        if (color.startsWith("#")) {
            return color;
        }
        return "#" + color;
    }

    /**
     * 返回给定 字符串的最后数字的 开始数字坐标
     */
    public static int lastIndexOfNumberStart(String text) {
        int index = -1;
        // Scans right to left for a digit whose left neighbour is neither a digit nor '-'.
        // Example: "ab12cd34" gives 6; in "x-5" the 5 follows '-', so -1 is returned.
        for (int i = text.length() - 1; i > 0; i--) {
            boolean isNumber = Character.isDigit(text.charAt(i));
            boolean isNotBeforeNumber = !Character.isDigit(text.charAt(i - 1))
                    && !String.valueOf(text.charAt(i - 1)).equals("-");
            if (isNumber && isNotBeforeNumber) {
                return i;
            }
        }
        // The loop reads i - 1 and so stops at index 1; a leading digit is checked here, so "12"
        // gives 0 and empty text gives -1.
        if (text.length() > 0 && Character.isDigit(text.charAt(0))) {
            return 0;
        }
        return index;
    }

    /**
     * 去除多余的0
     */
    public static String trimTrailingZeros(String s) {
        // Only applies when a '.' appears after the first character, so "100" keeps its zeros.
        // Example: "1.500" gives "1.5"; "2.000" gives "2." and then "2".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return s;
    }


    //参数：context上下文       pxValue要转换的px值
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 50 px at
        // density 3 is 16.67 + 0.5, giving 17.
        return (int) (pxValue / scale + 0.5f);
    }


    //    参数：context上下文       dpValue要转换的dp值
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 判断是否啥要拉起的appscheme
     */
    public static boolean startsWithThirdAppScheme(String url) {
        List<String> appSchemeBasicBeanList = BaseApp.getInstance().getThirdAppSchemeList();
        for (String cur : appSchemeBasicBeanList) {
            if (url.startsWith(cur)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取给定字符串中 子串出现的所有坐标
     *
     * @param regex 要查找的子串
     * @param text  字符串
     * @return 下标 集合
     */
    public static List<Integer> findAllIndexes(String regex, String text) {
        int currentIndex = 0;
        // indexOf takes the argument as literal text, so regex symbols match themselves.
        currentIndex = text.indexOf(regex);

        List<Integer> indexes = new ArrayList<>();
        if (currentIndex != -1) {
            indexes.add(currentIndex);
        }
        while (currentIndex != -1) {
            // Restarting one past the last hit counts overlapping matches: "aa" in "aaaa" gives
            // [0, 1, 2].
            currentIndex = text.indexOf(regex, currentIndex + 1);
            if (currentIndex != -1) {
                indexes.add(currentIndex);
            }
        }

        return indexes;
    }


    /**
     * 返回给定字符串 从指定 下标 之后 连续数字值 的最后一个下标
     *
     * @param fromIndex 指定下标
     * @param text      给定字符串
     */
    public static int nextNonNumberIndex(int fromIndex, String text) {
        // Defaults to the last index for a run that reaches the end of the text. Example: "ab-12x"
        // from index 1 passes '-', '1' and '2', then stops at 'x', giving 4; a non-digit at
        // fromIndex + 1 gives fromIndex.
        int matchLength = text.length() - 1;
        int i = fromIndex + 1;
        while (i < text.length()) {
            boolean isNumber = Character.isDigit(text.charAt(i))
                    || String.valueOf(text.charAt(i)).equals("-");
            if (isNumber) {
                i++;
            } else {
                matchLength = i - 1;
                break;
            }

        }

        return matchLength;
    }


    public static float dp2pxFloat(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same sum as dp2px without the int cast, so the 0.5 stays in the result: 10 dp at density
        // 2 gives 20.5.
        return (dpValue * scale + 0.5f);
    }


    /**
     * 截取两个$之间字符串，不含标识或只有一个$时返回null
     */
    public static String extractBetweenDollars(String source) {
        // Returns null unless the lowercased text contains the fixed marker string.
        if (!source.toLowerCase().contains("乐卡app")) {
            return null;
        }
        String result = null;

        int startIndex = source.indexOf("$");
        int endIndex = source.lastIndexOf("$");

        // With one '$' or none, the first and last index coincide and null is returned; inner '$'
        // characters are kept, so "a$b$c$d" gives "b$c".
        if (startIndex != endIndex) {
            startIndex += 1; // 加 1 以排除第一个 $
            result = source.substring(startIndex, endIndex);
        }

        return result;
    }

    /**
     * color 转16进制
     *
     * @param color 8位或6位 硬编码颜色
     */
    public static String colorToHex(int color) {
        int alpha = 0xFF000000;
        int red = 0x00FF0000;
        int green = 0x0000FF00;
        int blue = 0x000000FF;
        // OR-ing the four masked channels rebuilds color itself, so the result is "#" plus its
        // unpadded hex: 0xFF00FF00 gives "#ff00ff00", and 0x00FF0000 gives "#ff0000".
        return "#" + Integer.toHexString(color & alpha | color & red | color & green | color & blue);
    }








    /**
    * 检查是否有虚拟按键
    */
    public static boolean hasNavigationBar(Context context)
    {
        Resources rs = context.getResources();
        boolean hasNavigationBar = false;
        // Starts from the framework's config_showNavigationBar; if that resource is missing (id
        // 0), false is kept.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0)
        {
            hasNavigationBar = rs.getBoolean(id);
        }
        try
        {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read by reflection, overrides it: "1" forces
            // false and "0" forces true; other values, or a reflection failure, keep the resource
            // value.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride))
            {
                hasNavigationBar = false;
            }
            else if ("0".equals(navBarOverride))
            {
                hasNavigationBar = true;
            }
        }
        catch (Exception e)
        {

        }
        return hasNavigationBar;
    }



}
