// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): account calls.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class AccountAPI extends WeiboAPI {
    public AccountAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /** Answers {"uid": <the token holder's uid>}. */
    public void getUid(RequestListener listener) {
        request(listener, new Answer() {
            public String answer(long tokenUid) throws Exception {
                return new JSONObject().put("uid", tokenUid).toString();
            }
        });
    }
}
