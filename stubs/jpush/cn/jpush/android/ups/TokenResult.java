// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; the answer to a token request (0 = success).
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;

    public TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
