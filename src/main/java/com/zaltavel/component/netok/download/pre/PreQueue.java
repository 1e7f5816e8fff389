/*
 * FIFO waiting queue keyed by url, kept as two linked lists so that index i of the key list holds
 * the url of the bean at index i of the value list. Every method that changes the queue changes
 * both lists together. It does not reject duplicate urls itself; PreDownloadManager calls contains
 * before addLast.
 */
package com.zaltavel.component.netok.download.pre;

import java.util.LinkedList;

/**
 * 按照先进先出的方式存储等待下载的资源，以url作为key。用来维持一个简陋的等待策略
 */
public class PreQueue {

    //storage
    private LinkedList<String> keyList = new LinkedList<>();
    private LinkedList<PreDownloadBean> valueList = new LinkedList<>();


    public boolean addLast(PreDownloadBean preDownloadBean) {
        if (!PreDownloadBean.isAvailable(preDownloadBean)) {
            return false;
        }
        keyList.addLast(preDownloadBean.getUrl());
        valueList.addLast(preDownloadBean);
        return true;
    }

    public boolean contains(String key) {
        return keyList.contains(key);
    }

    public PreDownloadBean get(int position) {
        if (position < 0 || position >= valueList.size()) {
            return null;
        }
        return valueList.get(position);
    }

    public boolean remove(String key) {
        int indexOf = keyList.indexOf(key);
        if (indexOf >= 0) {
            keyList.remove(indexOf);
            valueList.remove(indexOf);
            return true;
        }
        return false;
    }

    public int size() {
        return keyList.size();
    }

    /**
     * Removes the bean by index, then removes the first key equal to its url. That is the same
     * slot as long as the urls in the queue are distinct.
     */
    public PreDownloadBean remove(int position) {
        if (position < 0 || position >= valueList.size()) {
            return null;
        }
        PreDownloadBean remove = valueList.remove(position);
        if (remove != null) {
            keyList.remove(remove.getUrl());
        }
        return remove;
    }
}
