package com.kw13.app.decorators.kd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.kw13.app.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;

/**
 * Quick answer (快速解答): the question pool, the questions patients sent to this doctor and the
 * doctor's answers, one tab each (route "kd/answer_quickly/{active}", hosted by
 * AnswerQuicklyActivity). TabLayoutDecorator and FragmentTabDecorator fill the tabs; this page
 * gives them their layout and the title.
 */
public class AnswerQuicklyDecorator extends BaseDecorator implements Decorator.InstigateGetLayoutId {

    public static final int TAB_POOL = 0;
    public static final int TAB_MY_QUESTION = 1;
    public static final int TAB_MY_ANSWER = 2;

    public static void start(Activity activity) {
        start(activity, TAB_POOL);
    }

    /** Opens the page on the given tab (0 pool, 1 questions to me, 2 my answers). */
    public static void start(Activity activity, int tab) {
        IntentUtils.gotoActivity(activity, "kd/answer_quickly/" + tab, AnswerQuicklyActivity.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDecorators().setTitle(getDecorated().getString(R.string.answer_quickly_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_quickly;
    }
}
