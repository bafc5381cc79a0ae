/*
 * Connects an OfflinePosts activity's view fields to views found by id under a root view, and
 * clears them on unbind.
 */
package com.valretia.kashmirlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfflinePosts_ViewBinding implements Unbinder {
  private OfflinePosts target;

  @UiThread
  public OfflinePosts_ViewBinding(OfflinePosts target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflinePosts_ViewBinding(OfflinePosts target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offlineRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offlineSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarOffline, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflinePosts target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
