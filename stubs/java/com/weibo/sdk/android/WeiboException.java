// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): an error from the service.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private static final long serialVersionUID = 1L;

    public WeiboException(String message) {
        super(message);
    }
}
