/*
 * Describes one upload: the data to send (a file, a path, image bytes or bitmaps), its scene, form
 * field name, suffix, extra arguments, result class, callback and target URL. Setters return this
 * for chaining. Each data setter also sets type, single-file mode and URL, so the last one called
 * wins. UploadHelper reads the getters to build a multipart body for a single file or a form body
 * of Base64 images. parseData turns the server's reply into an instance of the bound UploadResult
 * class and rejects a non-zero return code.
 */
package com.zaltavel.component.netok.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.net.NetworkException;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class UploadEntity {

    public static final String UPLOAD_BASE64_URL = "https://static.upload-host.example/upload4base64";
    /**
     * Already carries a query string, so UploadHelper.getUrlWithParameter appends its parameters
     * with '&'.
     */
    public static final String UPLOAD_FILE_URL = "https://static.upload-host.example/upload?output_type=json";

    /**
     * The upload server's address (ending in '/') that the two URLs above take instead of their
     * own host; a run on this machine points it at a server there.
     */
    private static final String UPLOAD_HOST = "https://static.upload-host.example/";
    /**
     * Static and shared by every entity. setBaseUrl affects only URLs computed afterwards, that
     * is, new entities and later data setters.
     */
    private static String baseUrl = UPLOAD_HOST;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Replaces the UPLOAD_HOST prefix with baseUrl by cutting UPLOAD_HOST.length() characters.
     * UPLOAD_FILE_URL becomes baseUrl + "upload?output_type=json". The url must start with
     * UPLOAD_HOST; a shorter one throws StringIndexOutOfBoundsException.
     */
    private static String onBaseUrl(String url) {
        return baseUrl + url.substring(UPLOAD_HOST.length());
    }

    //////////////////////////////////系统默认使用场景/////////////////////////////
    //应用内log上传接口
    public static final String SCENES_APP_LOG = "applog";
    //银行卡上传接口
    public static final String SCENES_BANKCARD = "bankcard";
    //人脸视频上传接口
    public static final String SCENES_HUMAN_VIDEO = "tmpHumanVideo";
    /////////////////////////////////////////////////////////////////////

    //txt文件后缀名
    public static final String FILE_SUFFIX_TXT = ".txt";

    //上传场景
    private String scenes = "";

    //上传数据key
    private String name = "file";

    //上传类型 file/image
    private String type = "file";

    //上传后追加后缀
    private String fileSuffix = "";

    //实际上传内容 (File、String)/(byte[]、Bitmap[]、List<byte[]>)
    private Object data = null;

    //上传附加参数 (key、value 交替)
    private String[] imageArgus = null;

    //上传顶层解析实体类 必传参数
    private Class<? extends UploadResult> resolveClazz;

    private UploadCallback callback;
    //上传地址
    private String requestUrl = onBaseUrl(UPLOAD_FILE_URL);
    //图片上传Base64时图片压缩质量
    private int bitmapQuality = 100;

    /**
     * Set true by both setSingleFile overloads and false by every image setter.
     */
    private boolean isSingleFile = false;

    /**
     * parseData throws unless a result class is bound, here or later through setResolveClass.
     */
    public UploadEntity(Class<? extends UploadResult> resoleClazz) {

        this.resolveClazz = resoleClazz;
    }

    private UploadEntity() {
    }

    /**
     * Ends the upstream when the lifecycle emits event. It is a generic counterpart of
     * UploadHelper's private binder.
     */
    public <F> LifecycleTransformer<F> bindUntilEvent(@NonNull Observable<ActivityEvent> lifecycle,
                                                      @NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    public UploadEntity setScenes(String scenes) {
        this.scenes = scenes;
        return this;
    }

    public UploadEntity setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public UploadCallback getCallback() {
        return callback;
    }

    /**
     * Keys and values alternate; UploadHelper adds a pair only when both the key and the value are
     * non-empty.
     */
    public UploadEntity setImageArgus(String... imageArgus) {
        this.imageArgus = imageArgus;
        return this;
    }

    /**
     * Image setters switch to type image and the Base64 URL, replacing any URL set earlier through
     * setRequestUrl.
     */
    public UploadEntity setImage(byte[] mData) {

        this.isSingleFile = false;
        this.type = "image";
        this.data = mData;
        this.requestUrl = onBaseUrl(UPLOAD_BASE64_URL);
        return this;
    }

    public UploadEntity setSingleFile(File mData) {

        this.isSingleFile = true;
        this.type = "file";
        this.data = mData;
        this.requestUrl = onBaseUrl(UPLOAD_FILE_URL);
        return this;
    }

    /**
     * The path stays a String and is resolved to a File only in getFile, so the file may be
     * created after this call.
     */
    public UploadEntity setSingleFile(String mData) {

        this.isSingleFile = true;
        this.type = "file";
        this.data = mData;
        this.requestUrl = onBaseUrl(UPLOAD_FILE_URL);
        return this;
    }

    /**
     * The list is stored as given. getImageBytes returns it directly when its first element is a
     * byte[].
     */
    public UploadEntity setImages(List<byte[]> mData) {

        this.isSingleFile = false;
        this.type = "image";
        this.data = mData;
        this.requestUrl = onBaseUrl(UPLOAD_BASE64_URL);
        return this;
    }

    /**
     * Bitmaps are compressed only when getImageBytes runs, using the bitmapQuality at that moment,
     * so setBitmapQuality may come after this call.
     */
    public UploadEntity setBitmap(Bitmap... mData) {

        this.isSingleFile = false;
        this.type = "image";
        this.data = mData;
        this.requestUrl = onBaseUrl(UPLOAD_BASE64_URL);
        return this;
    }

    /**
     * A null or empty list becomes a one-element array holding null. getImageBytes skips that
     * entry and returns an empty list, which UploadHelper rejects with IllegalArgumentException.
     */
    public UploadEntity setBitmap(List<Bitmap> mData) {
        if (mData == null || mData.size() == 0) {
            return this.setBitmap(new Bitmap[]{null});
        } else {
            return this.setBitmap(mData.toArray(new Bitmap[mData.size()]));
        }
    }

    /**
     * Overrides the URL, but a data setter called afterwards resets it.
     */
    public UploadEntity setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    /**
     * A null name is tolerated, because getDispositionName falls back to "file".
     */
    public UploadEntity setDispositionName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 设置文件名后缀
     *
     * @param mSuffix 追加在文件名后的后缀
     * @return UploadEntity
     */
    public UploadEntity setFileSuffix(String mSuffix) {
        // Null is stored as "" so that UploadHelper's name concatenation never appends the text
        // "null".
        if (mSuffix == null) {
            this.fileSuffix = "";
        } else {
            this.fileSuffix = mSuffix;
        }
        return this;
    }

    /**
     * 设置Bitmap压缩质量
     *
     * @param mQuality 区间 [1-100]
     * @return UploadEntity
     */
    public UploadEntity setBitmapQuality(int mQuality) {
        // Values outside 1 to 100 are ignored, keeping the previous quality, which starts at 100.
        if (mQuality > 0 && mQuality <= 100) {
            this.bitmapQuality = mQuality;
        }
        return this;
    }

    /**
     * 解析类绑定
     */
    public void setResolveClass(Class<? extends UploadResult> mClass) {
        this.resolveClazz = mClass;
    }

    /**
     * Returns a File only when the data is a File or String path naming an existing regular file.
     * Directories, missing paths and image data give null, which UploadHelper turns into
     * IllegalArgumentException.
     */
    public File getFile() {

        if (data == null) {
            return null;
        } else if (data instanceof File) {
            File file = (File) data;
            return (file.isFile() && file.exists()) ? file : null;
        } else if (data instanceof String) {
            String dataPath = (String) data;
            File file = new File(dataPath);
            return (file.isFile() && file.exists()) ? file : null;
        } else {
            return null;
        }
    }

    /**
     * Normalises the three image forms into a list of byte arrays. A single byte[] is wrapped in a
     * one-element list. Null data, an empty list, a list whose first element isn't a byte[], and
     * any other data type all give null.
     */
    public List<byte[]> getImageBytes() {

        if (data == null) {
            return null;
        }

        List<byte[]> imageBytes = null;

        if (data instanceof byte[]) {

            imageBytes = new ArrayList<>(1);
            imageBytes.add((byte[]) data);
        } else if (data instanceof Bitmap[]) {
            Bitmap[] mBitmaps = (Bitmap[]) data;
            imageBytes = new ArrayList<>(mBitmaps.length);

            for (Bitmap mBitmap : mBitmaps) {

                // Null bitmaps are skipped; each other bitmap is JPEG-encoded at bitmapQuality,
                // and its buffer is closed afterwards.
                if (mBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, baos);
                    imageBytes.add(baos.toByteArray());
                    UploadHelper.close(baos);
                }
            }
        } else if (data instanceof List) {
            List mList = (List) data;
            if (mList.size() > 0) {
                // Only the first element is checked before the list is returned as is, without
                // copying.
                if (mList.get(0) instanceof byte[]) {
                    imageBytes = (List<byte[]>) data;
                }
            }
        }

        return imageBytes;
    }

    public String getType() {
        return type;
    }

    public String[] getImageArgus() {
        return imageArgus;
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public String getScenes() {
        return scenes;
    }

    public String getDispositionName() {
        return name == null ? "file" : name;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public boolean isSingleFile() {
        return isSingleFile;
    }

    /**
     * Checks run in order: no result class, then empty or null text, then JSON parsing. A parsed
     * result with a non-zero getRetCode becomes NetworkException(1008) with the message
     * "msg[code]"; for example, retMsg "busy" and code 5 give "busy[5]".
     */
    public UploadResult parseData(String unformat) throws Exception {

        if (resolveClazz == null) {
            throw new Exception("have no resolve class parse object for callback !");
        }
        if (TextUtils.isEmpty(unformat)) {
            throw new JSONException("result string is empty !");
        }

        // newInstance needs an accessible no-argument constructor on the result class, otherwise
        // it throws.
        UploadResult mAttachData = resolveClazz.newInstance();
        //去掉开头的BOM
        String test = unformat.startsWith("\uFEFF") ? unformat.substring(1) : unformat;
        if (!mAttachData.parseData(new JSONObject(test))) {
            throw new Exception("local json parse failed !");
        } else {
            if (mAttachData.getRetCode() != 0) {
                throw new NetworkException(1008,
                        String.format(Locale.getDefault(), "%s[%d]", mAttachData.getRetMsg(), mAttachData.getRetCode()));
            }
        }

        return mAttachData;
    }
}
