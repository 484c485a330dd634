// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; the result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    protected String token;

    public String getToken() {
        return token;
    }
}
