/*
 * Accepts a file only when its whole name is "cpu" followed by one or more digits, so "cpu0" and
 * "cpu12" pass while "cpufreq" and "cpuidle" do not.
 */
package com.jalvivel.club.common.tools;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries ("cpu0", "cpu1", ...) of the kernel's cpu directory.
 */
final class CpuFileFilter implements FileFilter {

    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
