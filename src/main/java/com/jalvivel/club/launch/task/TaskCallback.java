/*
 * Single-method signal a launch task invokes to report that it has ended.
 */
package com.jalvivel.club.launch.task;

/**
 * 启动任务结束后的回调
 */
public interface TaskCallback {
    void done();
}
