/*
 * Wraps one Post and a Context as a FastAdapter item for a horizontal related-posts list.
 * FastAdapter inflates the layout from getLayoutRes, builds the nested ViewHolder from it and
 * calls bindView, which shows the post's plain-text title and loads its featured image with Glide.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import org.jsoup.Jsoup;

public class RelatedPostsAdapter extends AbstractItem<RelatedPostsAdapter, RelatedPostsAdapter.ViewHolder> {

    /**
     * Read by the static ViewHolder through the item passed to bindView.
     */
    private Post post;
    private Context context;

    public RelatedPostsAdapter(Post post, Context context) {
        this.post = post;
        this.context = context;
    }

    @Override
    public RelatedPostsAdapter.ViewHolder getViewHolder(View v) {
        return new RelatedPostsAdapter.ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.post_list_horizontal;
    }

    /**
     * FastAdapter uses this id to tell item kinds apart, so it must differ from the type id of any
     * other item class in the same adapter.
     */
    @Override
    public int getType() {
        return R.id.postListHorizontal;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<RelatedPostsAdapter> {

        TextView title;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.horizontal_textview);
            imageView = view.findViewById(R.id.horizontal_img_view);
        }

        @Override
        public void bindView(RelatedPostsAdapter related, List<Object> payloads) {
            // Jsoup reduces the rendered HTML title to its visible text.
            title.setText(Jsoup.parse(related.post.getTitle().getRendered()).text());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.color.md_purple_50);
            requestOptions.error(R.color.md_red_50);
            requestOptions.centerCrop();

            // The image is requested only when both the featured image and its source URL are
            // present. Otherwise a reused view's picture is cleared.
            if(related.post.getBetterFeaturedImage() != null &&
                    related.post.getBetterFeaturedImage().getSourceUrl() != null){

                // Only this placeholder option is applied to the Glide request; the request ends
                // up without centre cropping or an error colour.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.placeholder);
                Glide.with(related.context)
                        .applyDefaultRequestOptions(options)
                        .load(related.post.getBetterFeaturedImage().getSourceUrl())
                        .into(imageView);
            } else {
                // Cancels any pending load and removes a picture left from the post this recycled
                // view showed before.
                Glide.with(related.context).clear(imageView);
            }


        }

        @Override
        public void unbindView(RelatedPostsAdapter item) {

        }
    }


}
