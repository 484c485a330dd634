/*
 * Connects the views of one chat screen layout to fields of a SingleChatWitchPatientDecorator and
 * sends their touch, click, keyboard-action and check events to that decorator's methods. The
 * constructor finds each id under the given root view through Butter Knife's Utils, which throws
 * when a required view is absent or has the wrong class. It stores the view on the target, and for
 * every view that gets a listener it also keeps its own reference. unbind clears the target's
 * fields first and then uses those kept references to detach each listener. It therefore works
 * once per constructed binding and throws if called again.
 */
package com.kw13.app.decorators.message;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlenix.R;
import com.kw13.lib.widget.SequenceAnimationView;

/**
 * Implementing Unbinder lets the owner keep this object only as an Unbinder and release the
 * bindings with one call.
 */
public class SingleChatWitchPatientDecorator_ViewBinding implements Unbinder {
  /**
   * Holds the decorator from construction until unbind; a null value is how unbind detects an
   * earlier unbind.
   */
  public SingleChatWitchPatientDecorator target;

  /**
   * This and the following View fields exist only so unbind can reach each view that received a
   * listener, because by then the target's own fields are already null.
   */
  public View recyclerView;

  public View inputEditView;

  public View recordingCheckBoxView;

  public View usedLangView;

  public View voiceView;

  public View showFunctionView;

  public View voiceTextView;

  public View sendingLayout;

  public View sendView;

  public View patientDetailView;

  public View bubbleHintView;

  public View sendInquiryTabView;

  public View patientTabView;

