// Stand-in for the WeChat (Tencent MM) SDK (a host program that is not installed here): the base of requests sent to WeChat.
package com.tencent.mm.sdk.modelmsg;

public abstract class BaseReq {
    public String transaction;
}
