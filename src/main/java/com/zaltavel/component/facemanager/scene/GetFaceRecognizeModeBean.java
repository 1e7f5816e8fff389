/*
 * Parses the face recognition mode response into a FaceRecognizeItem. parseData reads the result
 * code and message first and returns false on any nonzero code. Otherwise it copies the optional
 * result_rows fields into the item that the constructor creates.
 */
package com.zaltavel.component.facemanager.scene;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.zaltavel.component.facemanager.FaceRecognizeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFaceRecognizeModeBean extends BaseCompatibleResultData {

    public FaceRecognizeItem faceRecognizeItem;

    /**
     * Creating the item here lets callers read faceRecognizeItem even when parseData fails or
     * result_rows is absent.
     */
    public GetFaceRecognizeModeBean() {
        faceRecognizeItem = new FaceRecognizeItem();
    }

    @Override
    public boolean parseData(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw JSONException when result or res_info is missing, so such a
        // response fails before any item field is touched.
        result = jsonObject.getInt("result");
        resInfo = jsonObject.getString("res_info");
        if (result != 0) {
            return false;
        }
        // A missing result_rows still returns true and leaves the item unchanged; each optString
        // below yields an empty string for an absent key.
        JSONObject resultRows = jsonObject.optJSONObject("result_rows");
        if (resultRows != null) {
            faceRecognizeItem.mRecognizeMode = resultRows.optString("verify_type");
            faceRecognizeItem.mStrYoutuSign = resultRows.optString("sign");
            faceRecognizeItem.mStrYoutuOrderNo = resultRows.optString("order_no");
            faceRecognizeItem.mStrYoutuNonce = resultRows.optString("nonce_str");
            faceRecognizeItem.mStrFaceLivenessType = resultRows.optString("face_liveness_type");
            faceRecognizeItem.mStrFaceBizToken = resultRows.optString("face_biz_token");
            faceRecognizeItem.mStrComparisonType = resultRows.optString("comparison_type");
            // Only this field has an explicit fallback: without face_data_upload_mode the upload
            // mode becomes FILE.
            faceRecognizeItem.mStrUploadMode = resultRows.optString("face_data_upload_mode","FILE");
            JSONObject extResults = resultRows.optJSONObject("ext_results");
            // ext_results is kept as its JSON text; when it is absent, mStrExtResults keeps
            // whatever it held before.
            if (extResults != null) {
                faceRecognizeItem.mStrExtResults = extResults.toString();
            }
        }
        return true;
    }
}
