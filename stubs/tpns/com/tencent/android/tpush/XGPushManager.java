// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; registration and accounts fail with a
// plain message, since there is no push server to register with.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.List;

public class XGPushManager {
    public static final int NO_SERVICE = -1;

    public enum AccountType {
        UNKNOWN(0), CUSTOM(1);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        public final int accountType;
        public final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) callback.onFail(null, NO_SERVICE, "push service not available");
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        if (callback != null) callback.onFail(accounts, NO_SERVICE, "push service not available");
    }

    public static void unregisterPush(Context context) {
    }
}
