/*
 * Shows posts in a RecyclerView as rows with the title, the first category name and a featured
 * image. getItemViewType always returns 0, so every row is inflated from post_list_2 and bound in
 * full; the ad layout branch and the holder's non-zero path are reached only for other view types.
 * The Context given to the constructor is used both to inflate rows and to start Glide loads.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VerticalPostsAdapter extends RecyclerView.Adapter<VerticalPostsAdapter.VHolder> {

    /**
     * The empty list from the initializer is replaced by the constructor argument, which must not
     * be null because getItemCount calls size() on it.
     */
    List<Post> postList = new ArrayList<>();
    Context context;

    public VerticalPostsAdapter(List<Post> posts, Context context){
        postList = posts;
        this.context = context;
    }

    @Override
    @NonNull
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 gets the post layout; any other value gets ad_layout, and the holder then
        // leaves its view fields null.
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
            return new VHolder(view, viewType);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
        return new VHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        // Only the post layout has the views bound here
        if(holder.getItemViewType() == 0){
            // The rendered title is shown as given, with any HTML markup or entities left in.
            holder.titleView.setText(postList.get(position).getTitle().getRendered());

            // Only the first category is shown; a null or empty category list shows Undefined.
            if(postList.get(position).getCategoriesDetail() != null &&
                    (postList.get(position).getCategoriesDetail().size() > 0))
                holder.categoryView.setText(postList.get(position).getCategoriesDetail().get(0).getName());

            else{
                holder.categoryView.setText("Undefined");
            }

            // The branch needs both a featured image and its thumbnail entry, yet the picture it
            // loads is the featured image's source URL.
            if(postList.get(position).getBetterFeaturedImage() != null &&
                    postList.get(position).getBetterFeaturedImage().getPostThumbnail() != null){
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop().placeholder(R.drawable.placeholder);
                Glide.with(context).setDefaultRequestOptions(requestOptions)
                        .load(postList.get(position).getBetterFeaturedImage().getSourceUrl())
                        .into(holder.imageView);
            }
            else{
                // Without a usable featured image a fixed remote stock photo is loaded, and
                // without the placeholder or cropping options used above.
                Glide.with(context)
                        .load("https://images.pexels.com/photos/891674/pexels-photo-891674.jpeg?auto=compress&cs=tinysrgb&h=350")
                        .into(holder.imageView);
            }
        }

    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so onCreateViewHolder always takes the post layout path.
        return 0;
    }

    public class VHolder extends RecyclerView.ViewHolder{

        TextView titleView, categoryView;
        ImageView imageView;

        /**
         * The view lookups happen only for view type 0, because only the post layout has these
         * ids.
         */
        public VHolder(View itemView, int viewType) {
            super(itemView);
            if(viewType == 0){
                titleView = (TextView) itemView.findViewById(R.id.vl_title);
                categoryView = (TextView) itemView.findViewById(R.id.vl_category);
                imageView = (ImageView) itemView.findViewById(R.id.featImg);
            }


        }
    }
}
