/*
 * Shows an edit dialog with a title, one text field and a character counter, then hands the typed
 * text back to the caller. The setters only change public fields, and onOpen reads them into the
 * bound views, so they must be called before onOpen runs to take effect. While the dialog is open,
 * afterTextChanged cuts input longer than limitTextSize and refreshes the counter. The OK button
 * either returns the text at once or first sends it through requestListener's request and returns
 * it with the response. The caller's OnOKClickListener receives both values, then the dialog
 * closes.
 */
package com.kw13.lib.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.R2;
import com.kw13.lib.base.BaseDialogFragment;
import com.kw13.lib.http.OnRequestListener;

import java.util.ArrayList;
import java.util.Locale;

public class EditDialogFragment<T> extends BaseDialogFragment implements TextWatcher {
    public String title = "编辑";
    public String content = "";
    public String contentHint = "";
    /**
     * Sets how many characters afterTextChanged keeps and is the denominator of the counter; with
     * 10, a 12-character paste is cut to its first 10.
     */
    public int limitTextSize = 10;
    public int maxLines = 1;
    public int lines = 1;
    public int textGravity = Gravity.CENTER;
    /**
     * -1 keeps the layout's text size; any other value is applied in dip by onOpen.
     */
    public int dipTextSize = -1;
    public boolean inputNullable = false;
    public OnRequestListener<T> requestListener;
    public ArrayList<InputFilter> inputFilters;

    /**
     * Creates the list on first use; onOpen installs these filters and replaces any the field
     * already has, so add them before the dialog opens.
     */
    public EditDialogFragment<T> addInputFilter(InputFilter filter){
        if (inputFilters == null){
            inputFilters = new ArrayList<>(2);
        }

        inputFilters.add(filter);
        return this;
    }

    @Override
    public int getContentViewLayoutResId() {
        return R.layout.dialog_simple_edit;
    }

    /**
     * Stores the callback that finishWithResult invokes, then shows the dialog.
     */
    public void show(FragmentManager manager, OnOKClickListener<T> listener){
        this.okListener = listener;
        super.show(manager);
    }

    @BindView(R2.id.title_show) public TextView titleShow;
    @BindView(R2.id.content_edit) public EditText contentEdit;
    @BindView(R2.id.text_size_show) public TextView textSizeShow;

    public EditDialogFragment<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditDialogFragment<T> setContent(String content) {
        this.content = content;
        return this;
    }

    public EditDialogFragment<T> setContentHint(String contentHint) {
        this.contentHint = contentHint;
        return this;
    }

    public EditDialogFragment<T> setLimitTextSize(int limitTextSize) {
        this.limitTextSize = limitTextSize;
        return this;
    }

    public EditDialogFragment<T> setRequestListener(OnRequestListener<T> requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public EditDialogFragment<T> setLine(int lines){
        this.lines = lines;
        return this;
    }

    public EditDialogFragment<T> setMaxLines(int lines){
        this.maxLines = lines;
        return this;
    }

    public EditDialogFragment<T> setTextGravity(int gravity){
        this.textGravity = gravity;
        return this;
    }

    public EditDialogFragment<T> setDipTextSize(int textSize){
        this.dipTextSize = textSize;
        return this;
    }

    public EditDialogFragment<T> setInputNullable(boolean nullable){
        this.inputNullable = nullable;
        return this;
    }

    @Override
    public void onSafeSaveInstanceState(Bundle outState) {
        // Copies the live text back into content, which onOpen reads, so the typed text is what
        // refills the field when it opens again.
        content = contentEdit.getText().toString();
        super.onSafeSaveInstanceState(outState);
    }

    @Override
    public void onOpen() {
        titleShow.setText(SafeValueUtils.getString(title,"编辑"));

        contentEdit.setLines(lines);
        if (dipTextSize != -1){
            contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dipTextSize);
        }
        contentEdit.setGravity(textGravity);

        contentEdit.setHint(SafeValueUtils.getString(contentHint));

        if (inputFilters != null){
            InputFilter[] filters = new InputFilter[inputFilters.size()];
            filters = inputFilters.toArray(filters);

            contentEdit.setFilters(filters);
        }

        String text = SafeValueUtils.getString(content);
        if ("".equals(text)){
            contentEdit.setText("");
            showTextCount(0);
        }else{
            contentEdit.setText(text);

            // Input filters also run on setText, so the field may hold less than text; taking the
            // smaller length keeps the cursor inside the field. For example, 15 characters under a
            // 10-character length filter leave 10 in the field and put the cursor at 10.
            int count = Math.min(contentEdit.length(),text.length());
            contentEdit.setSelection(count);

            showTextCount(count);
        }
        // The watcher is attached only after the initial text is in place, so preset content is
        // not cut or recounted by afterTextChanged; the counter was set directly above.
        contentEdit.addTextChangedListener(this);
        contentEdit.requestFocus();

        SoftInputUtils.showSoftInput();
    }