  /**
   * Must run on the UI thread with a source that contains every id below. The first missing or
   * mistyped view throws, and no later view is bound.
   */
  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public SingleChatWitchPatientDecorator_ViewBinding(final SingleChatWitchPatientDecorator target,
      View source) {
    this.target = target;

    View view;
    // This id comes from com.zenlenix.R rather than the app module's R. It resolves only if the
    // inflated layout uses that library's id.
    view = Utils.findRequiredView(source, R.id.recycler, "field 'chatMessageRecycler' and method 'onContentContainerClick'");
    target.chatMessageRecycler = Utils.castView(view, R.id.recycler, "field 'chatMessageRecycler'", RecyclerView.class);
    recyclerView = view;
    // Returning true from onContentContainerClick consumes the event before the RecyclerView's own
    // touch handling runs, which would stop scrolling for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onContentContainerClick(event);
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.input_edit, "field 'inputEdit' and method 'sendMsgToUserAction'");
    target.inputEdit = Utils.castView(view, com.kw13.app.R.id.input_edit, "field 'inputEdit'", EditText.class);
    inputEditView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // Only actionId reaches sendMsgToUserAction; the view and KeyEvent are dropped. Its boolean
      // tells the EditText whether the action was handled.
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.sendMsgToUserAction(actionId);
      }
    });
    target.staticTipsShow = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.static_tips_show, "field 'staticTipsShow'", TextView.class);
    target.sequenceAnimationView = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.sequence_animation_view, "field 'sequenceAnimationView'", SequenceAnimationView.class);
    view = Utils.findRequiredView(source, com.kw13.app.R.id.recording_btn, "field 'recordingCheckBox' and method 'onRecordingCheckedChanged'");
    target.recordingCheckBox = Utils.castView(view, com.kw13.app.R.id.recording_btn, "field 'recordingCheckBox'", CheckBox.class);
    recordingCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The handler receives only the new checked state, so it cannot tell a user tap from a
      // programmatic setChecked call.
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRecordingCheckedChanged(isChecked);
      }
    });
    target.voiceControlPanel = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.voice_control_panel, "field 'voiceControlPanel'", RelativeLayout.class);
    // Bound as a plain View with no cast, so the layout may use any view class for this id.
    target.rlSendText = Utils.findRequiredView(source, com.kw13.app.R.id.send_text_layout, "field 'rlSendText'");
    target.function_rv = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.function_rv, "field 'function_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.kw13.app.R.id.used_lang_iv, "field 'used_lang_iv' and method 'showTemplate'");
    target.used_lang_iv = Utils.castView(view, com.kw13.app.R.id.used_lang_iv, "field 'used_lang_iv'", ImageView.class);
    usedLangView = view;
    // The debouncing listener drops a click that arrives before the main thread runs the reset it
    // posts after the previous click. That flag is shared by every debouncing listener, so two
    // quick taps on different debounced views can lose the second.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTemplate();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.voice_iv, "field 'voice_iv' and method 'changeInput'");
    target.voice_iv = Utils.castView(view, com.kw13.app.R.id.voice_iv, "field 'voice_iv'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeInput();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.show_function_iv, "field 'show_function_iv' and method 'showFunction'");
    target.show_function_iv = Utils.castView(view, com.kw13.app.R.id.show_function_iv, "field 'show_function_iv'", ImageView.class);
    showFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFunction();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.voice_tv, "field 'voice_tv' and method 'recordingVoice'");
    target.voice_tv = Utils.castView(view, com.kw13.app.R.id.voice_tv, "field 'voice_tv'", TextView.class);
    voiceTextView = view;
    // The view and full MotionEvent go to recordingVoice. Its return value decides whether the
    // TextView's own touch handling also runs for each event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.recordingVoice(v, event);
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.sending_layout, "field 'rlSending' and method 'didNotClick'");
    target.rlSending = Utils.castView(view, com.kw13.app.R.id.sending_layout, "field 'rlSending'", RelativeLayout.class);
    sendingLayout = view;
    // Setting a click listener also makes this layout clickable, so taps on it are consumed here
    // and do not fall through to views behind it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.didNotClick();
      }
    });
    target.tvVoiceState = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.voice_state, "field 'tvVoiceState'", TextView.class);
    target.tvVoiceTitle = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.voice_state_title, "field 'tvVoiceTitle'", TextView.class);
    // This id belongs to the proxylib module's R, and the title view below uses com.zenlenix.R. The
    // layout has to take these views from those modules.
    target.refresh = Utils.findRequiredViewAsType(source, com.kw13.proxylib.R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    // Clicks on send_tv call sendMessage, a separate entry from the keyboard action on inputEdit,
    // which calls sendMsgToUserAction.
    view = Utils.findRequiredView(source, com.kw13.app.R.id.send_tv, "field 'send_tv' and method 'sendMessage'");
    target.send_tv = Utils.castView(view, com.kw13.app.R.id.send_tv, "field 'send_tv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    target.assistant_chat_tv = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.assistant_chat_tv, "field 'assistant_chat_tv'", TextView.class);
    target.count_down_tv = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.count_down_tv, "field 'count_down_tv'", TextView.class);
    // The id patient_detail_tv is stored in the field patient_info_tv, so searches by either name
    // alone miss the other.
    view = Utils.findRequiredView(source, com.kw13.app.R.id.patient_detail_tv, "field 'patient_info_tv' and method 'toPaitentDetail'");
    target.patient_info_tv = Utils.castView(view, com.kw13.app.R.id.patient_detail_tv, "field 'patient_info_tv'", TextView.class);
    patientDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPaitentDetail();
      }
    });
    // From here to the tab listeners, most views are only stored on the target, with no event
    // routing.
    target.back_herb_tb = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.back_herb_tb, "field 'back_herb_tb'", TextView.class);
    view = Utils.findRequiredView(source, com.kw13.app.R.id.tv_bubble_hint, "field 'tv_bubble_hint' and method 'bubbleClick'");
    target.tv_bubble_hint = Utils.castView(view, com.kw13.app.R.id.tv_bubble_hint, "field 'tv_bubble_hint'", TextView.class);
    bubbleHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bubbleClick();
      }
    });
    target.ll_chat_function = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.ll_chat_function, "field 'll_chat_function'", LinearLayout.class);
    target.message_layout = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.message_layout, "field 'message_layout'", RelativeLayout.class);
    target.limitTimeHolder = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.lly_time_limit, "field 'limitTimeHolder'", LinearLayout.class);
    target.limitTimeTextView = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.tv_time_limit, "field 'limitTimeTextView'", TextView.class);
    target.quoteHolder = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.llyQuoteArea, "field 'quoteHolder'", LinearLayout.class);
    target.tvQuote = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.tvQuote, "field 'tvQuote'", TextView.class);
    // This view and the others bound with findRequiredView alone skip the type check and stay
    // plain View references on the target.
    target.cancelQuoteView = Utils.findRequiredView(source, com.kw13.app.R.id.ivCancelQuote, "field 'cancelQuoteView'");
    target.line = Utils.findRequiredView(source, com.kw13.app.R.id.send_text_layout_line, "field 'line'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleView'", TextView.class);
    target.titleArea = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.llyTitleArea, "field 'titleArea'", LinearLayout.class);
    target.titleArrow = Utils.findRequiredView(source, com.kw13.app.R.id.ivTitleArrow, "field 'titleArrow'");
    target.changePatientBg = Utils.findRequiredView(source, com.kw13.app.R.id.changePatientBg, "field 'changePatientBg'");
    target.autoCompleteBg = Utils.findRequiredView(source, com.kw13.app.R.id.autoCompleteBg, "field 'autoCompleteBg'");
    target.patientFullInfoTipHolder = Utils.findRequiredView(source, com.kw13.app.R.id.rlyFullPatientInfoTipHolder, "field 'patientFullInfoTipHolder'");
    target.hidePatientFullInfoTip = Utils.findRequiredView(source, com.kw13.app.R.id.ivCloseFullPatientInfoTip, "field 'hidePatientFullInfoTip'");
    target.rvNormalFunction = Utils.findRequiredViewAsType(source, com.kw13.app.R.id.rv_normal_function, "field 'rvNormalFunction'", RecyclerView.class);
    // This view and the next have listeners but no target field. Their only link to the decorator
    // is the listener itself, and unbind detaches it.
    view = Utils.findRequiredView(source, com.kw13.app.R.id.send_inquiry_tab_layout, "method 'sendInquiryOnclick'");
    sendInquiryTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendInquiryOnclick();
      }
    });
    view = Utils.findRequiredView(source, com.kw13.app.R.id.patitent_tab_layout, "method 'patientInfoOnclick'");
    patientTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.patientInfoOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChatWitchPatientDecorator target = this.target;
    // A second call finds target already null and throws, because the listener fields would
    // already be null as well.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the decorator's references into the view hierarchy, so keeping the
    // decorator does not keep the views alive.
    target.chatMessageRecycler = null;
    target.inputEdit = null;
    target.staticTipsShow = null;
    target.sequenceAnimationView = null;
    target.recordingCheckBox = null;
    target.voiceControlPanel = null;
    target.rlSendText = null;
    target.function_rv = null;
    target.used_lang_iv = null;
    target.voice_iv = null;
    target.show_function_iv = null;
    target.voice_tv = null;
    target.rlSending = null;
    target.tvVoiceState = null;
    target.tvVoiceTitle = null;
    target.refresh = null;
    target.send_tv = null;
    target.assistant_chat_tv = null;
    target.count_down_tv = null;
    target.patient_info_tv = null;
    target.back_herb_tb = null;
    target.tv_bubble_hint = null;
    target.ll_chat_function = null;
    target.message_layout = null;
    target.limitTimeHolder = null;
    target.limitTimeTextView = null;
    target.quoteHolder = null;
    target.tvQuote = null;
    target.cancelQuoteView = null;
    target.line = null;
    target.titleView = null;
    target.titleArea = null;
    target.titleArrow = null;
    target.changePatientBg = null;
    target.autoCompleteBg = null;
    target.patientFullInfoTipHolder = null;
    target.hidePatientFullInfoTip = null;
    target.rvNormalFunction = null;

    // Each anonymous listener captured the final target parameter. Removing the listeners drops
    // the views' references back to the decorator, and that reference would otherwise survive the
    // nulled field above.
    recyclerView.setOnTouchListener(null);
    recyclerView = null;
    ((TextView) inputEditView).setOnEditorActionListener(null);
    inputEditView = null;
    ((CompoundButton) recordingCheckBoxView).setOnCheckedChangeListener(null);
    recordingCheckBoxView = null;
    // The click listeners are removed in the same order they were added, and each reference is
    // nulled right after, so no view remains reachable from this binding.
    usedLangView.setOnClickListener(null);
    usedLangView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    showFunctionView.setOnClickListener(null);
    showFunctionView = null;
    voiceTextView.setOnTouchListener(null);
    voiceTextView = null;
    sendingLayout.setOnClickListener(null);
    sendingLayout = null;
    sendView.setOnClickListener(null);
    sendView = null;
    patientDetailView.setOnClickListener(null);
    patientDetailView = null;
    bubbleHintView.setOnClickListener(null);
    bubbleHintView = null;
    sendInquiryTabView.setOnClickListener(null);
    sendInquiryTabView = null;
    patientTabView.setOnClickListener(null);
    patientTabView = null;
  }
}
