/*
 * Reads a whole file into a String and writes a String to a file, both with the platform default
 * charset. Failures to open or read are reported through FqlNetwork and end in a null result, and
 * a failure to open for writing is reported and returns silently, while other write errors are
 * thrown to the caller.
 */
package com.zaltavel.component.netok;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文本文件读写工具
 */

public class Str2FileUtils {

    public static String readTextFile(File file) {
        // A null or missing file returns null without reporting anything.
        if ((file != null) && file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
                StringBuilder stringBuffer = new StringBuilder();

                while (true) {
                    // Reads one character at a time; the buffered stream underneath keeps this
                    // from hitting the file for every character.
                    int c = inputStreamReader.read();

                    if (c == -1) {
                        break;
                    } else {
                        stringBuffer.append((char) c);
                    }
                }

                String ret = stringBuffer.toString();
                inputStreamReader.close();
                fileInputStream.close();
                bufferedInputStream.close();
                return ret;
            } catch (FileNotFoundException e) {
                // Reported with a different id from general read errors, though the caller sees
                // null in both cases.
                FqlNetwork.uploadErrorMsg(90030007, e, 3);
                return null;
            } catch (IOException e) {
                FqlNetwork.uploadErrorMsg(90030001, e, 3);
                return null;
            }

        } else {
            return null;
        }
    }

    public static void writeTextFile(File file, String content) throws IOException {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // getBytes uses the platform default charset, matching the reader in readTextFile;
            // null content throws NullPointerException.
            bufferedOutputStream.write(content.getBytes());
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // Only a failure to open the file is caught and reported; errors during write or close
            // propagate.
            FqlNetwork.uploadErrorMsg(90030007, e, 3);
        }
    }
}
