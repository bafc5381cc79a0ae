/*
 * Fills PostListActivity's toolbar and toolbarTitle fields from its layout, searching either the
 * window's decor view or a given root, and sets both back to null on unbind. unbind works once:
 * the first call clears target, so a second call throws.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PostListActivity_ViewBinding implements Unbinder {
  private PostListActivity target;

  @UiThread
  public PostListActivity_ViewBinding(PostListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostListActivity_ViewBinding(PostListActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of another class stops binding with an error
    // that names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarPostList, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
