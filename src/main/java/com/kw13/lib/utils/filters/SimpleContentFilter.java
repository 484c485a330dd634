/*
 * An input filter that keeps only Chinese characters, letters, digits and spaces and deletes
 * everything else. It trims the result when nothing valid remains, or when a space lands at the
 * very start or end of the field.
 */
package com.kw13.lib.utils.filters;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;

public class SimpleContentFilter implements InputFilter{
  public CharSequence trimSequence(CharSequence source) {
    int i = 0;
    int length = source.length();
    while (i < length && source.charAt(i) <= ' ') i++;
    while (i < length && source.charAt(length - 1) <= ' ') length--;
    // A subsequence is taken only when something was actually trimmed.
    if (i > 0 || length < source.length()) source = source.subSequence(i, length);
    return source;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    if (start == end) return null;  // 被删除后直接使用原CharSequence返回
    SpannableStringBuilder sb = new SpannableStringBuilder(source, start, end);
    boolean hasIllegalCharacter = false;
    // Walks backwards so that each deletion leaves earlier indices unchanged; a source index i
    // maps to i - start in sb.
    for (int i = end - 1; i >= start; i--) {
      char en = source.charAt(i);
      if (!(StringUtils.isChinese(en) || StringUtils.isLetter(en) || StringUtils.isNumber(en) ||
          en == ' ')) {
        // 删除非法字符
        sb.delete(i - start, i - start + 1);
        hasIllegalCharacter = true;
      }
    }
    // 内容为空，或在开头、结尾输入空格时，返回去掉首尾空白的内容
    if (CheckUtils.isAvailable(sb)) {
      // For example, typing " a" at position 0 of the field returns "a".
      if ((dstart == 0 && sb.charAt(0) == ' ') ||
          dstart == dest.length() && sb.charAt(sb.length() - 1) == ' ') {
        return trimSequence(sb);
      }
    } else return trimSequence(sb);

    // 没有非法字符时返回null，保留原输入
    return hasIllegalCharacter ? sb : null;
  }
}
