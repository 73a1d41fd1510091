// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): an error from the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
    private static final long serialVersionUID = 1L;

    public WeiboDialogError(String message) {
        super(message);
    }
}
