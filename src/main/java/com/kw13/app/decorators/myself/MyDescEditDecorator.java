/*
 * Edits one long text field of the doctor profile, either skill or the description, chosen by the
 * type string in the launch extras. onViewCreated reads content and type from the bundle stored
 * under LongTextEditDecorator, fills the editor and starts a live character count. The complete
 * menu item saves through saveInfo; on success finishWithContent updates the cached doctor and
 * returns the text as the activity result. Pressing back with changed text asks for confirmation
 * first.
 */
package com.kw13.app.decorators.myself;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.obvitro.router.AbstractRouter;
import com.kw13.app.DoctorApp;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.HashMap;

public class MyDescEditDecorator extends BaseDecorator implements
        Decorator.InstigateGetLayoutId,
        Decorator.BackInstigator,
        Decorator.IMenuDecorator,
        TextWatcher {

    @BindView(R.id.input_content)
    public EditText inputContent;
    @BindView(R.id.show_cur_count)
    public TextView showCurCount;

    public String originalContent;
    /**
     * Key sent to saveInfo, and selector for both the title and the cached field: skill or desc.
     */
    public String type;

    public static void applyContent(MyDescEditDecorator decorator, String content) {
        decorator.finishWithContent(content);
    }

    /**
     * Route hook that outputs params under the LongTextEditDecorator key, the same key
     * onViewCreated reads back.
     */
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object delivery, Bundle options) {
        PluginFactory.createParamsPlugin("LongTextEditDecorator").outputFor(context, delivery, options);
        return true;
    }

    public String getContent() {
        // Trimmed, so an edit that only adds leading or trailing spaces counts as unchanged: an
        // original of abc and the text "abc " compare equal in onBack.
        return inputContent.getText().toString().trim();
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_complete);
    }

    @Override
    public boolean onBack() {
        if (!StringUtils.isEquals(originalContent, getContent())) {
            DialogFactory.confirm(getActivity().getSupportFragmentManager(), "当前内容未保存，是否放弃编辑？", view -> {
                getDecorated().finish();
            });
            // true is returned once the dialog is shown; the screen then closes only through the
            // dialog's confirm callback.
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int route = item.getItemId();
        if (route == R.id.menu_item_complete) {
            submitContent();
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getDecorated().getIntent().getExtras();
        // Requires the extras to contain the LongTextEditDecorator bundle that configFor supplies.
        Bundle dec = bundle.getBundle("LongTextEditDecorator");
        String content = dec.getString("content");
        type = dec.getString("type");
        String title;
        // Any type other than skill gets the description title.
        if ("skill".equals(type)) {
            title = "擅长";
        } else {
            title = "个人简介";
        }
        getDecorators().setTitle(title);
        if (CheckUtils.isAvailable(content)) {
            content = content.trim();
            inputContent.setText(content);
            showCurCount.setText(String.valueOf(content.length()));
        }
        // Stored after trimming, so the comparison in onBack uses the same trimmed form as
        // getContent.
        originalContent = content;
        inputContent.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_edittext;
    }

    //******************************输入字数监听***********************************************
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Counts the raw text including spaces, while the initial count used the trimmed text;
        // typing a space after abc shows 4.
        showCurCount.setText(String.valueOf(length));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void submitContent() {
        final String content = getContent();
        if (!CheckUtils.isAvailable(content)) {
            ToastUtils.show("输入不能为空!");
            return;
        }
        HashMap<String, String> par = new HashMap<>();
        // The map holds a single entry keyed by type, for example {skill: text}.
        par.put(type, content);
        showLoading();
        DoctorHttp.api().saveInfo(par).compose(netTransformer()).subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onError(Throwable e) {
                MyDescEditDecorator.this.hideLoading();
                super.onError(e);
            }

            @Override
            public void onSuccess(Object o) {
                // On this path the loading indicator is hidden inside finishWithContent, not here.
                applyContent(MyDescEditDecorator.this, content);
            }
        });
    }

    private void finishWithContent(String cont) {
        hideLoading();
        // Only skill and desc update the cached doctor; any other type still returns the text as
        // the result.
        if ("skill".equals(type)) {
            DoctorApp.getDoctor().skill = cont;
        } else if ("desc".equals(type)) {
            DoctorApp.getDoctor().description = cont;
        }
        Intent intent = new Intent();
        intent.putExtra("content", cont);
        getDecorated().setResult(Activity.RESULT_OK, intent);
        getDecorated().finish();
    }
}
