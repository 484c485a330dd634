/*
 * Finds the toolbar after inflation and lets the other decorators inflate its menu. Navigation and
 * menu clicks are routed back to those decorators, and navigation finishes the activity unless
 * some decorator's onBack returns true. The title setter has no effect before titleView is found,
 * and the subtitle setter has none before the toolbar is found.
 */
package com.kw13.lib.decorators;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kw13.lib.R;
import com.kw13.lib.decorator.Decorator;

public class ToolbarInstigator extends Decorator
    implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

  public TextView titleView;
  public Toolbar toolbar;
  public int menuId;
  public TextView subtitleView;

  public ToolbarInstigator() {
    menuId = -1;
  }

  @Override public void onClick(View v) {
    if (!getDecorators().onBack()) {
      getDecorated().finish();
    }
  }

  @Override public void onViewInflated(View view) {
    toolbar = getDecorated().findViewById(R.id.toolbar);
    if (toolbar != null) {
      getDecorators().inflateMenu(toolbar);
      toolbar.setNavigationOnClickListener(this);
      toolbar.setOnMenuItemClickListener(this);
      titleView = toolbar.findViewById(R.id.toolbar_title);
    }
  }

  @Override public void hideNavBack() {
    if (toolbar != null) {
      // Clearing the listener as well stops onClick's back handling.
      toolbar.setNavigationIcon(null);
      toolbar.setNavigationOnClickListener(null);
    }
  }

  @Override public void setTitle(String title) {
    if (titleView != null) {
      titleView.setText(title);
    }
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    return getDecorators().onMenuItemClick(item);
  }

  @Override public void setSubTitle(String title) {
    // A null subtitle is ignored, so this method cannot clear an existing subtitle.
    if (title != null && toolbar != null) {
      toolbar.setSubtitle(title);
    }
  }
}
