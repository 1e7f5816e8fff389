package org.apache.weex;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the adapters given to the engine at its start. */
public class InitConfig {
    private IWXHttpAdapter mHttpAdapter;
    private IWXImgLoaderAdapter mImgAdapter;

    public IWXHttpAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return mImgAdapter;
    }

    public static class Builder {
        private final InitConfig mConfig = new InitConfig();

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            mConfig.mHttpAdapter = adapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            mConfig.mImgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return mConfig;
        }
    }
}
