/*
 * Butter Knife binding that fills the title, time and webView fields of
 * AnnouncementDetailDecorator from source, each checked against its expected type, and sets them
 * back to null in unbind. The class is not final and unbind is marked @CallSuper, so a subclass
 * that overrides unbind must call this version to clear these fields.
 */
package com.kw13.app.decorators.doctor;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlenix.R;

public class AnnouncementDetailDecorator_ViewBinding implements Unbinder {
  public AnnouncementDetailDecorator target;

  @UiThread
  public AnnouncementDetailDecorator_ViewBinding(AnnouncementDetailDecorator target,
      View source) {
    this.target = target;

    // Ids come from two R classes, title_show and content_show from com.zenlenix.R and tv_time from
    // com.kw13.lib.R, matching the decorator's @BindView ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'title'", TextView.class);
    // findRequiredViewAsType throws if the view is missing or is not a TextView, so a wrong view
    // type fails here and not at first use.
    target.time = Utils.findRequiredViewAsType(source, com.kw13.lib.R.id.tv_time, "field 'time'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.content_show, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementDetailDecorator target = this.target;
    // A second call finds target null and throws before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.webView = null;
  }
}
