// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): how an API request ends.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
