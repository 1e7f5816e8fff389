/*
 * Gathers storage facts for the antifraud extras: which external storage paths exist, whether they
 * are mounted or writable, and their total and free byte counts. The primary path comes from the
 * platform only when read-storage permission is granted. Further paths are scraped from the mount
 * command's output and appended after it, so index 0 is the primary path (possibly empty) and
 * index 1 is the first extra card found. Sizes come back as two-element {total, available} arrays
 * that stay {0, 0} when permission, mount state or StatFs fails. Failures are reported through
 * AntiExtraUtil.uploadException, not thrown.
 */
package com.zaltavel.component.antifraud.extra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zaltavel.component.tools.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * SD Card info
 */
public class SDCardInfo {

    /**
     * 检查文件系统是否可写
     */
    public static boolean checkFsWritable(String dir) {
        // A null or empty dir counts as not writable, so isSecondSDMounted can pass a null path
        // from getSecondSDPath straight in.
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File directory = new File(dir);

        //目录不存在且无法创建,返回false
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }

        // Fixed hidden probe name. A leftover from an earlier run is deleted first so that
        // createNewFile does not return false just because the file already exists.
        String fileName = ".keysharetestgzc";

        File f = new File(directory, fileName);
        try {
            if (f.exists()) {
                f.delete();
            }
            // createNewFile returns false if the file still exists, for example when the delete
            // above failed, and that is read as not writable. An IOException or SecurityException
            // lands in the catch and also yields false.
            if (!f.createNewFile()) {
                return false;
            }
            // The probe is removed again so the check leaves the directory as it found it; the
            // result of this delete is not checked.
            f.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 扩展据获取SD卡路径
     *
     * @param context 上下文
     * @return SD卡路径
     */
    public static List<String> getAllSDPath(Context context) {
        // Capacity 2 fits the common case of primary storage plus one card. The primary path is
        // added first even when getFirstSDPath returns the empty string for lack of permission,
        // which keeps list positions fixed for getSecondSDPath.
        List<String> list = new ArrayList<>(2);
        String internal = getFirstSDPath(context);
        list.add(internal);
        InputStream stream = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            // Runs the shell mount command and reads its table line by line; each line lists
            // device, mount point, filesystem type and options separated by spaces.
            stream = Runtime.getRuntime().exec("mount").getInputStream();
            reader = new InputStreamReader(stream);
            br = new BufferedReader(reader);
            String line;

            while ((line = br.readLine()) != null) {
                // Any line containing one of these substrings is skipped. These are plain
                // substring tests on the whole line, so a card whose mount point or options
                // contain, say, data or media is dropped too.
                if (line.contains("secure")) {
                    continue;
                }
                if (line.contains("asec")) {
                    continue;
                }
                if (line.contains("media")) {
                    continue;
                }
                if (line.contains("system")) {
                    continue;
                }
                if (line.contains("cache")) {
                    continue;
                }
                if (line.contains("sys")) {
                    continue;
                }
                if (line.contains("data")) {
                    continue;
                }
                if (line.contains("tmpfs")) {
                    continue;
                }
                if (line.contains("shell")) {
                    continue;
                }
                if (line.contains("root")) {
                    continue;
                }
                if (line.contains("acct")) {
                    continue;
                }
                if (line.contains("proc")) {
                    continue;
                }
                if (line.contains("misc")) {
                    continue;
                }
                if (line.contains("obb")) {
                    continue;
                }

                // Only fat, fuse or ntfs lines are kept, and column 1 is taken as the mount point.
                // For example, /dev/block/vold/179:1 /storage/sdcard1 vfat rw passes every filter,
                // matches on vfat, and gives columns[1] = /storage/sdcard1, which contains sd and
                // is added. Columns are split on single spaces.
                if (line.contains("fat") || line.contains("fuse") || line.contains("ntfs")) {
                    String columns[] = line.split(" ");
                    if (columns.length > 1) {
                        String path = columns[1];
                        if (path != null && path.contains("sd")) {
                            // The contains check keeps the list free of repeats, including a mount
                            // point equal to the primary path already at index 0.
                            if (!list.contains(path)) {
                                list.add(path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failing exec or read is reported and the list built so far is still returned, so
            // callers get at least the primary entry.
            AntiExtraUtil.uploadException(e);
        } finally {
            // The process stream and both readers are closed whether the loop ends normally or
            // through an exception.
            IOUtil.close(br, reader, stream);
        }

        return list;
    }


    /**
     * @param context context
     * @return first sd path
     */
    public static String getFirstSDPath(Context context) {
        // Without READ_EXTERNAL_STORAGE the result is the empty string, not null; getSDSize treats
        // empty as no path and returns {0, 0}.
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            File sdcard = Environment.getExternalStorageDirectory();
            return sdcard.getAbsolutePath();
        }
        return "";
    }

    /**
     * 获取第一个SDCard的大小
     */
    public static long[] getFirstSDSize(Context context) {
        // Defaults to {0, 0}, so unmounted or permission-less primary storage reports zero total
        // and zero free bytes.
        long[] size = {0, 0};
        try {
            if (isFirstSDMounted(context)) {
                final String sdCard = getFirstSDPath(context);
                size = getSDSize(sdCard);
            }
        } catch (Exception e) {
            AntiExtraUtil.uploadException(e);
        }
        return size;
    }

    /**
     * 获取rom大小
     *
     * @return rom size
     */
    public static long[] getRomSize() {
        long[] size = {0, 0};
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Measures the internal data partition with the int-based StatFs getters. The values
            // are widened to long before multiplying, so 4096-byte blocks times 3,000,000 blocks
            // gives 12,288,000,000 bytes without int overflow.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Same {total, available} byte layout as getSDSize.
            size[0] = totalBlocks * blockSize;
            size[1] = blockSize * availableBlocks;
        } catch (Exception e) {
            AntiExtraUtil.uploadException(e);
        }
        return size;
    }

    /**
     * 获取SD卡的大小
     *
     * @param path 路径
     * @return {total, available} 总大小和可用大小
     */
    public static long[] getSDSize(String path) {
        long[] sdCardInfo = {0, 0};
        // An empty path, as from getFirstSDPath without permission, returns {0, 0} before StatFs
        // is built, since StatFs rejects a path it cannot stat.
        if (TextUtils.isEmpty(path)) {
            return sdCardInfo;
        }

        try {
            StatFs sf = new StatFs(path);
            long blockSize;
            long blockCount;
            long availCount;
            // From API 18 the long getters are used; the int getters serve only earlier releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSizeLong();
                blockCount = sf.getBlockCountLong();
                availCount = sf.getAvailableBlocksLong();
            } else {
                //noinspection deprecation
                blockSize = sf.getBlockSize();
                //noinspection deprecation
                blockCount = sf.getBlockCount();
                //noinspection deprecation
                availCount = sf.getAvailableBlocks();
            }
            // Bytes are block count times block size, for total and for blocks available to the
            // app.
            sdCardInfo[0] = blockCount * blockSize;//总大小
            sdCardInfo[1] = blockSize * availCount;//可用
        } catch (Exception e) {
            // StatFs failures are reported and whatever was filled in, normally {0, 0}, is
            // returned.
            AntiExtraUtil.uploadException(e);
        }
        return sdCardInfo;
    }

    /**
     * 扩展据获取SD卡路径
     *
     * @param context 上下文
     * @return SD卡路径
     */
    public static String getSecondSDPath(Context context) {
        // Runs the whole mount scan again on each call. Index 1 is the first path found after the
        // primary entry; with only the primary entry, or an empty one at index 1, the result is
        // null.
        List<String> list = getAllSDPath(context);
        if (list.size() >= 2) {
            String path = list.get(1);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return null;
    }

    /**
     * @param context context
     * @return 主存储卡是否可用,一般情况下主存储卡默认是内部存储器
     */
    public static boolean isFirstSDMounted(Context context) {
        // Mounted means read permission is granted and the primary storage state is exactly
        // MEDIA_MOUNTED; a read-only state does not count.
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return hasPermission && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @param context context
     * @return 不一定是存储卡
     */
    public static boolean isSecondSDMounted(Context context) {
        // Here mounted means the second path exists or can be created and accepts a probe file; a
        // null path from getSecondSDPath gives false.
        String sdCard = getSecondSDPath(context);
        return checkFsWritable(sdCard);
    }
}
