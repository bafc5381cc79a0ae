/*
 * Fills and clears the view fields of a ColorChangerAdapter.ViewHolder, looking up the color card
 * and the check mark image by id so the holder can use them after ButterKnife.bind.
 */
package com.valretia.kashmirlife.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valretia.kashmirlife.R;

public class ColorChangerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorChangerAdapter.ViewHolder target;

  @UiThread
  public ColorChangerAdapter$ViewHolder_ViewBinding(ColorChangerAdapter.ViewHolder target,
                                                    View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view or has another type, so a layout
    // mismatch surfaces when the holder is bound.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.colorItem, "field 'cardView'", CardView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.colorCheckImage, "field 'check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorChangerAdapter.ViewHolder target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.check = null;
  }
}
