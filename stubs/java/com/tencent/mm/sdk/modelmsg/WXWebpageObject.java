// Stand-in for the WeChat (Tencent MM) SDK (a host program that is not installed here): a web page to share.
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
