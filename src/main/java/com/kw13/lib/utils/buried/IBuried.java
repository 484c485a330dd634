/*
 * Callback that receives each analytics report and resolves page names to ids for BuriedManager.
 */
package com.kw13.lib.utils.buried;

import java.util.Map;

public interface IBuried {
    public void insertBuriedItem(boolean isPage, String insertPid, String allPids, String insertCid, String insertClickId, String allClickIds, Map<String, String> params);

    public String getPidByPageName(String pageName);
}
