// Stand-in for the Sina Weibo Android SDK (a sign-in service that cannot be reached here): an access token and when it expires.
package com.weibo.sdk.android;

public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;

    /** expiresIn is in seconds from now; an unparsable value leaves the token without an expiry (invalid). */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long expires = 0L;
        try {
            expires = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        } catch (RuntimeException e) {
            expires = 0L;
        }
        this.expiresTime = expires;
    }

    public String getToken() {
        return token;
    }

    /** Expiry as epoch milliseconds (0 when unknown). */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0 && expiresTime != 0L
                && System.currentTimeMillis() < expiresTime;
    }
}
