/*
 * Callbacks for the four outcomes of a live action: refused, cancelled, unanswered and completed.
 */
package com.kw13.lib.view.iview;

public interface ILiveResult {
    int onRefused(boolean actionSuccess, String errCode);
    int onCancel(boolean actionSuccess, String errCode);
    int onUnRespond(boolean actionSuccess, String errCode);
    int onCompleted(boolean actionSuccess, String errCode);
}
