/*
 * Shows the videos of a playlist as rows in a RecyclerView. Each row shows the title as plain text
 * and the high-resolution thumbnail, with the category line hidden.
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
import com.valretia.kashmirlife.models.playlistvideos.ItemsItem;
import com.valretia.kashmirlife.models.playlistvideos.Snippet;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class PlayListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * then reports 0.
     */
    List<ItemsItem> videoList = new ArrayList<>();
    Context context;

    public PlayListVideoAdapter(List<ItemsItem> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.post_list_2, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        Snippet snippet = videoList.get(position).getSnippet();
        // Jsoup keeps only the text of the title, so HTML entities and tags don't show up
        // literally.
        videoViewHolder.titleView.setText(Jsoup.parse(snippet.getTitle()).text());
        // Video rows have no category, so that line is hidden on every bind.
        videoViewHolder.categoryView.setVisibility(View.GONE);
        // An exception raised while reading the thumbnail chain or starting the load leaves the
        // image view cleared, not showing a reused row's picture.
        try {
            Glide.with(context).load(snippet.getThumbnails().getHigh().getUrl()).into(videoViewHolder.imageView);
        } catch(Exception e) {
            Glide.with(context).clear(videoViewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than read.
        if(videoList == null) {
            return 0;
        }
        return videoList.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, categoryView;
        ImageView imageView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.vl_title);
            categoryView = itemView.findViewById(R.id.vl_category);
            imageView = itemView.findViewById(R.id.featImg);
        }
    }


}
