/*
 * Drives a verification-code button. A click disables the button, starts a 60-second countdown
 * shown as "Ns" and requests a code for the number in codeInput through the other decorators. The
 * countdown re-posts itself on the button once a second. It stops at zero, when the button is
 * enabled again, or when countdownGeneration changes, which is how resetButton and a new start
 * cancel older ticks. Static accessors let the anonymous callbacks reach the instance.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.dialog.DialogFactory;

public class SecurityCodeDecorator extends BaseDecorator
    implements Decorator.SecurityCodeDecorator, View.OnClickListener {
  public TextView codeButton;
  public EditText codeInput;
  /**
   * Incremented on every start. Each posted tick captures the value it was scheduled under and
   * drops itself if a newer countdown has begun.
   */
  private int countdownGeneration;

  @Override
  public void onClick(View v) {
    // A disabled button means a countdown is running, so repeat clicks are ignored.
    if (codeButton.isEnabled()) {
      // The countdown starts before validation. For an empty number the alert is shown and
      // resetButton re-enables the button, so the pending tick then sees an enabled button and
      // stops.
      startCountdown();
      String alertMessage = null;
      String phone = SafeValueUtils.getString(codeInput);
      if (StringUtils.isEmpty(phone)) {
        alertMessage = "\u8bf7\u5148\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01";
      }
      if (CheckUtils.isAvailable(alertMessage)) {
        DialogFactory.alert(getDecorated().getSupportFragmentManager(), alertMessage);
        resetButton();
        return;
      }
      // On error the button is restored at once so the user can retry. On success the countdown
      // keeps running. Both paths cast the decorated object to BusinessActivity.
      getDecorators().requestSecurityCode(phone).compose(netTransformer())
          .subscribe(new SimpleNetAction<Object>() {
            @Override
            public void onError(Throwable e) {
              ((BusinessActivity) hostOf(com.kw13.lib.decorators.SecurityCodeDecorator.this)).hideLoading();
              ToastUtils.show(e.getMessage());
              buttonOf(com.kw13.lib.decorators.SecurityCodeDecorator.this).setEnabled(true);
              buttonOf(com.kw13.lib.decorators.SecurityCodeDecorator.this).setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            }

            @Override
            public void onSuccess(Object o) {
              ((BusinessActivity) activityOf(com.kw13.lib.decorators.SecurityCodeDecorator.this)).hideLoading();
            }
          });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Re-enabling here also makes any posted tick stop at its enabled check.
    resetButton();
  }

  @Override
  public void setupSecurityCodeButton(EditText mobileInput, TextView button) {
    this.codeInput = mobileInput;
    this.codeButton = button;
    button.setOnClickListener(this);
  }

  private void showCountdown(int remain) {
    // Zero ends the countdown. For example, a start at 60 shows "60s" down to "1s", one per
    // second, and the tick carrying 0 resets the button.
    if (remain == 0) {
      resetButton();
    } else {
      if (codeButton == null) {
        return;
      }
      codeButton.setText(remain + "s");
      final int finalRemain = remain - 1;
      final int generation = countdownGeneration;
      codeButton.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (generation == countdownGeneration
              && !buttonOf(com.kw13.lib.decorators.SecurityCodeDecorator.this).isEnabled())
            tickCountdown(com.kw13.lib.decorators.SecurityCodeDecorator.this, finalRemain);
        }
      }, 1000);
    }
  }

  private void resetButton() {
    if (codeButton != null) {
      codeButton.setEnabled(true);
      codeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
    }
  }

  private void startCountdown() {
    if (codeButton != null) {
      codeButton.setEnabled(false);
      // Incremented before the first showCountdown so that tick already captures the new
      // generation.
      countdownGeneration++;
      showCountdown(60);
    }
  }

  public static void tickCountdown(com.kw13.lib.decorators.SecurityCodeDecorator decorator, int remain) {
    decorator.showCountdown(remain);
  }

  public static Object activityOf(com.kw13.lib.decorators.SecurityCodeDecorator decorator) {
    return decorator.getDecorated();
  }

  public static Object hostOf(com.kw13.lib.decorators.SecurityCodeDecorator decorator) {
    return decorator.getDecorated();
  }

  public static TextView buttonOf(com.kw13.lib.decorators.SecurityCodeDecorator decorator) {
    return decorator.codeButton;
  }
}
