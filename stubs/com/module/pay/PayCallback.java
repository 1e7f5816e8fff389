package com.module.pay;

import androidx.annotation.NonNull;

/** Stand-in for the vendor pay SDK's result callback (see PayManager); both calls are optional. */
public interface PayCallback {
    default void onSuccess(@NonNull String result) {
    }

    default void onFailure(int resultCode, @NonNull String result) {
    }
}
