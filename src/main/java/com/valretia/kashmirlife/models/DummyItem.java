package com.valretia.kashmirlife.models;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;

/**
 * A FastAdapter row for one saved post: featured image, title and publishing date. Type 2 draws
 * the row with a large image on top, any other type as the slim post row.
 */
public class DummyItem extends AbstractItem<DummyItem, DummyItem.ViewHolder> {

    private static final int BIG_IMG_LIST_ITEM = 2;

    private Post post;
    private Context context;
    private int type;

    public DummyItem(Post post, Context context, int type) {
        this.post = post;
        this.context = context;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return type == BIG_IMG_LIST_ITEM ? R.layout.offline_post_item : R.layout.dummy_item;
    }

    /**
     * The layout id tells the two row kinds apart.
     */
    @Override
    public int getType() {
        return getLayoutRes();
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<DummyItem> {

        TextView titleView;
        TextView dateView;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.vl_title);
            dateView = view.findViewById(R.id.vl_category);
            imageView = view.findViewById(R.id.featImg);
        }

        @Override
        public void bindView(DummyItem item, List<Object> payloads) {
            Post post = item.post;
            // The rendered title may hold HTML; only its text is shown.
            titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
            titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

            // "2018-07-21T10:15:00" is shown as "Sat, 21 Jul 2018 10:15"; an unparsable date as is.
            dateView.setText(post.getDate());
            if (post.getDate() != null) {
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(post.getDate());
                    dateView.setText(new SimpleDateFormat("EEE, d MMM yyyy HH:mm").format(date));
                } catch (Exception e) {
                    // keeps the raw date
                }
            }

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop().placeholder(R.drawable.placeholder);
            if (post.getBetterFeaturedImage() != null && post.getBetterFeaturedImage().getSourceUrl() != null) {
                Glide.with(item.context).setDefaultRequestOptions(requestOptions)
                        .load(post.getBetterFeaturedImage().getSourceUrl())
                        .into(imageView);
            } else {
                Glide.with(item.context).load(R.drawable.placeholder).into(imageView);
            }
        }

        @Override
        public void unbindView(DummyItem item) {
            titleView.setText(null);
            dateView.setText(null);
            imageView.setImageDrawable(null);
        }
    }
}
