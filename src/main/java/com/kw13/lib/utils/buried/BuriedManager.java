/*
 * Tracks analytics page and click events in static state: a stack of page ids, a map of click ids
 * per page, and the latest click id. init must run first, because it sets the IBuried callback and
 * creates the stack and map that the other methods use. A page push resolves an id through the
 * callback, may report a page event, and then clears the current click id. A click sets that id
 * and reports a click event. Each report sends the callback the top page id, the whole stack
 * joined bottom to top, and all stored click ids.
 */
package com.kw13.lib.utils.buried;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ObjectUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 埋点工具类
 */
public class BuriedManager {
    /**
     * Set by init; receives every report and turns page names into ids.
     */
    public static IBuried buriedCallback;
    //页面堆栈
    public static ListStack<BuriedItem> pageStack;
    //每个页面对应的clickId
    public static HashMap<String, String> clickIdMap;
    /**
     * Latest click id. A click report sends it as the click id, and the next page report sends it
     * as that page's cid, until pushPage or popPage clears it.
     */
    public static String currentCid;

    public static void reportBuriedItem(boolean isPage, Map<String, String> params) {
        // The top key may hold several comma-separated ids, because pushPageNoCheck stores names
        // as given. Only the last one is reported, so "a,b" gives "b". On an empty stack the value
        // is "" and stays "".
        String insertPageId = getStackTopStr();
        String[] pids = insertPageId.split(",");
        if (pids.length > 1) {
            insertPageId = pids[pids.length - 1];
        }
        String allPageId = getCurrentStackStr();
        String cid = isPage ? SafeValueUtils.getString(currentCid) : "";
        String insertClickId = !isPage ? SafeValueUtils.getString(currentCid) : "";
        String allClickId = getInSertClickIds();
        buriedCallback.insertBuriedItem(isPage, insertPageId, allPageId, cid, insertClickId, allClickId, params);
    }

    /**
     * Replaces the callback and discards any earlier stack and click ids.
     */
    public static void init(IBuried buried) {
        BuriedManager.buriedCallback = buried;
        pageStack = new ListStack<>();
        clickIdMap = new HashMap<>();
    }

    public static boolean pushPage(String pageName, boolean insert) {
        return pushPage(pageName, null, insert, false);
    }

    /**
     * Reports a one-off page view by pushing and reporting the page and then popping it, which
     * also clears the click id of the page underneath. On an empty stack the entry stays, because
     * popPage keeps the bottom entry.
     */
    public static void onPageEven(String pageName) {
        if (pushPage(pageName, true)) {
            popPage();
        }
    }

    public static Boolean pushPage(String pageName, Map<String, String> params, boolean insert, boolean autoPop) {
        // A page name the callback cannot resolve is neither pushed nor reported, and the method
        // returns false.
        String cid = buriedCallback.getPidByPageName(pageName);
        if (!CheckUtils.isAvailable(cid)) {
            return false;
        }
        //无论是否为自动销毁，都要压入栈中
        pageStack.push(new BuriedItem(cid, autoPop));
        if (insert) {
            reportBuriedItem(true, params);
        }
        // The click id is cleared only after the report, so the page event carries the click that
        // led to it.
        currentCid = null;
        return true;
    }

    /**
     * Works like pushPage but stores pageName itself as the id, skips the callback lookup, and
     * reports with no params.
     */
    public static Boolean pushPageNoCheck(String pageName, boolean insert, boolean autoPop) {
        if (!CheckUtils.isAvailable(pageName)) {
            return false;
        }
        //无论是否为自动销毁，都要压入栈中
        pageStack.push(new BuriedItem(pageName, autoPop));
        if (insert) {
            reportBuriedItem(true, null);
        }
        currentCid = null;
        return true;
    }


    /**
     * 栈顶页面为自动弹出时将其弹出，栈底页面保留
     */
    public static void popAutoPage() {
        if (pageStack.getList().size() > 1) {
            BuriedItem buriedItem = pageStack.peek();
            if (buriedItem.autoPop) {
                popPage();
            }
        }
    }

    public static void popPage() {
        popPage(false);
    }

    /**
     * Pops the top page, then keeps popping while the newly exposed page is marked autoPop,
     * stopping at the bottom entry. Example, bottom to top [A, B auto, C]: popPage() removes C and
     * clears B's click id. B is auto, so popPage(true) removes B, and the chain stops at A.
     */
    public static void popPage(boolean calledByAuto) {
        //栈底页面不弹出
        if (pageStack.getList().size() <= 1) {
            return;
        }
        //弹出当前页面
        pageStack.pop();
        if (!calledByAuto) {
            // Runs after the pop, so it removes the click id stored for the page now on top, not
            // the popped one. Chained auto pops skip this step.
            removeClickId();
        }
        //置空当前序列的cid
        currentCid = null;
        // The stack cannot be empty here, because it held more than one entry before the pop.
        BuriedItem buriedItem = pageStack.peek();
        if (buriedItem.autoPop) {
            popPage(true);
        }
    }

    public static void setClickEven(String cid) {
        currentCid = cid;
    }


    public static void onClickEven(String cid) {
        onClickEven(cid, null);
    }

    public static void onClickEven(String cid, Map<String, String> params) {
        onClickEven(cid, params, false);
    }


    /**
     * With add, the click id is also stored against the current top page, replacing any earlier
     * one for that page. Later reports then include it in allClickIds until that page's entry is
     * removed or the stack is cleared.
     */
    public static void onClickEven(String cid, Map<String, String> params, boolean add) {
        if (add) {
            clickIdMap.put(getStackTopStr(), cid);
        }
        setClickEven(cid);
        reportBuriedItem(false, params);
    }

    public static void removeClickId() {
        String top = getStackTopStr();
        clickIdMap.remove(top);
    }

    /**
     * The copy is reversed, so the live stack keeps its order. The result runs bottom to top:
     * pushes p1, p2, p3 give "p1,p2,p3".
     */
    public static String getCurrentStackStr() {
        StringBuilder sb = new StringBuilder();
        List<BuriedItem> copy = ObjectUtils.deepClone(pageStack.getList());
        Collections.reverse(copy);
        for (BuriedItem buriedItem : copy) {
            sb.append(buriedItem.key);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Index 0 is the top, because ListStack pushes to the front. Any index outside the stack,
     * including any index on an empty stack, gives "".
     */
    public static String getStackStr(int ind) {
        int max = pageStack.getList().size() - 1;
        if (ind < 0 || ind > max) {
            return "";
        }
        return pageStack.getList().get(ind).key;
    }

    /**
     * Resets all state before pushing. If the page name cannot be resolved, the stack is left
     * empty.
     */
    public static void clearAndPushPage(String pageName, boolean insert) {
        pageStack.clear();
        clickIdMap.clear();
        currentCid = null;
        pushPage(pageName, insert);
    }

    //栈顶页面的pid
    public static String getStackTopStr() {
        return getStackStr(0);
    }

    public static String getCurrentCid() {
        return currentCid;
    }


    /**
     * Joins the click ids in HashMap iteration order, which is not the order in which they were
     * added.
     */
    public static String getInSertClickIds() {
        StringBuilder sb = new StringBuilder();
        for (String str : clickIdMap.values()) {
            sb.append(str);
            sb.append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
