/*
 * Extracts the first .so entry of a gzip-compressed tar file to a fixed target path. The streams
 * are layered as file, buffer, gzip, then tar with a 2048-byte block size. Entries are read in
 * order, directories and entries not ending in ".so" are skipped, and reading stops once the first
 * .so entry has been copied. The extension match ignores case, so "lib/libx.SO" counts. Failures
 * are reported through ErrorReportHelper, logged, and turned into a false result.
 */
package com.jalvivel.club.sodynamic;

import android.text.TextUtils;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class SoFileExtractor {

    /**
     * 解压输入流到本地
     *
     * @param inputFilePath 输入文件路径
     * @param targetPath    输出文件路径
     */
    public static boolean extractSoFile(String inputFilePath, String targetPath) {
        // 只有成功写出 .so 文件时才返回 true
        boolean extractSuccess = false;
        TarArchiveInputStream gIn = null;
        try {
            File inputFile = new File(inputFilePath);
            // A missing input file returns false before any stream is opened, and nothing is
            // reported.
            if (!inputFile.exists()) {
                extractSuccess = false;
                return extractSuccess;
            }
            // Closing gIn in the finally block also closes every stream beneath it.
            gIn = new TarArchiveInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(inputFilePath))), 2048);
            TarArchiveEntry entry;
            // Entries are walked until none is left; directory entries are skipped.
            while ((entry = gIn.getNextTarEntry()) != null) {
                String entryName;
                if (entry.isDirectory()) {
                    continue;
                } else {
                    entryName = entry.getName();
                }

                // The output always goes to targetPath, so the entry's own name never changes
                // where the bytes land.
                if (!TextUtils.isEmpty(entryName) && entryName.toLowerCase().endsWith(".so")) {
                    File outputFile = new File(targetPath);
                    // An existing target is not deleted; FileOutputStream truncates it when
                    // opened.
                    if (!outputFile.exists()) {
                        File outputFileParentDir = outputFile.getParentFile();
                        if (!outputFileParentDir.exists()) {
                            outputFileParentDir.mkdirs();
                        }
                        outputFile.createNewFile();
                    }
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(outputFile);
                        byte[] b = new byte[2048];
                        int length;
                        // gIn.read returns only the current entry's bytes and then -1, so the loop
                        // copies exactly this entry. Example: a 5000-byte entry is written as
                        // 2048, 2048 and 904 bytes.
                        while ((length = gIn.read(b)) > 0) {
                            fileOutputStream.write(b, 0, length);
                        }
                        fileOutputStream.flush();
                        // Set only after every byte has been written and flushed; an empty .so
                        // entry also counts as success.
                        extractSuccess = true;
                    } catch (IOException e) {
                        // A write failure can leave a partial file at the target, and the loop
                        // still ends at the break below.
                        ErrorReportHelper.reportThrowable(90062300, e, 6);
                        LogUtils.e(e.toString());
                        extractSuccess = false;
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Only the first .so entry is extracted; later entries are never read.
                    break;
                } else {
                    continue;
                }
            }
        } catch (IOException e) {
            // Covers failures in opening or walking the archive, such as input that is not gzip
            // data.
            ErrorReportHelper.reportThrowable(90062300, e, 6);
            LogUtils.e(e.toString());
            extractSuccess = false;
        } finally {
            if (gIn != null) {
                try {
                    gIn.close();
                } catch (IOException e) {
                    ErrorReportHelper.reportThrowable(90062300, e, 6);
                    LogUtils.e(e.toString());
                }
            }
        }
        // False when the archive holds no .so entry, because the flag keeps its initial value.
        return extractSuccess;
    }

}
