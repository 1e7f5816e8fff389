/*
 * Adds JSON-over-HTTP handling to APMNetSceneBase. deliverData runs the request, reads the body
 * into mResultStr and hands it to the subclass's convertResult, whose return value picks success
 * or failure. Subclasses supply the request bytes and the parser.
 */
package com.zaltavel.component.apm.common.net.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public abstract class APMJsonSceneBase extends APMNetSceneBase {

    protected String mResultStr;

    private String read2Str() throws Exception {
        InputStream is = mConnection.getInputStream();
        // The stream is decompressed only when Content-Encoding is exactly "gzip". readLine drops
        // line breaks, so a multi-line body is joined into one line.
        final boolean isGZIP = GZIP_ENCODING.equals(mConnection.getContentEncoding());
        if (isGZIP) {
            is = new GZIPInputStream(is);
        }

        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        String jsonStr = sb.toString();
        reader.close();
        is.close();
        // A leading byte-order mark is stripped, because it would otherwise break JSON parsing.
        if (jsonStr.startsWith("\uFEFF")) {
            jsonStr = jsonStr.substring(1);
        }
        return jsonStr;
    }

    /**
     * With threw false, a non-2xx status or an empty body returns false. With threw true, those
     * cases throw instead; for example, a 404 gives "[404]...".
     */
    private boolean request(final boolean threw) throws Exception {
        //初始化必要内容
        httpInit();
        //写入post请求时的body
        if(isPost) {
            writeRequestBody();
        }
        //连接
        httpConnect();

        //非2xx失败则抛异常
        if (isConnectSuccessful()) {
            //解析流
            String jsonStr = read2Str();
            if (TextUtils.isEmpty(jsonStr)) {
                if (threw) {
                    throw new RuntimeException("response body is empty");
                }
                return false;
            }
            mResultStr = jsonStr;
            return true;
        }
        if (threw) {
            final String error = "[" + getResponseCode() + "]网络貌似出了点状况";
            throw new RuntimeException(error);
        }
        return false;
    }

    @Override
    protected void deliverData() throws Exception {
        if (mStatus != Status.PENDING) {
            return;
        }
        mResultStr = null;
        mStatus = Status.RUNNING;
        // A failed first attempt is repeated once in throwing mode, so a second failure reaches
        // run() as an exception and becomes the recorded throwable.
        if (!request(false)) {
            //失败走一次，让异常抛出
            request(true);
        }
        if(convertResult(mResultStr)) {
            success();
        } else {
            failed();
        }
    }

    @Override
    protected void httpInit() throws Exception {
        super.httpInit();
        // Output is enabled only for POST. Content-Type is set after the base headers, so it
        // overrides a custom header of the same name.
        mConnection.setDoOutput(isPost);
        mConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
    }

    protected void writeRequestBody() throws Exception {
        OutputStream out = mConnection.getOutputStream();
        out.write(getRequestBody());
        out.flush();
        out.close();
    }

    protected abstract byte[] getRequestBody() throws Exception;
    protected abstract boolean convertResult(String jsonStr) throws Exception;
}
