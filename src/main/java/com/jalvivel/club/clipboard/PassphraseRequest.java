/*
 * Sends a clipboard passphrase in passphraseCode to method parse_passphrase_code of scene content,
 * and binds result_rows into a WordCmdBean.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.WordCmdBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * 剪切板口令解析
 */

public class PassphraseRequest extends LekaRequest {
    // 待解析的口令
    public String passphraseCode;

    public PassphraseRequest() {
        super("route0010/leka", "content", "parse_passphrase_code");
    }


    /**
     * 业务结果参数
     */
    public static class PassphraseResult extends BaseCompatibleResultData {

        /**
         * Stays null until parseData succeeds, unless it is set through setWordCmdBean.
         */
        private WordCmdBean wordCmdBean;

        public WordCmdBean getWordCmdBean() {
            return wordCmdBean;
        }

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = object.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            // result_rows is re-serialized so Gson can map it onto WordCmdBean; a non-zero result
            // code or missing result_rows leaves it untouched.
            wordCmdBean = GsonUtil.fromJsonClass(resultRows.toString(), WordCmdBean.class);

            return true;
        }

        /**
         * Lets a caller replace or clear the parsed bean after parsing.
         */
        public void setWordCmdBean(WordCmdBean wordCmdBean) {
            this.wordCmdBean = wordCmdBean;
        }
    }
}
