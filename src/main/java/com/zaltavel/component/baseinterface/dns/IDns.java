/*
 * Provider contract resolving a host to an IP string, possibly null, plus an OkHttp DNS object.
 */
package com.zaltavel.component.baseinterface.dns;

import androidx.annotation.Nullable;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IDns extends IProvider {

    @Nullable
    String getIpByHost(String domain);

    Object getOkHttpDns();
}
