package com.intsig.ccrengine;

import java.io.Serializable;

/**
 * Stand-in for Intsig's bank-card recognition engine (a device-side native engine, not served and
 * not rebuilt; see README "Stand-ins"): only the result that the scan screen hands back.
 */
public class CCREngine {

    /** One recognised card, returned in the extra EXTRA_KEY_RESULT; a code above 0 is a success. */
    public static class ResultData implements Serializable {
        private final int code;
        private final int bankCardType;
        private final int creditCardType;
        private final String cardInsId;
        private final String cardInsName;
        private final String cardNumber;
        private final String cardHolderName;
        private final String cardValidThru;

        public ResultData(int code, int bankCardType, int creditCardType, String cardInsId, String cardInsName,
                          String cardNumber, String cardHolderName, String cardValidThru) {
            this.code = code;
            this.bankCardType = bankCardType;
            this.creditCardType = creditCardType;
            this.cardInsId = cardInsId;
            this.cardInsName = cardInsName;
            this.cardNumber = cardNumber;
            this.cardHolderName = cardHolderName;
            this.cardValidThru = cardValidThru;
        }

        public int getCode() {
            return code;
        }

        public int getBankCardType() {
            return bankCardType;
        }

        public int getCreditCardType() {
            return creditCardType;
        }

        public String getCardInsId() {
            return cardInsId;
        }

        public String getCardInsName() {
            return cardInsName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardHolderName() {
            return cardHolderName;
        }

        public String getCardValidThru() {
            return cardValidThru;
        }
    }
}
