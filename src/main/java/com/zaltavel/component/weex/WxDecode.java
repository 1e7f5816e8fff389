/*
 * Fetches a page's encrypted .lx bundle, verifies it and decrypts it into Weex script for a
 * CallBack. startLoad downloads a file named after the page key into WeexLoadHelper's directory.
 * On error code 1005, or when the downloaded file is under 50 bytes, it falls back to
 * Download.downloadToRom, which returns the content as a string. Both paths end in a
 * checkAndDecode overload that rejects empty input, checks the MD5 against fileMd5 when one is
 * configured, and decrypts with jsMd5 as key. It then either reports a coded error or passes the
 * script to render. The callback is held weakly, so results for a collected callback are dropped.
 */
package com.zaltavel.component.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class WxDecode {

    /**
     * Does nothing when the callback or config is null. The optional page interface is told when
     * the download and the decode start and finish. Decoding of a downloaded file runs on
     * ThreadPoolUtils, so in that path render and error are called from the pool thread.
     */
    public static void startLoad(final CallBack callBack, WxPageConfig wxPageConfig, final WxPageInterface wxPageInterface) {
        if (callBack != null && wxPageConfig != null) {
            final WeakReference<CallBack> reference = new WeakReference<>(callBack);
            final String url = wxPageConfig.url;
            String fileName = wxPageConfig.key + ".lx";
            if (wxPageInterface != null) {
                wxPageInterface.onDownloadStart(url);
            }
            SafeRequest.download(url, WeexLoadHelper.getDir(), fileName, new DownloadCallback() {
                @Override
                public void onFailed(NetworkException ex) {
                    if (wxPageInterface != null) {
                        wxPageInterface.onDownloadFinish(false, url, null);
                    }
                    CallBack f = reference.get();
                    if (f != null) {
                        // 1005 is the only failure code that triggers the downloadToRom fallback;
                        // any other code goes straight to error with the exception message.
                        if (ex.getErrorCode() == 1005) {
                            downloadToRom(f, wxPageConfig);
                        } else {
                            f.error(ex.getMessage(), ex.getErrorCode());
                        }
                    }
                }

                @Override
                public void onSuccess(final File file) {
                    if (wxPageInterface != null) {
                        wxPageInterface.onDownloadFinish(true, url, file);
                    }
                    // Resolved before the pool hop; the strong local keeps the callback reachable
                    // while the task runs.
                    final CallBack callback = reference.get();
                    if (callback != null) {
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A file under 50 bytes is not decoded: the fallback download
                                // starts and the file's path and text are reported. A null file
                                // skips this branch, and checkAndDecode then fails it with
                                // 90050008.
                                if (file != null && file.length() < 50) {
                                    //文件大小小于50，直接去下载到rom进行解析
                                    downloadToRom(callback, wxPageConfig);
                                    SafeErrorReport.report(90050003, "lx文件异常 filePath = " + file.getAbsolutePath() + ",fileContent = " + WxFileUtil.readTextFile(file.getAbsolutePath()), 5);
                                } else {
                                    if (wxPageInterface != null) {
                                        wxPageInterface.onFileDecodeStart(url);
                                    }
                                    // True only when decoded script was produced and render was
                                    // reached; passed to onFileDecodeFinish as the outcome.
                                    boolean 是否需要进行后续操作 = checkAndDecode(reference, wxPageConfig, file, true);
                                    if (wxPageInterface != null) {
                                        wxPageInterface.onFileDecodeFinish(是否需要进行后续操作, url);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fallback fetch that delivers the content as a string. Both outcomes are posted to the main
     * looper, so the string check, decode and the resulting render or error run on the main
     * thread.
     */
    private static void downloadToRom(final CallBack callBack, final WxPageConfig wxPageConfig) {
        if (callBack != null && wxPageConfig != null) {
            final WeakReference<CallBack> reference = new WeakReference<>(callBack);
            Download.downloadToRom(wxPageConfig.url, new Download.OnDownloadListener() {
                @Override
                public void onDownloadFailed(final int errorCode, final String errorMsg) {
                    final CallBack fragment = reference.get();
                    if (fragment != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.error(errorMsg, errorCode);
                            }
                        });
                    }
                }

                @Override
                public void onDownloadSuccess(final String fileContent) {
                    CallBack fragment = reference.get();
                    if (fragment != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the weak reference on, so checkAndDecode resolves the
                                // callback again at run time; showErrorView true makes every
                                // failure reach error.
                                checkAndDecode(reference, wxPageConfig, fileContent, true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing reference or config gives
     * 90050009, empty content 90050008, MD5 mismatch 90050004 and empty decrypt result 90050003.
     * On failure, error is called with the code formatted into R.string.error_network_code only
     * when showErrorView is true, and false is returned. On success, true is returned even if the
     * callback was already collected and nothing was rendered.
     */
    private static boolean checkAndDecode(WeakReference<CallBack> callbackReference, WxPageConfig wxPageConfig, String fileContent, boolean showErrorView) {
        if (callbackReference == null || wxPageConfig == null) {
            if (showErrorView && callbackReference != null) {
                CallBack callBack = callbackReference.get();
                if (callBack != null) {
                    callBack.error(callBack.getContext().getString(R.string.error_network_code, 90050009), 90050009);
                }
            }
            return false;
        } else {
            if (TextUtils.isEmpty(fileContent)) {
                if (showErrorView) {
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050008), 90050008);
                    }
                }
                return false;
            } else if (!checkStringMd5(fileContent, wxPageConfig.fileMd5)) {
                if (showErrorView) {
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050004), 90050004);
                    }
                }
                return false;
            } else {
                String jsContent = decodeWeexString(fileContent, wxPageConfig.jsMd5);
                if (TextUtils.isEmpty(jsContent)) {
                    if (showErrorView) {
                        CallBack fragment = callbackReference.get();
                        if (fragment != null) {
                            fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050003), 90050003);
                        }
                    }
                    return false;
                } else {
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.render(jsContent);
                    }
                    return true;
                }
            }
        }
    }

    /**
     * @param file          lx文件
     * @param showErrorView 失败时是否回调错误
     */
    private static boolean checkAndDecode(WeakReference<CallBack> callbackReference, WxPageConfig wxPageConfig, File file, boolean showErrorView) {
        // Same order and codes as the string overload, except that the input check fails a file
        // that is null, not a regular file or absent with 90050008. When showErrorView is true, a
        // file that fails MD5 or decryption is deleted before error is called, so the bad download
        // is not left in the directory.
        if (callbackReference == null || wxPageConfig == null) {
            if (showErrorView && callbackReference != null) {
                CallBack callBack = callbackReference.get();
                if (callBack != null) {
                    callBack.error(callBack.getContext().getString(R.string.error_network_code, 90050009), 90050009);
                }
            }
            return false;
        } else {
            if (file == null || !file.isFile() || !file.exists()) {
                if (showErrorView) {
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050008), 90050008);
                    }
                }
                return false;
            } else if (!checkFileMd5(file, wxPageConfig.fileMd5)) {
                if (showErrorView) {
                    //删掉文件
                    file.delete();
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050004), 90050004);
                    }
                }
                return false;
            } else {
                String jsContent = decodeWeexFile(file, wxPageConfig.jsMd5);
                if (TextUtils.isEmpty(jsContent)) {
                    if (showErrorView) {
                        //删掉文件
                        file.delete();
                        CallBack fragment = callbackReference.get();
                        if (fragment != null) {
                            fragment.error(fragment.getContext().getString(R.string.error_network_code, 90050003), 90050003);
                        }
                    }
                    return false;
                } else {
                    CallBack fragment = callbackReference.get();
                    if (fragment != null) {
                        fragment.render(jsContent);
                    }
                    return true;
                }
            }
        }
    }

    /**
     * Returns the decrypted script, or an empty string when decryption throws or yields nothing.
     * The failure report carries only the content's MD5 and length, and content is known to be
     * non-empty here because the caller checked it.
     */
    private static String decodeWeexString(String fileContent, String weexJsKey) {
        String jsContent = null;
        try {
            //指定aes解码
            jsContent = WxFileUtil.decodeWxStringByAes(fileContent, weexJsKey);
        } catch (Exception e) {
            SafeErrorReport.report(90050003, e, 5);
        }
        if (TextUtils.isEmpty(jsContent)) {
            String fileMd5 = WxFileUtil.getStringMD5(fileContent);
            fileMd5 += ",fileLength = " + fileContent.length();
            SafeErrorReport.report(90050003, "lx字符串解码失败！weexJsFileMd5 = " + fileMd5, 5);
            jsContent = "";
        }
        return jsContent;
    }

    /**
     * 解码lx文件
     */
    private static String decodeWeexFile(File weexJsFile, String weexJsKey) {
        // Unlike decodeWeexString, this returns null rather than empty on failure; the caller's
        // isEmpty check handles both. The failure report carries the file's MD5 and length.
        String jsContent = null;
        try {
            //指定aes解码
            jsContent = WxFileUtil.decodeWxFileByAes(weexJsFile.getAbsolutePath(), weexJsKey);
        } catch (Exception e) {
            SafeErrorReport.report(90050003, e, 5);
        }
        if (TextUtils.isEmpty(jsContent)) {
            String fileMd5 = "";
            if (weexJsFile != null) {
                fileMd5 = MD5.md5File(weexJsFile);
                fileMd5 += ",fileLength = " + weexJsFile.length();
            } else {
                fileMd5 = "weexjsFile is null";
            }
            SafeErrorReport.report(90050003, "lx文件解码失败！weexJsFileMd5 = " + fileMd5, 5);
        }
        return jsContent;
    }

    /**
     * Verification is skipped when no expected MD5 is configured, so an empty fileMd5 accepts any
     * file. Hex case is ignored in the comparison.
     */
    private static boolean checkFileMd5(File file, String fileJsMd5) {
        if (!TextUtils.isEmpty(fileJsMd5)) {
            String fileMd5 = MD5.md5File(file);
            if (!fileJsMd5.equalsIgnoreCase(fileMd5)) {
                SafeErrorReport.report(90050004, "weex文件md5校验失败", 5);
                return false;
            }
        }
        return true;
    }

    /**
     * String counterpart of checkFileMd5. It hashes the content through WxFileUtil.getStringMD5,
     * whose null result for empty content never equals a configured hash.
     */
    private static boolean checkStringMd5(String fileContent, String fileJsMd5) {
        if (!TextUtils.isEmpty(fileJsMd5)) {
            String fileMd5 = WxFileUtil.getStringMD5(fileContent);
            if (!fileJsMd5.equalsIgnoreCase(fileMd5)) {
                SafeErrorReport.report(90050004, "weex文件md5校验失败", 5);
                return false;
            }
        }
        return true;
    }

    /**
     * WxContainer supplies one implementation. render receives decrypted script, error receives a
     * display message with its code, and getContext provides the resources used to build those
     * messages.
     */
    public interface CallBack {
        /**
         * 设置错误流程
         *
         * @param errorMsg 提示消息
         */
        void error(String errorMsg, int errorCode);

        /**
         * 设置渲染js code
         *
         * @param jsCode weex js code
         */
        void render(String jsCode);

        /**
         * 返回上下文
         */
        Context getContext();
    }
}
