/*
 * Text holder; a separate class lets MultiType map it to its own binder.
 */
package com.kw13.lib.view.multitype.model;

public class Text3 implements IText{
    public String text;

    public Text3(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
