/*
 * Logs the result of Kepler's asynchronous SDK initialisation at error level for both outcomes.
 * The failure message asks to check resource references, the package name and the signing
 * certificate against the registration.
 */
package com.jalvivel.club.startup2;

import com.kepler.jd.Listener.AsyncInitListener;
import com.tencent.mars.xlog.Log;

final class JdInitListener implements AsyncInitListener {
                @Override
                public void onFailure() {
                    Log.e("JdCpsManager", "Kepler asyncInitSdk 授权失败，请检查 lib 工程资源引用；包名,签名证书是否和注册一致");
                }

                @Override
                public void onSuccess() {
                    Log.e("JdCpsManager", "Kepler asyncInitSdk onSuccess ");
                }
            }
