/*
 * Serializable type with no fields and only a no-argument constructor.
 */
package com.jalvivel.club.core.statistics.unity;

import java.io.Serializable;

public class PublicExtraData implements Serializable{

    public PublicExtraData() {
        super();
    }

}
