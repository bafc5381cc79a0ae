/*
 * Binds one section of a category list to a row that shows its name and an on/off switch, for use
 * in a FastAdapter list. Flipping the switch writes the new state straight back into the Sections
 * object the item holds. Whoever keeps that object therefore sees the choice without any separate
 * save step.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.category.Sections;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class CategoryItemAdapter extends AbstractItem<CategoryItemAdapter, CategoryItemAdapter.ViewHolder> {
    private Context context;
    private Sections sections;

    public CategoryItemAdapter(Sections sections, Context context) {
        this.sections = sections;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.offline_category_item;
    }

    @Override
    public int getType() {
        return R.id.offline_category_item;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<CategoryItemAdapter> {
        TextView titleView;
        SwitchCompat switchCompat;

        public ViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.category_text);
            switchCompat = (SwitchCompat) v.findViewById(R.id.category_switch);
        }


        private void saveData() {

        }

        @Override
        public void bindView(final CategoryItemAdapter item, List<Object> payloads) {
            // The name may hold HTML markup or entities, so Jsoup parses it and only the plain
            // text is shown; for example "News &amp; Views" is displayed as "News & Views".
            titleView.setText(Jsoup.parse(item.sections.getName()).text());
            // detach the previous item's listener so a recycled view doesn't update it
            switchCompat.setOnCheckedChangeListener(null);
            // The checked state is set before the new listener is attached, so this call does not
            // write the value back into the item.
            switchCompat.setChecked(item.sections.isEnabled());
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Mutates the shared Sections instance in place; nothing here persists it.
                    item.sections.setEnabled(isChecked);
                }
            });
        }

        @Override
        public void unbindView(CategoryItemAdapter item) {

        }
    }
}
