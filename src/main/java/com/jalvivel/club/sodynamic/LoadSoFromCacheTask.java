/*
 * Thread-pool task that reads the stored SoConfig and finds the entry for soName. It hands that
 * entry's url, hashes, version and file name to SoDynamicManager.startLoad, and any missing piece
 * ends the attempt with error [1001].
 */
package com.jalvivel.club.sodynamic;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.tools.threadpool.AbstractTask;

/**
 * 在线程池中读取so配置并加载的任务
 *
 */
class LoadSoFromCacheTask extends AbstractTask {

    final SoDynamicManager manager;
    final String soName;

    LoadSoFromCacheTask(SoDynamicManager manager, int priority, String soName) {
        super(priority);
        this.manager = manager;
        this.soName = soName;
    }

    @Override
    public void run() {
        SoConfig soConfig = SoVersionStore.getInstance(BaseApp.getInstance().getApplicationContext()).getConfig();
        // A null config, a null map and an empty map all report the same [1001] code.
        if (soConfig == null || soConfig.soFiles == null || soConfig.soFiles.size() <= 0) {
            manager.notifyError("[1001]");
            return;
        }
        SoFileInfo soInfo = soConfig.soFiles.get(soName);
        if (soInfo == null) {
            manager.notifyError("[1001]");
            return;
        }
        manager.startLoad(soInfo.url, soInfo.md5, soInfo.version, soInfo.soMd5, soName, soInfo.fileName);
    }
}
