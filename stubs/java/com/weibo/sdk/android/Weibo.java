// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): signs the device's user in at once.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * authorize() grants at once, on the main looper, a token "<uid>.<random hex>" valid for
 * EXPIRES_IN_SECONDS. The uid is derived from the app key and the device's ANDROID_ID, so the same
 * app on the same device always signs in as the same user; the API stand-ins read it back from the
 * token.
 */
public class Weibo {
    public static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private static Weibo instance;

    private final String appKey;
    private final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null || !eq(instance.appKey, appKey) || !eq(instance.redirectUrl, redirectUrl)) {
            instance = new Weibo(appKey, redirectUrl);
        }
        return instance;
    }

    /**
     * Only onComplete is ever called here; the SDK's sign-in dialog can also cancel or fail.
     */
    public void authorize(Context context, final WeiboAuthListener listener) {
        String device = null;
        try {
            device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            device = null;
        }
        long h = UUID.nameUUIDFromBytes((appKey + "|" + device).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits();
        long uid = 1000000000L + Math.floorMod(h, 9000000000L);
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        StringBuilder token = new StringBuilder().append(uid).append('.');
        for (byte b : nonce) {
            token.append(String.format("%02x", b & 0xff));
        }
        final Bundle values = new Bundle();
        values.putString("access_token", token.toString());
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        values.putString("uid", String.valueOf(uid));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
