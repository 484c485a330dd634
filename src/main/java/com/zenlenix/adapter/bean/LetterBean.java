/*
 * Base for items grouped by pinyin initial: init turns the subclass text into pinyin and keeps its
 * first character, so init must run before either field is read.
 */
package com.zenlenix.adapter.bean;

import androidx.annotation.NonNull;

import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.pinyin.PingYinUtil;

public abstract class LetterBean {
	public String pinYing;              // 拼音
	public String firstLetter;          // 拼音首字母

	/**
	 * 根据 {@link #getPinYingText()} 计算拼音和首字母
	 */
	public LetterBean init() {
		String text = getPinYingText();
		
		pinYing = PingYinUtil.getPingYin(text);
		if (CheckUtils.isAvailable(pinYing)) {
			firstLetter = pinYing.substring(0, 1);
		} else {
			// When no usable pinyin comes back, the first character of the raw text is used
			// instead; an empty text makes substring throw here.
			firstLetter = text.substring(0, 1);
		}
		return this;
	}

	@NonNull
	public abstract String getPinYingText();
}
