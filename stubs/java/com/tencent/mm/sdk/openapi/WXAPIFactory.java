// Stand-in for the WeChat (Tencent MM) SDK (a host program that is not installed here): makes the handle; it keeps what it is given (see getLastRequest()).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(android.content.Context context, final String appId) {
        // Both always return true here; the WeChat SDK fails them when WeChat is absent.
        return new IWXAPI() {
            public boolean registerApp(String id) {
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

    /** Test-facing: forgets the requests. */
    public static void reset() {
        SENT.clear();
    }
}
