// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; told the result of unregistering.
package cn.jpush.android.ups;

public interface UPSUnRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
