/*
 * Downloads a url into saveDir/saveName in one pass and skips the network when a matching finished
 * download is already on disk. A SharedPreferences file named downloadRec maps a key built from
 * saveName and the hash of the target path to the url hash plus the verified length. download
 * checks that record before fetching and writes it only after all bytes have arrived. The returned
 * Observable does its work on whichever thread subscribes, emits DownloadStatus progress, and then
 * completes or errors.
 */
package com.zaltavel.component.netok.download;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.net.DownloadStatus;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.RetrofitProvider;
import com.zaltavel.component.netok.download.function.DownloadService;
import com.zaltavel.component.tools.IOUtil;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.tools.NetHelper;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class NormalDownload {

    /**
     * Size in bytes of each read; each chunk is written out before progress is recomputed.
     */
    private static final int BUFFER = 8192;
    /**
     * Created lazily by getInstance. Instances hold no per-download state, so one serves every
     * caller.
     */
    private static NormalDownload sInstance = null;
    /**
     * Opened lazily by the synchronized getSp, which needs FqlNetwork's Context to be available
     * first.
     */
    private static SharedPreferences sSp = null;
    private static final String REC_SUFFIX = "_rec";

    private NormalDownload(){
    }
    private <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Observable<ActivityEvent> lifecycle,
                                                   @NonNull ActivityEvent event){
        return  RxLifecycle.bindUntilEvent(lifecycle, event);
    }
    // 判断下载记录文件名的md5值是否匹配
    private static  boolean  checkFileRecord(String key,String value){
        // A key with no record reads as the empty string, which never equals a stored value of the
        // form hash_length.
        String recoreVlaue = getSp().getString(key,"");
        return recoreVlaue.equals(value);
    }

    /**
     * Double-checked locking: the lock is taken only while sInstance is still null.
     */
    public static NormalDownload getInstance(){
        if(sInstance==null){
            synchronized (NormalDownload.class){
                if(sInstance==null){
                    sInstance = new NormalDownload();
                }
            }
        }
        return sInstance;
    }
    private static synchronized SharedPreferences getSp(){
        if (sSp==null){
            sSp = FqlNetwork.getContext().getSharedPreferences("downloadRec",Context.MODE_PRIVATE);
        }
        return sSp;
    }

    private static  void writeFileRecord(String key, String value){
        // apply updates the in-memory record at once and writes it to disk in the background.
        getSp().edit().putString(key,value).apply();
    }
    public Observable<DownloadStatus> download(@NonNull final String url,
                                              @NonNull final String saveName,
                                              @NonNull final String saveDir,
                                              Observable<ActivityEvent> lifecycle){
        Observable<DownloadStatus> observable =  Observable.create(new Observable.OnSubscribe<DownloadStatus>() {
            @Override
            public void call(Subscriber<? super DownloadStatus> subscriber) {
                subscriber.onStart();

                InputStream bis = null;
                OutputStream bos = null;
                OutputStream fos = null;
                try {
                    // 比较url md5 和 存入文件中的文件大小md5 值是否一致
                    String urlMD5=MD5.getMessageDigest(url);
                    File file_check = new File(saveDir, saveName);
                    String dirOfName = MD5.getMessageDigest(file_check.getAbsolutePath());

                    // For saveName app.apk in /sdcard/dl the key is "app.apk_" followed by the MD5
                    // of "/sdcard/dl/app.apk", so the same name in another folder gets its own
                    // record.
                    String record_key = saveName + "_" + dirOfName;
                    if (file_check.exists()){
                        // 读取文件大小记录文件
                        long fileLength = file_check.length();
                        String record_value = urlMD5+"_"+fileLength;
                        // A cache hit needs a non-empty file whose length and url hash both match
                        // the record, so a 2048-byte file passes only if the record reads
                        // urlMD5_2048. A hit emits one full status and completes without touching
                        // the network. A miss deletes the file so it is fetched anew.
                        if (fileLength > 0 && checkFileRecord(record_key,record_value)) {
                            subscriber.onNext(new DownloadStatus(fileLength,fileLength ));
                            subscriber.onCompleted();
                            return;
                        } else {
                            file_check.delete();
                        }
                    }else{
                        // 创建文件所在的文件夹
                        File dir = file_check.getParentFile();
                        // Parent folders are created only when the file is absent; a failed mkdirs
                        // ends the stream with FileNotFoundException.
                        if(!dir.exists()){
                            boolean mkdirs = dir.mkdirs();
                            if (!mkdirs){
                                throw new FileNotFoundException("文件夹创建失败:"+dir.getAbsolutePath());
                            }
                        }
                    }
                    // 链接网络
                    if (!NetHelper.isConnected(FqlNetwork.getContext())) {
                        // Code 1007 is raised when no network is connected, before any request is
                        // made.
                        throw new NetworkException(1007);
                    }

                    // execute runs the request synchronously on the subscribing thread, which
                    // DownloadManager puts on the IO scheduler.
                    Response<ResponseBody> response =  RetrofitProvider
                            .getIoRetrofit()
                            .create(DownloadService.class)
                            .normalDownload(url)
                            .execute();
                    // A response outside 2xx fails with code 1008 and carries the HTTP status
                    // code.
                    if (!response.isSuccessful()){
                        throw  new NetworkException(1008, "哎呀，网络貌似出了点状况[" + response.code() + "]").setResponseCode(response.code());
                    }
                    ResponseBody responseBody = response.body();
                    // 获取size
                    long contentLength = responseBody.contentLength();
                    InputStream in = responseBody.byteStream();

                    // 创建file 输入输出流
                    File file = new File(saveDir,saveName);
                    // append is false, so any content left by an earlier attempt is overwritten.
                    fos = new FileOutputStream(file.getAbsolutePath(), false);

                    bos = new BufferedOutputStream(fos);
                    bis = new BufferedInputStream(in);

                    byte[] datas = new byte[BUFFER];
                    long totalBytes = 0;
                    long currentBytes = 0;
                    int progress = 0;
                    // 上一次通知的进度百分比
                    int lastProgress = 0;
                    // totalBytes holds the count of the last read, not a running total;
                    // currentBytes accumulates.
                    while ((totalBytes = bis.read(datas)) != -1) {

                        currentBytes += totalBytes;
                        bos.write(datas, 0, (int) totalBytes);
                        if(contentLength>0 ){
                            // A status is emitted only when the whole-percent value rises. With
                            // contentLength 200000, a first full read gives 8192*100/200000 = 4,
                            // so one status goes out and the next waits for 5 or more. This keeps
                            // progress events to about 100.
                            progress = (int) (currentBytes * 100 / contentLength);
                            if (progress > lastProgress) {
                                subscriber.onNext(new DownloadStatus(currentBytes, contentLength));
                                lastProgress = progress;
                            }
                        }
                    }
                    bos.flush();
                    // With an unknown length of 0 or -1 the loop emits no progress. The byte count
                    // read becomes the total, and one status is sent here.
                    if(contentLength<=0){
                        contentLength = currentBytes;
                        subscriber.onNext(new DownloadStatus(currentBytes, contentLength));
                    }

                    // A body shorter or longer than its declared length fails the stream and
                    // writes no record, so the next call downloads again.
                    if(contentLength!=currentBytes){
                        throw new Exception("不完整的数据包");
                    }
                    // 记录信息如果存在，不存在的话，创建返回的记录信息，确保url和size一致
                    // 存入 md5 文件名 , md5 文件大小
                    File saveFileBefore = new File(saveDir,saveName);
                    long fileLengthBefore = -1;
                    if(saveFileBefore.exists()){
                        fileLengthBefore = saveFileBefore.length();
                    }

                    // The value pairs the url hash with the verified length, matching what the
                    // cache check rebuilds from the file on disk.
                    String downloadValueInfo = urlMD5+"_"+contentLength;
                    writeFileRecord(record_key,downloadValueInfo);

                    File saveFileAfter = new File(saveDir,saveName);
                    long fileLengthAfter = -1;
                    if(saveFileAfter.exists()){
                        fileLengthAfter = saveFileAfter.length();
                    }

                    // File lengths read just before and after writing the record are compared. If
                    // they differ and the file is now under 50 bytes, a report is uploaded under
                    // 90051019.
                    if(fileLengthBefore!=fileLengthAfter&&fileLengthAfter<50){
                        FqlNetwork.uploadErrorMsg(90051019,
                                saveName + "文件下载异常 write record之前 "+fileLengthBefore+",write record之后 "+fileLengthAfter,
                                90051019);
                    }

                    subscriber.onCompleted();
                } catch (Throwable e) {
                    // Every failure, including the explicit throws above, reaches the subscriber
                    // as onError.
                    subscriber.onError(e);
                } finally {
                    // Runs on every path, including the cache-hit return.
                    IOUtil.close(bos, bis, fos);
                }
            }
        }).onBackpressureLatest();
        // With a lifecycle the stream is unsubscribed at activity DESTROY; without one it runs
        // until it completes or errors.
        return  lifecycle != null ? observable.compose(this.<DownloadStatus>bindUntilEvent(lifecycle, ActivityEvent.DESTROY)) : observable;
    }
}
