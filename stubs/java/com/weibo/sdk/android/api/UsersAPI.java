// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): user calls.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI extends WeiboAPI {
    public UsersAPI(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /**
     * Answers the token holder's profile {"id", "idstr", "screen_name", "name"}, names made from
     * the uid; the service knows no other user here, so any other uid is an error.
     */
    public void show(final long uid, RequestListener listener) {
        request(listener, new Answer() {
            public String answer(long tokenUid) throws Exception {
                if (uid != tokenUid) {
                    throw new WeiboException("20003: User does not exists!");
                }
                return new JSONObject()
                        .put("id", uid)
                        .put("idstr", String.valueOf(uid))
                        .put("screen_name", "weibo_" + uid)
                        .put("name", "weibo_" + uid)
                        .toString();
            }
        });
    }
}
