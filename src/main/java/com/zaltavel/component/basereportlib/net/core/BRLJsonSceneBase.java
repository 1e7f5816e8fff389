/*
 * Runs a JSON request over the connection prepared by BRLNetSceneBase and hands the response text
 * to a subclass for parsing. deliverData drives the process. The first attempt returns false on a
 * non-2xx code or an empty body, and a second attempt throws in those same cases. convertResult
 * then decides whether the scene ends in success or failed.
 */
package com.zaltavel.component.basereportlib.net.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * To do json request & parse json response by extend.
 */

public abstract class BRLJsonSceneBase extends BRLNetSceneBase {
    /**
     * Raw body of the last successful attempt; it is cleared at the start of each delivery.
     */
    protected String mResultStr;

    /**
     * Convert the server return json string to data
     */
    protected abstract boolean convertResult(String resultStr) throws Exception;

    /**
     * Get the json bytes for post request body
     */
    protected abstract byte[] getRequestBody() throws Exception;

    private String read2Str() throws Exception {
        InputStream in = mConnection.getInputStream();
        // The body is decompressed only when the header is exactly "gzip".
        if (GZIP_ENCODING.equals(mConnection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        StringBuilder jsonData = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String tmp;
        // Lines are joined with no separator, so line breaks in the body are dropped.
        while ((tmp = reader.readLine()) != null) {
            jsonData.append(tmp);
        }
        String json = jsonData.toString();
        reader.close();
        in.close();
        // Strips a leading byte order mark, which would otherwise stop the text from parsing as
        // JSON.
        if (json.startsWith("\uFEFF")) {
            json = json.substring(1);
        }
        return json;
    }

    private boolean request(boolean strict) throws Exception {
        httpInit();
        if (isPost) {
            // The body must be written before httpConnect, because the request has to be complete
            // before the response code is read.
            writeRequestBody();
        }
        httpConnect();
        if (isConnectSuccessful()) {
            String resultStr = read2Str();
            if (TextUtils.isEmpty(resultStr)) {
                if (strict) {
                    throw new RuntimeException("response body is empty");
                }
                return false;
            }
            mResultStr = resultStr;
            return true;
        }
        if (strict) {
            throw new RuntimeException("[" + getResponseCode() + "]网络貌似出了点状况");
        }
        return false;
    }

    @Override
    protected void deliverData() throws Exception {
        // Guards against delivering twice. After the first delivery the status is RUNNING or
        // later, and only start() puts it back to PENDING.
        if (mStatus != Status.PENDING) {
            return;
        }
        mResultStr = null;
        mStatus = Status.RUNNING;
        // Only a false return triggers the second attempt; an exception from the first attempt
        // goes straight to run(), which marks the scene failed.
        if (!request(false)) {
            request(true);
        }
        if (convertResult(mResultStr)) {
            success();
        } else {
            failed();
        }
    }

    @Override
    protected void httpInit() throws Exception {
        super.httpInit();
        // Output is enabled only when isPost is true.
        mConnection.setDoOutput(isPost);
        // This is set after super.httpInit, so it replaces any Content-Type supplied in the custom
        // header map.
        mConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
    }

    protected void writeRequestBody() throws Exception {
        OutputStream out = mConnection.getOutputStream();
        out.write(getRequestBody());
        out.flush();
        out.close();
    }
}
