/*
 * Re-runs SoDynamicManager.startLoad with the same arguments when the main-thread task fires.
 * startLoad schedules it with a 2000 ms delay while a preload of the same so is still downloading,
 * so it works as a polling retry.
 */
package com.jalvivel.club.sodynamic;

import com.jalvivel.club.common.tools.MainThreadUtils;

/**
 * 延时加载so的任务
 *
 */
class DelayedLoadTask implements MainThreadUtils.Task {

    final SoDynamicManager manager;
    final String url;
    final String md5;
    final int version;
    final String soMd5;
    final String soName;
    final String fileName;

    DelayedLoadTask(SoDynamicManager manager, String url, String md5, int version, String soMd5, String soName, String fileName) {
        this.manager = manager;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.soMd5 = soMd5;
        this.soName = soName;
        this.fileName = fileName;
    }

    @Override
    public Object execute() {
        manager.startLoad(url, md5, version, soMd5, soName, fileName);
        return null;
    }
}
