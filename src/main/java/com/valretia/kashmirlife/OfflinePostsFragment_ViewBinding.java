/*
 * Connects an OfflinePostsFragment's view fields to the views in its inflated layout, and
 * disconnects them on unbind.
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

public class OfflinePostsFragment_ViewBinding implements Unbinder {
  private OfflinePostsFragment target;

  @UiThread
  public OfflinePostsFragment_ViewBinding(OfflinePostsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.offlineRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offlineSwipeToRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarOffline, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflinePostsFragment target = this.target;
    // Rejects a second unbind; clearing target first ensures the fields are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
