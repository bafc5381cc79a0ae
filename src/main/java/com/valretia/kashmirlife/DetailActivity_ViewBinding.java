/*
 * Connects DetailActivity's view fields to the views of its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * takes any root view and fills the seven fields, each found by id and checked against its class.
 * unbind nulls the same seven fields and works once per binding: after the first call the target
 * is gone and a second call throws.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Searches the whole window, so the activity's layout has to be set with setContentView before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Each view is required: a missing id or a view of another class stops binding, and the quoted
    // field name goes into the error message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.post_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.relatedPostLayout = Utils.findRequiredViewAsType(source, R.id.relatedPostsLayout, "field 'relatedPostLayout'", LinearLayout.class);
    target.relatedPostsFrame = Utils.findRequiredViewAsType(source, R.id.relatedPostsFrame, "field 'relatedPostsFrame'", FrameLayout.class);
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.commentCountTextView, "field 'commentCountTextView'", TextView.class);
    target.aboveWebview = Utils.findRequiredViewAsType(source, R.id.aboveWebview, "field 'aboveWebview'", ImageView.class);
    target.belowWebview = Utils.findRequiredViewAsType(source, R.id.belowWebview, "field 'belowWebview'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind fail at the check above
    // instead of running twice.
    this.target = null;

    target.appBarLayout = null;
    target.relatedPostLayout = null;
    target.relatedPostsFrame = null;
    target.commentCountTextView = null;
    target.aboveWebview = null;
    target.belowWebview = null;
    target.fab = null;
  }
}
