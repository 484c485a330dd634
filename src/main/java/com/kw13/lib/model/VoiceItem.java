/*
 * Voice entry with a seconds count and a playing flag. isSame returns false when CheckUtils
 * rejects the name and otherwise compares it with voice.
 */
package com.kw13.lib.model;

import com.zenlenix.utils.lang.CheckUtils;

public class VoiceItem {
    public String voice;
    public int voice_sec;
    public boolean isPlaying = false;

    public boolean isSame(String name) {
        if (CheckUtils.isAvailable(name)) {
            return name.equals(voice);
        }
        return false;
    }
}