    @OnClick(R2.id.cancel_btn)
    public void onCancelClick(){
        dismiss();
    }

    @OnClick(R2.id.ok_btn)
    public void onOkProcess(View btn){
        final String newText = SafeValueUtils.getString(contentEdit);
        // Unless inputNullable is set, text that CheckUtils.isAvailable rejects keeps the dialog
        // open, shows a toast and refocuses the field.
        if (!inputNullable &&!CheckUtils.isAvailable(newText)){
            ToastUtils.show("输入不能为空！");
            contentEdit.requestFocus();
        }else if (requestListener != null){
            // While the request runs, loading is shown. On error, loading is hidden and
            // SimpleNetAction's handling takes over, so the dialog stays open for another try. On
            // success, the text and the response go to finishWithResult.
            showLoading();
            requestListener.onRequest(newText).compose(netTransformer()).subscribe(new SimpleNetAction<T>() {
                @Override
                public void onError(Throwable e) {
                    hideLoading();
                    super.onError(e);
                }

                @Override
                public void onSuccess(T t) {
                    hideLoading();
                    finishWithResult(newText,t);
                }
            });
        }else{
            // Without a request listener, the result passed on is null.
            finishWithResult(newText,null);
        }
    }

    /**
     * Notifies okListener if one is set, then dismisses in every case.
     */
    private void finishWithResult(String text,T result){
        if (okListener != null){
            okListener.onOkClick(text, result);
        }

        dismiss();
    }

    //执行回调
    public OnOKClickListener<T> okListener;

    @Override
    public void onSafeDismiss(DialogInterface dialog) {
        // The watcher is removed before clearing, so the setText("") below does not pass through
        // afterTextChanged; the counter is reset directly instead.
        if (contentEdit != null){
            contentEdit.removeTextChangedListener(this);
            contentEdit.setText("");
            contentEdit.clearFocus();
        }

        showTextCount(0);

        super.onSafeDismiss(dialog);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Applies a shortened text posted by afterTextChanged on the main thread and moves the cursor
     * to its end.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            contentEdit.setText(msg.obj.toString());
            contentEdit.setSelection(msg.obj.toString().length());
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Over-long text is not edited inside this callback; the shortened copy is posted to
        // handler instead. When handler calls setText, this method runs again with text inside the
        // limit. With a limit of 10 and 12 characters typed, the counter shows the trimmed length
        // of the first 10 at once, and the field itself is cut when the message runs.
        if (text.length() > limitTextSize){
            text = text.substring(0,limitTextSize);

            Message message = new Message();
            message.obj = text;

            handler.sendMessage(message);
        }

        // The counter ignores leading and trailing whitespace, so " ab " counts as 2.
        showTextCount(text.trim().length());
    }

    /**
     * Renders the count in gray over limitTextSize, for example 3/10; does nothing while the
     * counter view is not bound.
     */
    private void showTextCount(int count){
        if (textSizeShow != null){
            textSizeShow.setText(Html.fromHtml(String.format(Locale.CHINA,"<font color='#bfbfbf'>%d</font>/%d",count,limitTextSize)));
        }
    }
}
