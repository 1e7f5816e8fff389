/*
 * Outcome of one download attempt: a status code and the saved file. PreDownloadManager stores one
 * per url, with status SUCCESS or FAIL.
 */
package com.zaltavel.component.netok.download.pre;

import java.io.File;

/**
 * 记录缓存下载的结果
 */
public class PreResult {

    private int status;
    private File file;

    public static final int NONE = 0;//没任何值
    public static final int PENDING = 1;//已加入等待队列
    public static final int DOWNLOADING = 2;//已加入下载队列,但还没有结果
    public static final int SUCCESS = 3;//存在结果,且已加入缓存
    public static final int FAIL = 4;//无结果,连失败了

    public PreResult() {
        this.status = NONE;
        this.file = null;
    }

    public PreResult(int status, File file) {
        this.status = status;
        this.file = file;
    }


    public File getFile() {
        return file;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Success also needs the file to exist on disk now. A result whose file has since been deleted
     * counts as unsuccessful, and the url is downloaded again.
     */
    public boolean isRealSuccess(){
        if(status != SUCCESS){
            return false;
        }
        if(file == null || !file.exists()){
            return false;
        }
        return true;
    }

    public void refresh(int status, File file) {
        this.status = status;
        this.file = file;
    }
}
