/*
 * Drives a horizontal RecyclerView strip that shows either posts, YouTube playlist videos or plain
 * strings. The constructor used decides which list is set and the value of type. That single type
 * picks the layout and binding for every row, since the viewType argument is never read. Post rows
 * open DetailActivity with the tapped post, video rows open YouTubePlayActivity, and long presses
 * are forwarded to an optional OnItemClickListener.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.MainApplication;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.YouTubePlayActivity;
import com.valretia.kashmirlife.models.playlistvideos.ItemsItem;
import com.valretia.kashmirlife.models.playlistvideos.MPlaylistVideos;
import com.valretia.kashmirlife.models.settings.PostsItem;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jsoup.Jsoup;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display modes compared against type; GRID_TYPE and any value not named in the switches fall
     * through to the default cell layout.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int GRID_TYPE = 2;
    private static final int LIST_TYPE = 3;
    private static final int CATEGORY_LIST_TYPE = 7;
    private static final int YOUTUBE_LIST = 1009;
    private List<PostsItem> mList;
    private List<String> categories;
    private Context context;

    private String cat;
    private int type;
    private OnItemClickListener mItemClickListener;
    private List<ItemsItem> videos;
    /**
     * Leaves type at 0, which both switches treat as the default cell layout for posts.
     */
    public HorizontalRecyclerAdapter(List<PostsItem> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    public HorizontalRecyclerAdapter(List<PostsItem> mList,
                                     String cat,
                                     int type,
                                     Context context)
    {
        this.mList = mList;
        this.type = type;
        this.cat = cat;
        this.context = context;
    }

    /**
     * Keeps only the playlist's item list; mList stays null, so getItemCount counts videos
     * instead.
     */
    public HorizontalRecyclerAdapter(MPlaylistVideos videos, String cat, int type, Context context) {
        this.videos = videos.getItems();
        this.type = type;
        this.cat = cat;
        this.context = context;
    }

    /**
     * Sets categories, which only getItemCount reads; rows come from the category layout when type
     * is CATEGORY_LIST_TYPE.
     */
    public HorizontalRecyclerAdapter(List<String> mList, Context context, int type) {
        this.categories = mList;
        this.type = type;
        this.context = context;
    }

    /**
     * Rebuilds the shared static MainApplication.post_id list from the given posts in order;
     * clearing first means ids from an earlier list are neither kept nor duplicated.
     */
    private void getPostList(List<PostsItem> posts) {
        MainApplication.post_id.clear();
        for (PostsItem pl : posts) {
            MainApplication.post_id.add(pl.getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Switches on the adapter-wide type rather than viewType, so all rows in one adapter share
        // a layout. The YouTube and default cases inflate the same layout and differ only in the
        // type handed to CellViewHolder.
        switch (type) {
            case CATEGORY_LIST_TYPE:
                View vCategory = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.horizontal_category_layout, viewGroup, false);
                vh = new CategoryViewHolder(vCategory);
                break;
            case LIST_TYPE:
                View v_list = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.dummy_item, viewGroup, false);
                vh = new ListViewHolder(v_list);
                break;
            case YOUTUBE_LIST:
                View v_video = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.post_list_horizontal, viewGroup, false);
                vh = new CellViewHolder(v_video, YOUTUBE_LIST);

                break;
            default:
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.post_list_horizontal, viewGroup, false);
                vh = new CellViewHolder(v, DEFAULT_TYPE);

        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        switch (type) {
            case LIST_TYPE:
                ListViewHolder mHolder = (ListViewHolder) viewHolder;

                // Titles may carry HTML entities or tags, so only Jsoup's plain text is shown, in
                // bold.
                mHolder.titleView.setText(Jsoup.parse(mList.get(i).getTitle()).text());
                mHolder.titleView.setTypeface(mHolder.titleView.getTypeface(), Typeface.BOLD);
                if (mList.get(i).getImg() != null) {

                    // The regex swaps a trailing jpg suffix for the configured medium size plus
                    // ".jpg", so "photo.jpg" becomes "photo" followed by MEDIUM_IMAGE_SIZE and
                    // ".jpg". A URL that does not end that way is left unchanged. If the sized
                    // image fails to load, Glide falls back to the original URL.
                    String newURL = mList.get(i).getImg().replaceAll(
                            ".jpg$", Config.MEDIUM_IMAGE_SIZE + ".jpg");
                    Glide.with(context).load(newURL)
                            .error(Glide.with(context).load(mList.get(i).getImg()))
                            .into(mHolder.imageView);
                }
                if (mList.get(i).getDate() != null) {
                    // Parses the post date in the device's default time zone and reformats it,
                    // e.g. "2019-06-03T14:05:00" shows as "Mon, 3 Jun 2019 14:05" in an English
                    // locale. On a parse failure parsed stays null and the view is left untouched.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    TimeZone.getDefault();
                    Date parsed = null;
                    try {
                        parsed = sdf.parse(mList.get(i).getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (parsed != null) {
                        SimpleDateFormat destFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                        String result = destFormat.format(parsed);
                        mHolder.categoryView.setText(result);
                    }

                }
                break;
            case CATEGORY_LIST_TYPE:
                CategoryViewHolder cHolder = (CategoryViewHolder) viewHolder;

                cHolder.textView.setText("Something");
                break;
            case YOUTUBE_LIST:
                final CellViewHolder videoHolder = (CellViewHolder) viewHolder;

                // Video rows read from videos, not mList, and load the medium thumbnail only when
                // the context and every step of the thumbnail chain are present.
                videoHolder.textView.setText(Jsoup.parse(videos.get(i).getSnippet().getTitle()).text());
                videoHolder.textView.setTypeface(videoHolder.textView.getTypeface(), Typeface.BOLD);
                if (context != null && videos.get(i).getSnippet().getThumbnails()!= null && videos.get(i).getSnippet().getThumbnails().getMedium() != null)
                    Glide.with(context).load(videos.get(i).getSnippet().getThumbnails().getMedium().getUrl())
                            .into(videoHolder.imageView);
                if (videoHolder.categoryCardView != null) videoHolder.categoryCardView.setVisibility(View.VISIBLE);

                // The listener captures the bound position i. Because onBindViewHolder runs again
                // whenever a holder is reused, each bind replaces the listener with one for the
                // current row.
                videoHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, YouTubePlayActivity.class);
                        // Plays the video by the id from contentDetails rather than from the
                        // snippet.
                        intent.putExtra("videoId", videos.get(i).getContentDetails().getVideoId());
                        context.startActivity(intent);
                    }
                });
                break;
            case DEFAULT_TYPE:
            default:
                CellViewHolder holder = (CellViewHolder) viewHolder;

                holder.textView.setText(Jsoup.parse(mList.get(i).getTitle()).text());
                holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD);
                // Same medium-size URL rewrite and fallback as the list rows, but skipped when the
                // adapter has no context.
                if (context != null && mList.get(i).getImg() != null) {
                    String newURL = mList.get(i).getImg()
                            .replaceAll(".jpg$", Config.MEDIUM_IMAGE_SIZE+".jpg");

                    Glide.with(context).load(newURL).error(Glide.with(context).load(mList.get(i).getImg()))
                            .into(holder.imageView);
                }
                if (holder.categoryCardView != null) holder.categoryCardView.setVisibility(View.VISIBLE);


                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts the first non-null list in the order mList, categories, videos; each constructor
        // sets one of them, and with none set the strip is empty.
        return mList != null ? mList.size() : (categories != null ? categories.size():
                (videos != null ? videos.size() : 0));
    }

    /**
     * The listener is consulted only by the long-press handlers of the list and cell holders.
     */
    public void SetOnItemClickListener(final HorizontalRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        ImageView imageView;
        TextView categoryView;
        TextView titleView;


        public ListViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.vl_title);
            categoryView = (TextView) itemView.findViewById(R.id.vl_category);
            imageView = (ImageView) itemView.findViewById(R.id.featImg);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The layout position indexes mList to pick the post whose id, title and, when
            // present, image are passed to DetailActivity.
            int pos = getLayoutPosition();


            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("ARG_POSTID", mList.get(pos).getId());
            if (mList.get(pos).getImg() != null)
                i.putExtra("ARG_IMAGE", mList.get(pos).getImg());
            i.putExtra("ARG_TITLE", mList.get(pos).getTitle());
            context.startActivity(i);

        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press; returning false leaves it unconsumed, so the
            // press can still be delivered as a normal click when released.
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(v, getLayoutPosition());
                return true;
            } else
                return false;
        }
    }



    private class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView textView;
        private ImageView imageView;
        private TextView categoryCardView;
        private FrameLayout frameLayout;

        public CellViewHolder(View itemView, int type) {
            super(itemView);
            frameLayout = (FrameLayout)itemView.findViewById(R.id.postListHorizontal);
            textView = (TextView) itemView.findViewById(R.id.horizontal_textview);
            imageView = (ImageView) itemView.findViewById(R.id.horizontal_img_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int pos = getLayoutPosition();


            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("ARG_POSTID", mList.get(pos).getId());
            if (mList.get(pos).getImg() != null)
                i.putExtra("ARG_IMAGE", mList.get(pos).getImg());
            i.putExtra("ARG_TITLE", mList.get(pos).getTitle());
            context.startActivity(i);

        }

        @Override
        public boolean onLongClick(View v) {
            // Unlike the list holder, a cell always shows a short toast before forwarding the long
            // press.
            Toast.makeText(context, "Long click", Toast.LENGTH_SHORT).show();
            if (mItemClickListener != null) {
                mItemClickListener.onItemLongClick(v, getLayoutPosition());
                return true;
            } else
                return false;
        }
    }

    /**
     * Holder for the category layout, with its image view and title looked up once at creation.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;


        public CategoryViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            textView = (TextView) itemView.findViewById(R.id.item_title);

        }

    }
}
