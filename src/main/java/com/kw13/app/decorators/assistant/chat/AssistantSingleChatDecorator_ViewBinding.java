/*
 * Wires the assistant chat screen's views to its decorator. The constructor looks each required
 * view up in source, stores six of them in the decorator's fields and attaches handlers that
 * forward clicks and touches to decorator methods. Views that received a listener are kept here so
 * unbind can detach them. unbind also clears the decorator fields, and a second call throws.
 */
package com.kw13.app.decorators.assistant.chat;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kw13.app.R;

public final class AssistantSingleChatDecorator_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null value marks the binding as cleared.
     */
    private AssistantSingleChatDecorator target;
    /**
     * Kept only so unbind can detach the listener set on this view.
     */
    private View sendView;
    private View templateView;
    private View voiceSwitchView;
    private View voiceRecordView;
    private View showFunctionView;

    /**
     * The lint suppression covers the touch listener below, which handles events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AssistantSingleChatDecorator_ViewBinding(final AssistantSingleChatDecorator target, View source) {
        this.target = target;
        target.line = Utils.findRequiredView(source, R.id.send_text_layout_line, "field 'line'");
        target.popupBgView = Utils.findRequiredView(source, R.id.popup_bg, "field 'popupBgView'");
        // One lookup serves both the show_function_iv field and its click handler; castView then
        // checks that the view is an ImageView.
        View view = Utils.findRequiredView(source, R.id.assistant_chat_show_function_iv, "field 'show_function_iv' and method 'changeFunctionLines'");
        target.show_function_iv = Utils.castView(view, R.id.assistant_chat_show_function_iv, "field 'show_function_iv'", ImageView.class);
        showFunctionView = view;
        // Debounced listeners drop taps that arrive in quick succession, so a fast double tap
        // reaches the decorator method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.changeFunctionLines();
            }
        });
        target.ll_chat_function = Utils.findRequiredView(source, R.id.chat_ll_lines, "field 'll_chat_function'");
        target.message_layout = Utils.findRequiredView(source, R.id.message_layout, "field 'message_layout'");
        // This id comes from the com.zenlenix resource class, not the app's own R.
        target.inputEdit = Utils.findRequiredViewAsType(source, com.zenlenix.R.id.input_edit, "field 'inputEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_assistant_chat_send, "method 'sendMessage'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.sendMessage();
            }
        });
        view = Utils.findRequiredView(source, R.id.used_lang_tv, "method 'showTemplate'");
        templateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.showTemplate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat_soundice, "method 'changeVoice'");
        voiceSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.changeVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat_voice, "method 'recordingVoice'");
        voiceRecordView = view;
        // Uses touch rather than click, so the decorator sees every press, move and release. Its
        // return value decides whether the gesture is consumed and later events keep arriving.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View clickedView, MotionEvent event) {
                return target.recordingVoice(clickedView, event);
            }
        });
    }

    @Override
    public void unbind() {
        AssistantSingleChatDecorator target = this.target;
        if (target == null) {
            // Calling unbind twice fails here because target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.line = null;
        target.popupBgView = null;
        target.show_function_iv = null;
        target.ll_chat_function = null;
        target.message_layout = null;
        target.inputEdit = null;
        // Removing listeners drops their captured references to the decorator, so the views no
        // longer keep it reachable.
        this.showFunctionView.setOnClickListener(null);
        this.showFunctionView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
        this.templateView.setOnClickListener(null);
        this.templateView = null;
        this.voiceSwitchView.setOnClickListener(null);
        this.voiceSwitchView = null;
        this.voiceRecordView.setOnTouchListener(null);
        this.voiceRecordView = null;
    }
}
