/*
 * Shows one color swatch in a FastAdapter grid: each item carries a color resource id, and its
 * holder paints a card with the resolved color. The holder's views are filled by ButterKnife
 * through the matching ViewBinding class.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class ColorChangerAdapter extends AbstractItem<ColorChangerAdapter, ColorChangerAdapter.ViewHolder> {
    /**
     * A color resource id, not a packed ARGB value; it is resolved through the context's resources
     * only at bind time.
     */
    int color;
    Context context;

    public ColorChangerAdapter(Context context, @ColorRes int color) {
        this.context = context;
        this.color  = color;
    }

    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.color_grid_item;
    }

    @Override
    public int getType() {
        return R.id.colorItem;
    }


    protected static class ViewHolder extends FastAdapter.ViewHolder<ColorChangerAdapter> {
        @BindView(R.id.colorItem)
        CardView cardView;
        @BindView(R.id.colorCheckImage)
        ImageView check;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindView(ColorChangerAdapter item, List<Object> payloads) {
            // The check mark is hidden on every bind so that a recycled holder never keeps a mark
            // from its earlier item.
            check.setVisibility(View.GONE);
            cardView.setCardBackgroundColor(item.context.getResources().getColor(item.color));
        }

        @Override
        public void unbindView(ColorChangerAdapter item) {

        }
    }
}
