package com.kw13.lib.utils;

import androidx.fragment.app.FragmentManager;

import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import rx.functions.Func1;

/**
 * Rx filter that ignores the item itself. If checkValue is empty, it alerts message and drops the
 * item; otherwise items pass. An empty message lets items pass even then.
 */
public class EmptyFilterFunc<Data> implements Func1<Data, Boolean> {

    public final String message;
    public final FragmentManager fragmentManager;
    public final String checkValue;

    public EmptyFilterFunc(FragmentManager fragmentManager, String message, String checkValue) {
        this.fragmentManager = fragmentManager;
        this.message = message;
        this.checkValue = checkValue;
    }

    @Override
    public Boolean call(Data data) {
        String alertMessage = StringUtils.isEmpty(checkValue) ? message : "";
        final boolean needBlock = !"".equals(alertMessage);
        if (needBlock) {
            DialogFactory.alert(fragmentManager, alertMessage);
        }
        return !needBlock;
    }

}
