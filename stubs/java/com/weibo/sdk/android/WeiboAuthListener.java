// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): how sign-in ends.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(WeiboDialogError error);

    void onWeiboException(WeiboException exception);
}
