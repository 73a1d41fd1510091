// Stand-in for the app's sign-in session helper library (no jar here): who is signed in.
package com.auth.session;

public class SessionInfo {
    public final String userId;
    public final String uid;
    public final int loginType;
    public final long expiresTime;

    /** userId: the backend's user id; uid: the sign-in service's user id; loginType: 1 = Weibo; expiresTime: epoch ms. */
    public SessionInfo(String userId, String uid, int loginType, long expiresTime) {
        this.userId = userId;
        this.uid = uid;
        this.loginType = loginType;
        this.expiresTime = expiresTime;
    }
}
