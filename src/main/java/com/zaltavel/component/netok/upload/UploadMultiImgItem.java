/*
 * Plain holder for one uploaded file as filled by UploadMultiImagesResult, where allUrl is domain
 * followed by url.
 */
package com.zaltavel.component.netok.upload;

public class UploadMultiImgItem
{
    public int id;
    public String domain;
    public String filename;
    public int retCodeForFile;
    public String retMsgForFile;
    public String src;
    public String url;
    public String allUrl;
}
