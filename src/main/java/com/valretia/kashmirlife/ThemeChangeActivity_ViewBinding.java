/*
 * Fills ThemeChangeActivity's recyclerView and toolbar from its view tree and clears them again in
 * unbind, implementing ButterKnife's Unbinder.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThemeChangeActivity_ViewBinding implements Unbinder {
  private ThemeChangeActivity target;

  @UiThread
  public ThemeChangeActivity_ViewBinding(ThemeChangeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeChangeActivity_ViewBinding(ThemeChangeActivity target, View source) {
    this.target = target;

    // The required lookup reports the quoted field name when the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.colorChangerToolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeChangeActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
