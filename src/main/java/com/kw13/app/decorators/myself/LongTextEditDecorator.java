/*
 * Runs a screen for editing one long text field of the doctor's profile, chosen by a type string
 * passed in the launch extras. onViewCreated fills the editor and a live character count. The
 * toolbar's complete item sends the trimmed text to the server under that type as key. On success
 * it updates the cached doctor, returns the text as the activity result and finishes. Back presses
 * ask for confirmation when the trimmed text differs from what was loaded.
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

public class LongTextEditDecorator
        extends BaseDecorator
        implements TextWatcher, Decorator.BackInstigator, Decorator.IMenuDecorator, Decorator.InstigateGetLayoutId {

    @BindView(R.id.input_content)
    EditText inputContent;

    /**
     * Read from the launch arguments; it is both the request parameter key and the switch for
     * title and cache updates.
     */
    private String contentType;

    @BindView(R.id.show_cur_count)
    TextView showCurCount;

    /**
     * Text as loaded, trimmed when available, so onBack can detect unsaved edits.
     */
    private String originalContent;

    @SuppressWarnings("ConstantConditions")
    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object object, Bundle bundle) {
        // The plugin name matches the extras key that onViewCreated reads the arguments from.
        PluginFactory.createParamsPlugin("LongTextEditDecorator").outputFor(context, object, bundle);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        // Requires the launch intent to carry extras with a bundle under this key; without it the
        // chained calls throw.
        Bundle args = getDecorated()
                .getIntent()
                .getExtras().getBundle("LongTextEditDecorator");
        String content = args.getString("content");
        contentType = args.getString("type");
        // Any type other than "skill" gets the profile title, including "desc" and a missing type.
        String title = "skill".equals(contentType)
                ? "擅长"
                : "个人简介";
        getDecorators().setTitle(title);
        if (CheckUtils.isAvailable(content)) {
            content = content.trim();
            inputContent.setText(content);
            showCurCount.setText(String.valueOf(content.length()));
        }
        this.originalContent = content;
        // Added after setText so the initial fill does not fire onTextChanged; the count was set
        // by hand above.
        inputContent.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_edittext;
    }

    @Override
    public void inflateMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_complete);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_complete) {
            submitContent();
        }
        return false;
    }

    private void submitContent() {
        final String content = getContent();
        // Content failing CheckUtils.isAvailable is rejected with a toast and no request is sent.
        if (!CheckUtils.isAvailable(content)) {
            ToastUtils.show("输入不能为空!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The type doubles as the key; for example, type "skill" with text "acupuncture" sends
        // {skill=acupuncture}.
        params.put(contentType, content);
        showLoading();
        DoctorHttp
                .api()
                .saveInfo(params)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The loading indicator stays up until finishWithContent hides it.
                        finishWithContent(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the loading indicator first, then lets the base action handle the
                        // error; the screen stays open for another try.
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    private void finishWithContent(String content) {
        hideLoading();
        // Only "skill" and "desc" update the cached doctor; any other type is returned to the
        // caller but not cached locally.
        if ("skill".equals(contentType)) {
            DoctorApp.getDoctor().skill = content;
        } else if ("desc".equals(contentType)) {
            DoctorApp.getDoctor().description = content;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        // The caller receives the saved, trimmed text under the "content" extra.
        getDecorated().setResult(Activity.RESULT_OK, data);
        getDecorated().finish();
    }

    public String getContent() {
        // Trimmed, so leading and trailing whitespace never reaches the server or the unsaved
        // check.
        return inputContent.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the raw length including spaces, so it can exceed the trimmed length that is
        // saved: "ab " shows 3 though "ab" is saved.
        int length = s.length();
        showCurCount.setText(String.valueOf(length));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onBack() {
        // For example, loaded " x " becomes "x", and typing "x  " still trims to "x", so back
        // exits without the dialog.
        if (!StringUtils.isEquals(originalContent, getContent())) {
            DialogFactory.confirm(getActivity().getSupportFragmentManager(), "当前内容未保存，是否放弃编辑？",
                    this::onDiscardConfirmed);
            // True consumes the back press; the dialog's confirm callback finishes the activity
            // instead.
            return true;
        } else {
            return false;
        }
    }

    private void onDiscardConfirmed(View view) {
        getDecorated().finish();
    }
}
