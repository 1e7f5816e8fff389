/*
 * Request object for sending a bank card OCR result. The public fields hold the recognized card
 * data (number, holder, bank, card types, validity) plus image URLs and crop geometry. The
 * constructor fixes the three route strings and picks the base URL through HttpsSwitch.getUrl(1).
 */
package com.jalvivel.club.web.scene;

import com.jalvivel.club.clipboard.LekaRequest;
import com.jalvivel.club.common.tools.HttpsSwitch;

public class UploadBankCardOcrResultScene extends LekaRequest{

    public String bizType = null;
    public String sourceId = null;
    public String numberImgUrl;
    public String originImgUrl;
    public String cardNumberRect;
    public String cutImgUrl;
    public String originPoints;
    public String cardNumber;
    public String holderName;
    public String bankId;
    public String creditCardType;
    public String validThru;
    public String bankCardType;
    public String bankName;

    public UploadBankCardOcrResultScene() {
        super("route0004","xin_ccr", "notify");
        setBaseUrl(HttpsSwitch.getUrl(1));
    }

}
