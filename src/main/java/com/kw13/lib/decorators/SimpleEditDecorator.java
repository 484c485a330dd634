/*
 * Provides a single-field edit screen: its layout, a submit menu, and a submit handler that passes
 * non-empty input to the other decorators through onSubmitMenuClick. configFor stores route
 * parameters under the "SimpleEditInstigator" key. onViewInflated reads the title, hint and
 * initial content back from that bundle and applies each one that CheckUtils.isAvailable accepts.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.StringUtils;
import com.zenlenix.widget.ClearableAutoCompleteTextView;
import com.obvitro.router.AbstractRouter;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;

public class SimpleEditDecorator extends BaseDecorator
    implements Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator {
  @BindView(R.id.edit_input) public ClearableAutoCompleteTextView editInput;

  @Override
  public int getLayoutId() {
    return R.layout.activity_simple_edit;
  }

  @Override
  public void onViewInflated(View view) {
    super.onViewInflated(view);
    // Both the extras and this bundle must exist; if either is missing, the next getString throws
    // NullPointerException.
    Bundle args = getDecorated().getIntent().getExtras().getBundle("SimpleEditInstigator");
    String title = args.getString("title");
    String hint = args.getString("hint");
    String content = args.getString("content");
    if (CheckUtils.isAvailable(title)) {
      getDecorators().setTitle(title);
    }
    if (editInput != null) {
      if (CheckUtils.isAvailable(hint)) {
        editInput.setHint(hint);
      }
      if (CheckUtils.isAvailable(content)) {
        editInput.setText(content);
        // Puts the cursor at the end, so content "abc" places it at index 3.
        editInput.setSelection(content.length());
      }
    }
  }

  @Override
  public void inflateMenu(Toolbar toolbar) {
    toolbar.inflateMenu(R.menu.menu_submit);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.menu_item_submit) {
      String input = SafeValueUtils.getString(editInput);
      // Empty input shows a toast and returns false, so nothing is forwarded.
      if (StringUtils.isEmpty(input)) {
        ToastUtils.show("\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a\uff01");
        return false;
      } else {
        getDecorators().onSubmitMenuClick(input);
        return true;
      }
    }
    // Any other menu item is reported as not handled here.
    return false;
  }

  public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext routeContext,
      Object params, Bundle result) {
    // The key must match the one onViewInflated reads.
    PluginFactory.createParamsPlugin("SimpleEditInstigator").outputFor(routeContext, params, result);
    return true;
  }
}
