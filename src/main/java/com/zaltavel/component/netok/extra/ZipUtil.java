/*
 * Writes zip archives from files and directory trees using java.util.zip. Both public methods open
 * one output stream and pass each item to zipFileOrDirectory. That method recurses into
 * directories and writes one entry per regular file, named by a slash-separated path. Failures
 * while zipping are rethrown, while errors closing a stream are only printed.
 */
package com.zaltavel.component.netok.extra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {


    /**
     * 压缩一个文件或文件夹
     */
    public static void zip(String released, String saved) throws IOException {

        // A single file becomes one entry with its name. For a directory only its contents are
        // added, not the directory itself, so its children sit at the archive root. An existing
        // target file is truncated by FileOutputStream.
        ZipOutputStream out = null;
        try {
            File savedFile = new File(saved);
            File releasedFile = new File(released);
            out = new ZipOutputStream(new FileOutputStream(savedFile));
            if (releasedFile.isFile()) {
                zipFileOrDirectory(out, releasedFile, "");
            } else {
                File[] entries = releasedFile.listFiles();
                for (File entry : entries) {
                    zipFileOrDirectory(out, entry, "");
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * baseName is the path prefix inside the archive. Zipping a directory a that holds b.txt and
     * c/d.txt gives entries b.txt and c/d.txt, because c recurses with the prefix "c/". Empty
     * directories add no entry.
     */
    private static void zipFileOrDirectory(ZipOutputStream out,
                                           File fileToZip, String baseName) throws IOException {

        FileInputStream in = null;
        try {
            if (fileToZip.isDirectory()) {
                File[] files = fileToZip.listFiles();
                for (File file : files) {
                    zipFileOrDirectory(out, file, baseName + fileToZip.getName() + "/");
                }
            } else {

                // Copies the file into its entry in 4096-byte chunks. closeEntry ends the entry
                // before the next putNextEntry.
                byte[] buffer = new byte[4096];
                int bytesRead;
                in = new FileInputStream(fileToZip);
                ZipEntry entry = new ZipEntry(baseName + fileToZip.getName());
                out.putNextEntry(entry);
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.closeEntry();

            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩多个文件，已存在的目标文件会先被删除
     */
    public static void zip(List<File> notReleasedList, String saved) throws IOException {
        // Each list item goes in at the archive root: a file under its own name, a directory as a
        // folder with its contents. Any existing target is deleted first.
        ZipOutputStream out = null;
        try {

            File savedFile = new File(saved);
            if (savedFile.exists()) {
                savedFile.delete();

            }
            out = new ZipOutputStream(new FileOutputStream(savedFile));
            for (File file : notReleasedList) {
                zipFileOrDirectory(out, file, "");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


}
