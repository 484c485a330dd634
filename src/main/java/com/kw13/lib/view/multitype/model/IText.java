/*
 * Supplies the string that OneTextViewBinder shows.
 */
package com.kw13.lib.view.multitype.model;

public interface IText {
    String getText();
}
