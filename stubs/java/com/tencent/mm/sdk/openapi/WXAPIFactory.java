// Stand-in for the WeChat (Tencent MM) SDK (a host program that is not installed here): makes the handle; it keeps what it is given (see getLastRequest()).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());
    private static volatile String registeredAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(android.content.Context context, final String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return true;
            }
        };
    }

    /** Test-facing: the last request any handle sent, or null. */
    public static BaseReq getLastRequest() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    /** Test-facing: every request sent so far, oldest first. */
    public static List<BaseReq> getSentRequests() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Test-facing: the app id last passed to registerApp, or null. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    /** Test-facing: forgets the requests and the registration. */
    public static void reset() {
        SENT.clear();
        registeredAppId = null;
    }
}
