// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; told whether an operation succeeded.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
