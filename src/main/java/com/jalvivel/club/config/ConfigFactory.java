/*
 * Returns a new LoginConfig, WebConfig or ReviewShieldConfig on each call. Each constructor reads
 * its router item again, so every call reflects the router entries at that moment.
 */
package com.jalvivel.club.config;

import androidx.annotation.NonNull;

import com.jalvivel.club.launch.config.item.LoginConfig;
import com.jalvivel.club.launch.config.item.ReviewShieldConfig;
import com.jalvivel.club.launch.config.item.WebConfig;

public final class ConfigFactory {

    @NonNull
    public static LoginConfig loginConfig() {
        return new LoginConfig();
    }

    @NonNull
    public static WebConfig webConfig() {
        return new WebConfig();
    }

    @NonNull
    public static ReviewShieldConfig reviewShieldConfig() {
        return new ReviewShieldConfig();
    }

}
