/*
 * Empty serializable type; it holds no data and defines no behaviour.
 */
package com.jalvivel.club.core.statistics.unity;

import java.io.Serializable;

public class RiskExtendInfo implements Serializable {

    public RiskExtendInfo() {
        super();
    }

}
