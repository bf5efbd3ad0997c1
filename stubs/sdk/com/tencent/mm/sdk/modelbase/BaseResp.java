// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer, errCode 0 for success.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
