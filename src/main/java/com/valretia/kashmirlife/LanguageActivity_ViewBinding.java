/*
 * Binds LanguageActivity.listView to the view with id languageListView, and unbind() releases that
 * binding.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // With no source view given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Fails with an exception that names field 'listView' if the view is missing or is not a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.languageListView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind throws, because target was cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
