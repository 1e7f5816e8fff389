/*
 * Adapts DnsManager to the IDns interface: initialization, the shared OkHttp Dns and host-to-IP
 * lookups are all forwarded unchanged.
 */
package com.zaltavel.component.dns;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.dns.IDns;

public class OkDns implements IDns {
    @Override
    public void init(Context applicationContext) {
        DnsManager.initialize(applicationContext);
    }

    /**
     * Returns the single shared CustomOkHttpDns, typed as Object.
     */
    @Override
    public Object getOkHttpDns() {
        return DnsManager.getCustomOkHttpDns();
    }

    @Nullable
    @Override
    public String getIpByHost(String hostname) {
        return DnsManager.getIpByHost(hostname);
    }
}
