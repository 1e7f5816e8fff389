package com.megvii.idcardquality.bean;

/**
 * Stand-in for the card-quality engine's card attributes (see README "Stand-ins").
 */
public class IDCardAttr {

    /** Which side of the card a frame is checked for. */
    public enum IDCardSide {
        IDCARD_SIDE_FRONT,
        IDCARD_SIDE_BACK
    }
}
