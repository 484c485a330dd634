/*
 * Base for local tracks that adds muting and native teardown to TrackImpl. Both calls check
 * isAlive first and only report the missing track when it is false.
 */
package com.qiniu.droid.rtc.track;

import android.text.TextUtils;

import com.qiniu.droid.rtc.QNLocalTrack;
import com.qiniu.droid.rtc.core.EglContextProvider;

public class LocalTrackImpl extends TrackImpl implements QNLocalTrack {
    public LocalTrackImpl(long nativeTrack) {
        super(nativeTrack);
    }

    @Override
    public void setMuted(boolean mute) {
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        nativeSetMuted(getNativeTrack(), mute);
    }

    @Override
    public String toString() {
        // Builds text such as "{trackId: t1, video: true, muted: false}". A tag appears only when
        // it is not empty.
        StringBuilder stringBuilder = new StringBuilder("{");
        stringBuilder.append("trackId: ");
        stringBuilder.append(getTrackID());
        stringBuilder.append(", video: ");
        stringBuilder.append(isVideo());
        if (!TextUtils.isEmpty(getTag())) {
            stringBuilder.append(", tag: ");
            stringBuilder.append(getTag());
        }
        stringBuilder.append(", muted: ");
        stringBuilder.append(isMuted());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public void destroy() {
        // When the track is not alive, nothing is torn down; only reportMissingTrack runs.
        if (!isAlive()) {
            reportMissingTrack();
            return;
        }
        // The handle is read before the parent teardown, so nativeDestroyTrack gets the handle
        // this track held when the method was entered.
        long nativeTrack = getNativeTrack();
        super.destroy();
        // EglContextProvider is told of the destroyed track before the native track is freed.
        EglContextProvider.onTrackDestroyed(this);
        nativeDestroyTrack(nativeTrack);
    }

    public static native void nativeSetMuted(long nativeTrack, boolean muted);

    public static native void nativeDestroyTrack(long nativeTrack);
}
