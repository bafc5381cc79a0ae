/*
 * Shows playlists in a RecyclerView, in one of two modes fixed by the constructor. In normal mode
 * rows come from playlist items, with a title, a video count and a thumbnail. In search mode rows
 * come from search results and the count is hidden. Rows whose view type is INLIST_AD_TYPE get a
 * banner ad holder borrowed from VerticalRecyclerAdapter, and every other view type gets a
 * playlist row.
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
import com.valretia.kashmirlife.models.playlist.ItemsItem;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

import org.jsoup.Jsoup;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The section type codes are compared in getItemViewType, and some of them are also returned
     * as view types.
     */
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;
    private static final int INLIST_AD_TYPE = 1010;

    private static final int GRID_TYPE = 2;
    private static final int LIST_TYPE = 3;
    private static final int SLIDER_TYPE = 99;
    private static final int CATEGORY_LIST = 7;
    private static final int ADD_MORE_TYPE = 9;
    private static final int DEFAULT_TYPE = 1;
    private static final int YOUTUBE_LIST = 1009;

    /**
     * Only the list passed to the constructor is set; the other stays null.
     */
    List<com.valretia.kashmirlife.models.playlist.ItemsItem> items;
    List<com.valretia.kashmirlife.models.searchPlaylist.ItemsItem> searchedItem;

    Context context;
    /**
     * isSearched is false for the first constructor and decides which list is read for counting
     * and binding.
     */
    boolean isSearched;



    public PlayListAdapter(List<ItemsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public PlayListAdapter(List<com.valretia.kashmirlife.models.searchPlaylist.ItemsItem> searchedItem, Context context, boolean isSearched) {
        this.searchedItem = searchedItem;
        this.context = context;
        this.isSearched = isSearched;
    }

    @Override
    public int getItemViewType(int position) {
        // In search mode items is null, so every row gets DEFAULT_TYPE without touching the list.
        if(items == null) {
            return DEFAULT_TYPE;
        }

        Object item = items.get(position);
        // SectionsItem type 1 becomes SLIDER_TYPE (99), type 2 becomes LIST_TYPE (3), 1010 stays
        // 1010, and any other type becomes 1. An element that is not a SectionsItem gives 0.
        if(item instanceof SectionsItem) {
            SectionsItem sectionsItem = (SectionsItem) item;
            if(sectionsItem.getType() == DEFAULT_TYPE) {
                return SLIDER_TYPE;
            }
            else if(sectionsItem.getType() == GRID_TYPE) {
                return LIST_TYPE;
            }
            else if(sectionsItem.getType() == INLIST_AD_TYPE) {
                return INLIST_AD_TYPE;
            }
            return DEFAULT_TYPE;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only 1010 gets the ad layout. Every other view type, including 0, 3 and 99, gets the
        // playlist row.
        if (viewType == INLIST_AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner_mr, parent, false);
            return new VerticalRecyclerAdapter.ListAdViewHolder(view);
        }

        // With no parent passed, the root's layout_ attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, null, false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == INLIST_AD_TYPE) {
            final VerticalRecyclerAdapter.ListAdViewHolder adHolder = (VerticalRecyclerAdapter.ListAdViewHolder) holder;
            // A new ad request runs on every bind. The view is made visible only after the ad has
            // loaded.
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.adView.loadAd(adRequest);
            adHolder.adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adHolder.adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
            if (!isSearched) {
                viewHolder.titleView.setText(Jsoup.parse(items.get(position).getSnippet().getTitle()).text());
                // The item count is shown with a suffix; a count of 12 reads "12 Videos".
                viewHolder.categoryView.setText(items.get(position).getContentDetails().getItemCount() + " Videos");

                Glide.with(context).load(items.get(position).getSnippet().getThumbnails().getHigh().getUrl()).into(viewHolder.imageView);
            } else {
                viewHolder.titleView.setText(Jsoup.parse(searchedItem.get(position).getSnippet().getTitle()).text());
                viewHolder.categoryView.setVisibility(View.GONE);
                Glide.with(context).load(searchedItem.get(position).getSnippet().getThumbnails().getHigh().getUrl()).into(viewHolder.imageView);
            }
        }

    }

    @Override
    public int getItemCount() {
       // The count comes from the list of the current mode, and a null list counts as 0.
       if(!isSearched) {
           if (items == null) {
               return 0;
           }
           return items.size();
       }else {
           if (searchedItem == null) {
               return 0;
           }
           return searchedItem.size();
       }
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, categoryView;
        ImageView imageView;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);

        }
    }



}
