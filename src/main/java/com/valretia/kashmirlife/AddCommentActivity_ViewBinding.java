/*
 * Connects AddCommentActivity's five @BindView fields to their views by id and later clears them.
 * The one-argument constructor searches the activity's decor view, which holds the content set by
 * setContentView. Each Utils.findRequiredViewAsType lookup throws if the id is missing or the view
 * has a different type. unbind sets the fields and the stored target to null, so a second call
 * throws IllegalStateException.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddCommentActivity_ViewBinding implements Unbinder {
  private AddCommentActivity target;

  @UiThread
  public AddCommentActivity_ViewBinding(AddCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCommentActivity_ViewBinding(AddCommentActivity target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", TextInputEditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailView, "field 'emailEditText'", TextInputEditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.commentTextView, "field 'contentEditText'", TextInputEditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarAddComment, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.emailEditText = null;
    target.contentEditText = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
