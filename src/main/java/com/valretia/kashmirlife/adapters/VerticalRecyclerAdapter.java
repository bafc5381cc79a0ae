/*
 * Feeds a vertical RecyclerView from a mixed list of objects, and each element's class decides
 * which kind of row it becomes. The row kinds are a section row hosting a nested list of posts, a
 * page carousel, a native ad, a banner ad, a row of playlist videos, a category list or an "add
 * content" card. getItemViewType maps each element to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the element back and fills that holder.
 * Rows with nested lists build a fresh HorizontalRecyclerAdapter on every bind and pass it the
 * listener stored by SetOnItemClickListener. onViewRecycled and onBindViewHolder share a
 * SparseIntArray so a default section row scrolls back to the post it last showed first.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.kashmirlife.AddContentActivity;
import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.PostListActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.category.Sections;
import com.valretia.kashmirlife.models.playlistvideos.MPlaylistVideos;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.models.settings.PostsItem;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

public class VerticalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values 1, 2 and 1010 also serve as the section type codes compared with
     * SectionsItem.getType() in getItemViewType. The others are only view type ids given to
     * RecyclerView, and all of them must stay distinct because they label cases of the same switch
     * statements.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int GRID_TYPE = 2;
    private static final int LIST_TYPE = 3;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;
    private static final int ADD_MORE_TYPE = 9;
    private static final int CATEGORY_LIST = 7;
    private static final int SLIDER_TYPE = 99;
    private static final int INLIST_AD_TYPE = 1010;
    private static final int YOUTUBE_LIST = 1009;
    private static final int EMPTY_LAYOUT = 1011;
    /**
     * Backing data for every row, set only by the first constructor; while it is null,
     * getItemCount reports zero rows.
     */
    private List<Object> sectionsItem;
    private List<List<Post>> mList;
    private List<Sections> sections;
    /**
     * Taken from the constructor and used for Glide, the inflater service and starting activities.
     */
    private Context context;
    /**
     * Captured from the parent view in onCreateViewHolder and used to build layout managers, so it
     * stays null until the first holder has been created.
     */
    private Context mContext;
    /**
     * Passed to each nested adapter at bind time, so rows bound before SetOnItemClickListener is
     * called keep the listener that was current when they were bound.
     */
    private HorizontalRecyclerAdapter.OnItemClickListener mItemClickListener;
    /**
     * Holds only the nested adapter from the most recent bind; every bind of a row with a nested
     * list replaces it, as it does animation.
     */
    private HorizontalRecyclerAdapter adapter;
    private LayoutAnimationController animation;
    /**
     * Static, so its value is shared by every instance. When it is true, default section rows
     * build their nested adapter in the titled LIST_TYPE form.
     */
    private static boolean listLayout = false;
    int lastSeenFirstPosition;
    private int counter;
    /**
     * Maps an outer row position to the first visible index of that row's nested list.
     * onViewRecycled writes it and onBindViewHolder reads it, and a key that was never written
     * reads as 0.
     */
    private SparseIntArray listPosition = new SparseIntArray();


    /**
     * The list is kept by reference, so later changes to it appear once the adapter is notified.
     */
    public VerticalRecyclerAdapter(List<Object> sectionsItem, Context context) {
        this.sectionsItem = sectionsItem;
        this.context = context;

    }


    /**
     * This constructor leaves sectionsItem null, so an adapter built with it reports zero rows and
     * never binds.
     */
    public VerticalRecyclerAdapter(List<List<Post>> list, Context context, List<Sections> sections) {
        mList = list;
        this.context = context;
        this.sections = sections;

    }

    /**
     * Picks the view type from the element's runtime class. For a SectionsItem, type 1 gives
     * SLIDER_TYPE (99), type 2 gives LIST_TYPE (3), type 1010 gives INLIST_AD_TYPE, and any other
     * code, such as 7, gives DEFAULT_TYPE (1).
     */
    @Override
    public int getItemViewType(int position) {

        Object item = sectionsItem.get(position);
        if (item instanceof List) {
            List<?> list = (List<?>) item;
            // Only a non-empty list whose first element is non-null counts as a category list; an
            // empty list falls through to the final return of 0.
            if (list.size() > 0 && list.get(0) != null) {
                return CATEGORY_LIST;
            }

        } else if (item instanceof SectionsItem) {
            SectionsItem sectionsPosts = (SectionsItem) item;

            if (sectionsPosts.getType() == DEFAULT_TYPE) {
                return SLIDER_TYPE;
            } else if (sectionsPosts.getType() == GRID_TYPE) {
                return LIST_TYPE;
            } else if (sectionsPosts.getType() == INLIST_AD_TYPE) {
                return INLIST_AD_TYPE;

            }
            return DEFAULT_TYPE;

        } else if (item instanceof NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        } else if (item instanceof NativeContentAd) {
            return NATIVE_CONTENT_AD_VIEW_TYPE;

        } else if (item instanceof Integer) {

            return ADD_MORE_TYPE;

        } else if (item instanceof MPlaylistVideos) {
            return YOUTUBE_LIST;

        }

        // Elements of any class not tested above return 0.
        return 0;
    }

    /**
     * DEFAULT_TYPE and LIST_TYPE inflate the same layout and holder and differ only in how they
     * are bound. YOUTUBE_LIST also uses CellViewHolder, with its own layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Refreshed on every call, so layout managers built later in binding use the most recent
        // parent's context.
        mContext = parent.getContext();
        View v;

        switch (viewType) {
            case DEFAULT_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical,
                        parent, false);
                return new CellViewHolder(v, DEFAULT_TYPE);


            case LIST_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vertical,
                        parent, false);
                return new CellViewHolder(v, LIST_TYPE);

            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_app_install,
                        parent, false);
                return new NativeAppInstallAdViewHolder(v);

            case NATIVE_CONTENT_AD_VIEW_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_content,
                        parent, false);
                return new NativeContentAdViewHolder(v);

            case ADD_MORE_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_items,
                        parent, false);
                return new AddItemHolder(v);

            case SLIDER_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_slider,
                        parent, false);
                return new CarouselViewHolder(v);
            case CATEGORY_LIST:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_container,
                        parent, false);
                return new CategoryListViewHolder(v);

            case INLIST_AD_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner,
                        parent, false);

                return new ListAdViewHolder(v);

            case YOUTUBE_LIST:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_list_item,
                        parent, false);
                return new CellViewHolder(v, YOUTUBE_LIST);
        }

        return null;
    }

    /**
     * Switches on the holder's stored view type rather than recomputing it from the element. The
     * RequestOptions built here carry the placeholder and center-crop settings into each Glide
     * request made below, including the carousel pages.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.centerCrop();

        switch (holder.getItemViewType()) {

            case DEFAULT_TYPE:
                final SectionsItem sectionsPosts = (SectionsItem) sectionsItem.get(position);
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                cellViewHolder.textView.setText(sectionsPosts.getTitle());
                cellViewHolder.textView.setTypeface(cellViewHolder.textView.getTypeface(), Typeface.BOLD);

                // Tries a sized image first. For example, ".../cover.jpg" is loaded as ".../cover"
                // + MEDIUM_IMAGE_SIZE + ".jpg", while a URL not ending in jpg passes through
                // unchanged. If the sized request fails, error() retries with the untouched URL.
                if (sectionsPosts.getImage() != null) {
                    cellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).setDefaultRequestOptions(requestOptions)
                            .load(sectionsPosts.getImage().replaceAll(".jpg$", Config.MEDIUM_IMAGE_SIZE + ".jpg"))
                            .error(Glide.with(context).load(sectionsPosts.getImage()))
                            .into(cellViewHolder.imageView);

                } else {

                    // Set in both branches because holders are reused, and a recycled row would
                    // otherwise keep the previous row's image visibility.
                    cellViewHolder.imageView.setVisibility(View.GONE);
                }

                // Nested scrolling is turned off so the inner list does not take part in the outer
                // list's nested scrolling.
                cellViewHolder.mRecyclerView.setHasFixedSize(true);
                cellViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


                cellViewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);

                // A new layout animation is loaded on every bind and scheduled only after the
                // adapter is set, so the nested items animate in from the bottom each time the row
                // is bound.
                animation = AnimationUtils.loadLayoutAnimation(context,
                        R.anim.layout_animation_from_bottom);
                cellViewHolder.mRecyclerView.setLayoutAnimation(animation);
                if (listLayout) {
                    adapter = new HorizontalRecyclerAdapter(sectionsPosts.getPosts(), sectionsPosts.getTitle(),
                            LIST_TYPE, context);
                } else {
                    adapter = new HorizontalRecyclerAdapter(sectionsPosts.getPosts(), context);
                }

                cellViewHolder.mRecyclerView.setAdapter(adapter);
                // Passes whatever listener is stored at this moment.
                adapter.SetOnItemClickListener(mItemClickListener);
                cellViewHolder.mRecyclerView.scheduleLayoutAnimation();

                // One listener serves both the button and the view-more area. The category id is
                // sent as a string by concatenation, so id 12 becomes "12" and a null title
                // becomes "null".
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, PostListActivity.class);
                        intent.putExtra("category", "" + sectionsPosts.getCategoryId());
                        intent.putExtra("category_name", "" + sectionsPosts.getTitle());
                        context.startActivity(intent);

                    }
                };
                cellViewHolder.button.setOnClickListener(onClickListener);
                cellViewHolder.viewMore.setOnClickListener(onClickListener);

                // A negative category id hides the button with INVISIBLE, which keeps its space,
                // and stops it taking clicks. The view-more area keeps its listener either way.
                if (sectionsPosts.getCategoryId() < 0) {
                    cellViewHolder.button.setVisibility(View.INVISIBLE);
                    cellViewHolder.button.setClickable(false);
                } else {
                    cellViewHolder.button.setVisibility(View.VISIBLE);
                    cellViewHolder.button.setClickable(true);
                }

                // Restores the saved first visible index, or 0 when none was saved. A saved -1,
                // which findFirstVisibleItemPosition returns when the nested list showed nothing,
                // fails the check, so no scroll happens.
                lastSeenFirstPosition = listPosition.get(position, 0);
                if (lastSeenFirstPosition >= 0) {
                    cellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                }
                break;

            case YOUTUBE_LIST:
                // Video rows use a fixed title and no section image, and the whole playlist object
                // goes to the nested adapter with the YOUTUBE_LIST mode.
                final MPlaylistVideos playListVideos = (MPlaylistVideos) sectionsItem.get(position);
                final CellViewHolder videoCellViewHolder = (CellViewHolder) holder;
                videoCellViewHolder.textView.setText("Latest Videos");
                videoCellViewHolder.textView.setTypeface(videoCellViewHolder.textView.getTypeface(), Typeface.BOLD);

                videoCellViewHolder.imageView.setVisibility(View.GONE);

                videoCellViewHolder.mRecyclerView.setHasFixedSize(true);
                videoCellViewHolder.mRecyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager videoLayoutManager = new LinearLayoutManager(mContext);
                videoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                videoCellViewHolder.mRecyclerView.setLayoutManager(videoLayoutManager);

                animation = AnimationUtils.loadLayoutAnimation(context,
                        R.anim.layout_animation_from_bottom);
                videoCellViewHolder.mRecyclerView.setLayoutAnimation(animation);

                adapter = new HorizontalRecyclerAdapter(playListVideos,"",
                            YOUTUBE_LIST, context);


                videoCellViewHolder.mRecyclerView.setAdapter(adapter);
                adapter.SetOnItemClickListener(mItemClickListener);
                videoCellViewHolder.mRecyclerView.scheduleLayoutAnimation();

                // Only the button gets a listener in this row. The extras ask PostListActivity for
                // its video mode with the configured playlist id.
                videoCellViewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, PostListActivity.class);
                        intent.putExtra("youtubeFrag",true);
                        intent.putExtra("yt_videos",true);
                        intent.putExtra("category_name","Latest Videos");
                        intent.putExtra("playlistId",Config.PLAYLIST_ID);
                        context.startActivity(intent);

                    }
                });



                // Nothing saves offsets for this view type, so this reads 0 unless a default row
                // stored a value under the same position.
                lastSeenFirstPosition = listPosition.get(position, 0);
                if (lastSeenFirstPosition >= 0) {
                    videoCellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                }
                break;

            case LIST_TYPE:
                final SectionsItem listSectionItem = (SectionsItem) sectionsItem.get(position);
                CellViewHolder listCellViewHolder = (CellViewHolder) holder;
                listCellViewHolder.textView.setText(listSectionItem.getTitle());
                listCellViewHolder.textView.setTypeface(listCellViewHolder.textView.getTypeface(), Typeface.BOLD);

                //set metaSection visibility
                if (listSectionItem.getCategoryId() == 45){
                    // Category id 45 hides the meta section and any other id shows it. Both
                    // branches are needed because a reused holder would otherwise keep the last
                    // row's state.
                    listCellViewHolder.metaSection.setVisibility(View.GONE);
                }else {
                    listCellViewHolder.metaSection.setVisibility(View.VISIBLE);
                }

                if (listSectionItem.getImage() != null) {
                    listCellViewHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).setDefaultRequestOptions(requestOptions).
                            load(listSectionItem.getImage().replaceAll(".jpg$",
                                    Config.MEDIUM_IMAGE_SIZE + ".jpg"))
                            .error(Glide.with(context).load(listSectionItem.getImage()))
                            .into(listCellViewHolder.imageView);


                } else {
                    listCellViewHolder.imageView.setVisibility(View.GONE);
                }
                listCellViewHolder.mRecyclerView.setHasFixedSize(true);
                listCellViewHolder.mRecyclerView.setNestedScrollingEnabled(false);

                LinearLayoutManager listLayoutManager = new LinearLayoutManager(mContext);

                // Both branches set VERTICAL, so listLayout does not change the orientation of
                // list rows.
                if (listLayout) {
                    listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                } else {
                    listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                }


                listCellViewHolder.mRecyclerView.setLayoutManager(listLayoutManager);
                animation = AnimationUtils.loadLayoutAnimation(context,
                        R.anim.layout_animation_from_bottom);
                listCellViewHolder.mRecyclerView.setLayoutAnimation(animation);
                // List rows always use the titled LIST_TYPE form, whatever listLayout holds.
                adapter = new HorizontalRecyclerAdapter(listSectionItem.getPosts(),
                        listSectionItem.getTitle(), LIST_TYPE, context);
                listCellViewHolder.mRecyclerView.setAdapter(adapter);
                adapter.SetOnItemClickListener(mItemClickListener);
                listCellViewHolder.mRecyclerView.scheduleLayoutAnimation();

                View.OnClickListener viewClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PostListActivity.class);
                        intent.putExtra("category", "" + listSectionItem.getCategoryId());
                        intent.putExtra("category_name", "" + listSectionItem.getTitle());
                        context.startActivity(intent);

                    }
                };
                listCellViewHolder.button.setOnClickListener(viewClickListener);
                listCellViewHolder.viewMore.setOnClickListener(viewClickListener);

                if (listSectionItem.getCategoryId() < 0) {
                    listCellViewHolder.button.setVisibility(View.INVISIBLE);
                    listCellViewHolder.button.setClickable(false);
                } else {
                    listCellViewHolder.button.setVisibility(View.VISIBLE);
                    listCellViewHolder.button.setClickable(true);
                }
                // Same restore as default rows, but only default rows record offsets in
                // onViewRecycled.
                lastSeenFirstPosition = listPosition.get(position, 0);
                if (lastSeenFirstPosition >= 0) {
                    listCellViewHolder.mRecyclerView.scrollToPosition(lastSeenFirstPosition);
                }

                break;

            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) sectionsItem.get(position);
                // The holder's root view must be the ad view class itself, because both this cast
                // and the holder constructor rely on it.
                populateAppInstallAdView(nativeAppInstallAd, (NativeAppInstallAdView) holder.itemView);
                break;

            case NATIVE_CONTENT_AD_VIEW_TYPE:
                NativeContentAd nativeContentAd = (NativeContentAd) sectionsItem.get(position);
                populateContentAdView(nativeContentAd, (NativeContentAdView) holder.itemView);
                break;

            case ADD_MORE_TYPE:
                // The Integer element is not read; the card only opens AddContentActivity.
                AddItemHolder addItemHolder = (AddItemHolder) holder;
                addItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, AddContentActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;

            case SLIDER_TYPE:

                // The section and inflater are final so the carousel callback below can capture
                // them; the callback runs later, whenever a page is needed.
                final SectionsItem sliderSection = (SectionsItem) sectionsItem.get(position);
                final LayoutInflater inflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
                carouselViewHolder.carouselView.setViewListener(new ViewListener() {
                    @Override
                    public View setViewForPosition(int position) {
                        // This position is the carousel page index. It shadows the outer adapter
                        // position and indexes into this section's posts.
                        final PostsItem postsItem = sliderSection.getPosts().get(position);

                        // Inflating with a null parent means the layout's root layout_ attributes
                        // are ignored.
                        View customView = inflater.inflate(R.layout.slider_item_layout, null);
                        ImageView imageView = customView.findViewById(R.id.sliderImageView);

                        TextView textView = customView.findViewById(R.id.sliderTitleView);
                        TextView categoryTitle = customView.findViewById(R.id.sliderCategoryTitle);
                        View viewMore = customView.findViewById(R.id.slider_see_all);
                        viewMore.setVisibility(View.VISIBLE);


                        if (postsItem.getImg() != null) {
                            Glide.with(context).setDefaultRequestOptions(requestOptions).
                                    load(postsItem.getImg().replaceAll(".jpg$",
                                            Config.MEDIUM_IMAGE_SIZE + ".jpg"))
                                    .error(Glide.with(context).load(postsItem.getImg()))
                                    .into(imageView);

                        } else {
                            // With no post image, the placeholder is loaded explicitly rather than
                            // through the request defaults.
                            Glide.with(context).load(R.drawable.placeholder).into(imageView);
                        }


                        // Titles may carry HTML. Jsoup reduces them to plain text, so "Tom &amp;
                        // Jerry" displays as "Tom & Jerry".
                        textView.setText(Jsoup.parse(postsItem.getTitle()).text());
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        // A null section title hides the category label instead of showing empty
                        // text.
                        if (sliderSection.getTitle() != null) {
                            categoryTitle.setText(Jsoup.parse(sliderSection.getTitle()).text());
                        } else {
                            categoryTitle.setVisibility(View.GONE);
                        }

                        viewMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(context, PostListActivity.class);
                                intent.putExtra("category", "" + sliderSection.getCategoryId());
                                intent.putExtra("category_name", "" + sliderSection.getTitle());
                                context.startActivity(intent);
                            }
                        });

                        // Tapping a page opens DetailActivity for that post. ARG_IMAGE is added
                        // only when an image exists, so otherwise the extra is absent rather than
                        // null.
                        customView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, DetailActivity.class);
                                intent.putExtra("ARG_POSTID", postsItem.getId());
                                intent.putExtra("ARG_TITLE", postsItem.getTitle());
                                if (postsItem.getImg() != null) {
                                    intent.putExtra("ARG_IMAGE", postsItem.getImg());
                                }
                                context.startActivity(intent);
                            }
                        });

                        return customView;

                    }
                });

                // The page count equals the number of posts, so the page index passed to
                // setViewForPosition stays between 0 and size minus 1. An empty posts list gives
                // zero pages.
                carouselViewHolder.carouselView.setPageCount(sliderSection.getPosts().size());
                break;

            case CATEGORY_LIST:

                CategoryListViewHolder categoryListViewHolder = (CategoryListViewHolder) holder;
                categoryListViewHolder.recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                categoryListViewHolder.recyclerView.setLayoutManager(layoutManager);

                // The nested adapter receives null data and the CATEGORY_LIST mode; the element's
                // own list is not passed to it.
                adapter = new HorizontalRecyclerAdapter(null, mContext, CATEGORY_LIST);
                categoryListViewHolder.recyclerView.setAdapter(adapter);
                categoryListViewHolder.recyclerView.scheduleLayoutAnimation();
                break;

            case INLIST_AD_TYPE:

                // A fresh ad request is made on every bind. The ad view becomes VISIBLE only in
                // onAdLoaded, so a load that never succeeds leaves it as the layout set it.
                final ListAdViewHolder adViewHolder = (ListAdViewHolder) holder;
                AdRequest adRequest = new AdRequest.Builder().build();
                adViewHolder.adView.loadAd(adRequest);
                adViewHolder.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adViewHolder.adView.setVisibility(View.VISIBLE);
                    }
                });


                // ad_banner holds only the ad view until the first bind at 0 adds this list.
                if (position == 0 && adViewHolder.container.getChildCount() == 1) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
                    RecyclerView recyclerView = new RecyclerView(context);
                    recyclerView.setLayoutParams(params);
                    adViewHolder.container.addView(recyclerView);

                }
        }


    }

    /**
     * Only default section rows record their nested scroll offset. For example, if the row at 3 is
     * recycled while post 5 is first visible, listPosition stores 3→5, and the next bind of row 3
     * scrolls its nested list to 5.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case DEFAULT_TYPE:
                // Offsets are keyed by adapter position, not by item, so inserting or removing
                // rows above shifts which row later receives a saved offset.
                final int position = holder.getAdapterPosition();
                final CellViewHolder cellViewHolder = (CellViewHolder) holder;
                LinearLayoutManager layoutManager = (LinearLayoutManager) cellViewHolder.mRecyclerView.getLayoutManager();
                int scrolledFirstItem = layoutManager.findFirstVisibleItemPosition();
                listPosition.put(position, scrolledFirstItem);

                super.onViewRecycled(holder);
                return;

            case ADD_MORE_TYPE:
                super.onViewRecycled(holder);
                return;

            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                super.onViewRecycled(holder);
                return;

            case NATIVE_CONTENT_AD_VIEW_TYPE:
                super.onViewRecycled(holder);

        }


    }

    @Override
    public int getItemCount() {

        if (sectionsItem == null) {
            return 0;
        }
        return sectionsItem.size();
    }

    /**
     * Stores the listener for nested adapters created in later binds; rows already bound are not
     * updated.
     */
    public void SetOnItemClickListener(final HorizontalRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Holds the banner ad and the RelativeLayout around it, where the first bind at position 0
     * appends an extra child.
     */
    public static class ListAdViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public AdView adView;

        public ListAdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            adView = itemView.findViewById(R.id.adView);
        }
    }

    /**
     * Wraps the category layout's nested RecyclerView, which onBindViewHolder fills with a
     * vertical CATEGORY_LIST adapter.
     */
    private class CategoryListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public CategoryListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.catListRecyclerView);
        }
    }

    /**
     * Fills the asset views registered in NativeContentAdViewHolder and only then attaches the ad
     * object. Of the ad's images, only the first is shown.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift between
        // ads with and without a logo.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Fills the asset views registered in NativeAppInstallAdViewHolder and attaches the ad last.
     * Price, store and star rating are optional, so each is hidden when null and shown again
     * otherwise, since holders are reused between ads.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The rating arrives as a Double and is converted to float for the RatingBar.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Looks up every view by id once at creation. If a layout lacks one of these ids, that field
     * is null, so each layout used with this holder must hold the ids its bind case touches.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        private TextView textView, categoryCardView;
        private Button button;
        private ImageView imageView;
        private CardView cardView;
        private RecyclerView mRecyclerView;
        View metaSection,viewMore;

        public CellViewHolder(View itemView, int type) {
            super(itemView);

            textView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image_section);
            mRecyclerView = itemView.findViewById(R.id.recyclerViewCell);
            button = itemView.findViewById(R.id.morePosts);
            cardView = itemView.findViewById(R.id.morePostsBtnContainer);
            metaSection = itemView.findViewById(R.id.metaSections);
            viewMore = itemView.findViewById(R.id.view_more_container);
        }
    }

    /**
     * Registers each asset view with the ad view once, when the holder is created, so binding only
     * has to set content.
     */
    public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

        NativeContentAdViewHolder(View view) {
            super(view);

            NativeContentAdView adView = (NativeContentAdView) view;

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        }
    }

    /**
     * Registers the media, text, icon, price, rating and store views once per holder, ahead of
     * populateAppInstallAdView filling them.
     */
    public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

        NativeAppInstallAdViewHolder(View view) {
            super(view);

            NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);

            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        }
    }

    /**
     * Holds the carousel whose pages are built on demand by the ViewListener set in
     * onBindViewHolder.
     */
    private class CarouselViewHolder extends RecyclerView.ViewHolder {

        private CarouselView carouselView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            carouselView = itemView.findViewById(R.id.carouselView);

        }
    }

    /**
     * Holds the card that opens AddContentActivity when tapped.
     */
    private class AddItemHolder extends RecyclerView.ViewHolder {
        private CardView cardView;

        public AddItemHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.add_item_card);
        }
    }


}
