package com.kw13.app.version;

/**
 * Upgrade ignores the return value of upgrade and records getVersion instead.
 */
public interface VersionPatch {

    /**
     * 升级方法，只在当前版本小于升级版本号时调用
     * @param currentVersion 当前版本
     * @return 当前升级版本，也就是当前版本最新的一个版本号
     */
    int upgrade(int currentVersion);

    /**
     * @return 返回是否可用
     */
    boolean enable();

    /**
     * @return 升级版本
     */
    int getVersion();
}
