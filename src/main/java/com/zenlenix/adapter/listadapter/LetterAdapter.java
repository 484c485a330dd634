/*
 * Base list adapter that shows LetterBean items sorted by full pinyin and records the index where
 * each first letter starts. setData initializes and sorts the given list, copies it into items,
 * then scans items once to fill letterPositions. getLetterPosition and isLetterItem only read that
 * map, and both collections are cleared and refilled together under the adapter's lock.
 */
package com.zenlenix.adapter.listadapter;

import android.widget.BaseAdapter;

import com.zenlenix.adapter.bean.LetterBean;
import com.zenlenix.utils.lang.CheckUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class LetterAdapter<Bean extends LetterBean> extends BaseAdapter {
    public ArrayList<Bean> items = new ArrayList<>();
    /**
     * Maps a first letter to the index in items of the first bean with that letter.
     */
    public HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

    public void clearAllData() {
        synchronized (this) {
            items.clear();
            letterPositions.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Bean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获得指定字母在list中的位置，没有则返回-1
     */
    public int getLetterPosition(String letter) {
        // The lookup key is lowercased, so only keys stored in lowercase can match.
        if (letterPositions != null && letterPositions.containsKey(letter.toLowerCase())) {
            return letterPositions.get(letter.toLowerCase());
        }
        return -1;
    }

    public boolean isLetterItem(int position) {
        // True for the first row of a letter group: sorted pinyin [an, ba, bo] gives {a=0, b=1},
        // so positions 0 and 1 are group heads and 2 is not.
        if (letterPositions.containsValue(position)) {
            return true;
        }
        return false;
    }

    public void setData(final ArrayList<Bean> list) {
        // A list CheckUtils.isAvailable rejects returns at once without clearing, so the previous
        // data stays.
        if (!CheckUtils.isAvailable(list)) {
            return;
        }
        synchronized (this) {
            clearAllData();
            for (Bean b : list) {
                b.init();
            }
            // This sorts the caller's list in place by full pinyin, which is why init must already
            // have run on every bean.
            Collections.sort(list, new Comparator<Bean>() {
                @Override
                public int compare(Bean t1, Bean t2) {
                    return t1.pinYing.compareTo(t2.pinYing);
                }
            });

            items.addAll(list);

            // 记录每个首字母第一次出现的位置
            int i = 0;
            for (Bean b : items) {
                // Because items are sorted, the first bean seen with a letter has its earliest
                // index; later beans with that letter are skipped.
                if (letterPositions.get(b.firstLetter) == null) {
                    letterPositions.put(b.firstLetter, i);
                }
                i++;
            }
        }
    }
}
