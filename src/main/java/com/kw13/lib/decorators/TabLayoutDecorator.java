/*
 * onPreCreate builds a TabLayoutDelegate from intent extras. View creation and activity results
 * are forwarded to that delegate, while tab changes go out to the other decorators. configFor
 * fills those extras from a route parameter map: "active" becomes tablayout_active, and a
 * "tab_names" list becomes tablayout_tabs.
 */
package com.kw13.lib.decorators;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvitro.router.AbstractRouter;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.view.delegate.TabLayoutDelegate;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabLayoutDecorator extends Decorator implements ITabView {
  public TabLayoutDelegate delegate;

  @Override public void onTabChange(int pos) {
    getDecorators().onTabChange(pos);
  }

  @Override public void onViewCreated(View rootView, Bundle args) {
    delegate.onViewCreated(rootView, args);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    delegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onPreCreate() {
    Intent intent = getDecorated().getIntent();
    // A missing tablayout_active means tab 0. Missing tabs arrive as null.
    int active = intent.getIntExtra("tablayout_active", 0);
    ArrayList<String> tabNames = intent.getStringArrayListExtra("tablayout_tabs");
    delegate = new TabLayoutDelegate(this, tabNames, active);
  }

  public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext routeContext, Object params, Bundle result) {
    if (!(params instanceof Map)) {
      return false;
    }
    HashMap map = (HashMap) params;
    Object activeObj = map.get("active");
    Object tabNamesObj = map.get("tab_names");
    if (activeObj != null) {
      try {
        // Any value whose string form parses as an int is accepted, for example 2 or "2". A value
        // like "x" is skipped, and no active tab is stored.
        result.putInt("tablayout_active", Integer.parseInt(String.valueOf(activeObj)));
      } catch (NumberFormatException e) {
        // do nothing
      }
    }
    if (tabNamesObj instanceof List) {
      result.putStringArrayList("tablayout_tabs", (ArrayList<String>) tabNamesObj);
    }
    return true;
  }
}
