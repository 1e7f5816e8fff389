/*
 * Static helpers read CPU, baseband and kernel details from sysfs, procfs and system properties
 * for the device fingerprint. Each reader catches its own failures, hands the throwable to
 * DeviceFingerManager.uploadException, and returns a fallback value instead of throwing. The
 * fallback is "N/A", "" or null depending on the method, so callers can gather several values
 * without try blocks. The methods share no state and can be called in any order.
 */
package com.zaltavel.component.antifraud.finger;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Describe: 读取cpu配置信息
 */
public class CpuInfo {

    /**
     * 获取CPU最大频率（单位KHZ）
     */
    public static String getMaxCpuFreq() {
        String result = "";
        try {
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder builder = new ProcessBuilder(cmd);
            Process process = builder.start();
            InputStream in = process.getInputStream();
            // Output is read in 24-byte chunks. Unfilled buffer bytes are zero and decode to
            // U+0000, which the final trim strips because it removes characters up to a space. For
            // example, cat writing "1804800\n" fills 8 bytes and trim turns the result into
            // "1804800".
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (Throwable e) {
            DeviceFingerManager.uploadException(e);
            // Any failure, such as a missing file or a process that cannot start, gives "N/A",
            // which trim leaves unchanged.
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * 获取CPU最小频率（单位KHZ）
     */
    public static String getMinCpuFreq() {
        String result = "";
        try {
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder builder = new ProcessBuilder(cmd);
            Process process = builder.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                // Works the same way as getMaxCpuFreq, but on the minimum-frequency file.
                result = result + new String(re);
            }
            in.close();
        } catch (Throwable e) {
            DeviceFingerManager.uploadException(e);
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * 获取CPU当前频率（单位KHZ）
     */
    public static String getCurCpuFreq() {
        // Starts as "N/A", so a failed open or an empty file keeps it. An empty file makes
        // readLine return null, and the trim then throws and is caught.
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (Throwable e) {
            DeviceFingerManager.uploadException(e);
        }
        return result;
    }

    /**
     * 获取CPU名字
     */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // Only the first line of /proc/cpuinfo is used. The limit of 2 keeps any later colons
            // in the value, e.g. "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor
            // rev 4". A line with no colon-plus-space returns null.
            String[] array = text.split(":\\s+", 2);
            if (array.length >= 2) {
                return array[1];
            }
        } catch (Throwable e) {
            DeviceFingerManager.uploadException(e);
        }
        return null;
    }

    /**
     * 基带获取方式
     */
    public static String getBaseBandVersion() {
        // API level 27 and above return "" without reading anything.
        if (Build.VERSION.SDK_INT >= 27) {
            return "";
        } else {
            String model = "";
            try {
                // Reads a hidden system class through reflection. get(key, default) yields "no
                // message" when the property is unset, and a failure at any reflective step leaves
                // model as "".
                Class<?> c = Class.forName("android.os.SystemProperties");
                //获取SystemProperties的实例
                Object in = c.newInstance();
                //获取SystemProperties的get()方法
                Method get = c.getMethod("get", String.class, String.class);
                model = (String) (get.invoke(in, "gsm.version.baseband", "no message"));
            } catch (Throwable e) {
                DeviceFingerManager.uploadException(e);
            }
            return model;
        }
    }


    /**
     * get android os kernel version
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getKernelVersion() {

        Process process = null;
        try {
            // If exec throws, process stays null and the method returns "".
            process = Runtime.getRuntime().exec("cat " + "/proc/version");
        } catch (Exception e) {
            DeviceFingerManager.uploadException(e);
        }

        // get the output line
        if (process == null) {
            return "";
        }
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 8 * 1024);

        String result = "";
        String line;
        // get the whole standard output string
        try {
            while ((line = brout.readLine()) != null) {
                // Lines are joined with no separator between them.
                result += line;
            }
        } catch (Exception e) {
            DeviceFingerManager.uploadException(e);
        }

        try {
            // 获得内核版本
            if (!TextUtils.isEmpty(result)) {
                // Keeps the text after the first "version " (8 characters) up to the next space,
                // e.g. "Linux version 4.9.112 (gcc ...)" gives "4.9.112". If no space follows,
                // substring(0, -1) throws, and the catch makes the method return "".
                String kernelVer = result.substring(result.indexOf("version ") + 8);
                return kernelVer.substring(0, kernelVer.indexOf(" "));
            }
        } catch (Throwable e) {
            DeviceFingerManager.uploadException(e);
        }
        return "";
    }

}
