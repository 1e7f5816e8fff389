/*
 * Reads the current APM config and turns the block checker and the ANR checker on or off, each on
 * its own. Calling it again after a config change applies the new flags.
 */
package com.zaltavel.component.apm.monitor.block;

import com.zaltavel.component.apm.config.APMConfig;
import com.zaltavel.component.apm.config.APMConfigManager;

/**
 * Starts and stops the block and ANR monitors as the current config says, each time the config
 * changes.
 */
public class BlockManager {

    private static final BlockManager INSTANCE = new BlockManager();

    private BlockManager() {
    }

    public static BlockManager getInstance() {
        return INSTANCE;
    }

    public void setBlockCheckerEnable() {
        APMConfig config = APMConfigManager.getConfig();
        if (config.block.enable) {
            BlockChecker.getInstance().start();
        } else {
            BlockChecker.getInstance().stop();
        }
        if (config.anr.enable) {
            // The ANR threshold from the config is passed in on every start.
            ANRChecker.getInstance().start(config.anr.threshold);
        } else {
            ANRChecker.getInstance().stop();
        }
    }
}
