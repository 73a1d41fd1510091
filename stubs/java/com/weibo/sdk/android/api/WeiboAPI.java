// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): the common part of the API calls: checks the token and answers off the main thread.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.concurrent.Executor;

public abstract class WeiboAPI {
    /** Runs each request; by default a new worker thread, as the service's answers arrive. Tests may set Runnable::run. */
    public static volatile Executor requestExecutor = new Executor() {
        public void execute(Runnable r) {
            new Thread(r, "weibo-request").start();
        }
    };

    protected final Oauth2AccessToken accessToken;

    protected WeiboAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    interface Answer {
        String answer(long tokenUid) throws Exception;
    }

    /** Validates the token, then gives listener the JSON answer or the error. */
    void request(final RequestListener listener, final Answer answer) {
        requestExecutor.execute(new Runnable() {
            public void run() {
                String json;
                try {
                    if (accessToken == null || !accessToken.isSessionValid()) {
                        throw new WeiboException("21327: expired_token");
                    }
                    json = answer.answer(uidOf(accessToken.getToken()));
                } catch (WeiboException e) {
                    listener.onError(e);
                    return;
                } catch (Exception e) {
                    listener.onError(new WeiboException(e.toString()));
                    return;
                }
                listener.onComplete(json);
            }
        });
    }

    private static long uidOf(String token) throws WeiboException {
        int dot = token.indexOf('.');
        try {
            return Long.parseLong(dot < 0 ? token : token.substring(0, dot));
        } catch (NumberFormatException e) {
            throw new WeiboException("21332: invalid_access_token");
        }
    }
}
