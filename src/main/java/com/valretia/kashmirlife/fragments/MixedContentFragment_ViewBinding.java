/*
 * Binds MixedContentFragment's swipeRefreshLayout field to the swipeToRefresh view inside the
 * given root, failing if that view is missing. unbind clears the field and drops the fragment
 * reference, and a second unbind throws IllegalStateException because that reference is already
 * null.
 */
package com.valretia.kashmirlife.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valretia.kashmirlife.R;

public class MixedContentFragment_ViewBinding implements Unbinder {
  private MixedContentFragment target;

  @UiThread
  public MixedContentFragment_ViewBinding(MixedContentFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MixedContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
  }
}
