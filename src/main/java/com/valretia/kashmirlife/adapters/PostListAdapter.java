/*
 * Binds a mixed list of blog posts, Google native app-install and content ads, Audience Network
 * native ads and in-list banner sections to a RecyclerView. getItemViewType picks a view-type
 * constant from each element's runtime class, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder casts the element at the same position back and fills that holder.
 * mContext is captured while holders are created and is then used by Glide and the Audience
 * Network renderer during binding, so binding relies on at least one holder having been created
 * first. Elements matching no branch get view type 0, for which no holder is built.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valretia.kashmirlife.Config;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds elements of several unrelated classes; each element's class alone decides how it is
     * shown. The constructor keeps the caller's list reference, and a null list is treated as
     * empty by getItemCount.
     */
    private List<Object> itemsList;

    public PostListAdapter(List<Object> itemsList) {
        this.itemsList = itemsList;
    }


    /**
     * View-type ids. getItemViewType only ever returns SLIM_LIST_ITEM,
     * NATIVE_APP_INSTALL_AD_VIEW_TYPE, NATIVE_CONTENT_AD_VIEW_TYPE, FB_NATIVE_AD_ITEM_1,
     * INLIST_AD_TYPE or the inherited default of 0.
     */
    private static final int BIG_IMG_LIST_ITEM = 2;
    private static final int BIG_IMG_LIST_ITEM_2 = 3;
    private static final int SLIM_LIST_ITEM = 1;
    private static final int LOADING_ITEM = 100;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 4;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 5;
    private static final int FB_NATIVE_AD_ITEM_1 = 8;
    private static final int FB_NATIVE_AD_ITEM_2 = 9;
    /**
     * Used in two roles: compared against SectionsItem.getType() and returned as the view type, so
     * a section whose type is 1010 also gets view type 1010.
     */
    private static final int INLIST_AD_TYPE = 1010;

    /**
     * Reassigned from the parent on every onCreateViewHolder call and read later when images are
     * loaded and Audience Network ads are rendered.
     */
    private Context mContext;
    private RequestOptions requestOptions;



    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first matching class wins; a Post always gets the slim
        // layout.
        Object recyclerViewItem = itemsList.get(position);

        if (recyclerViewItem instanceof Post )
            return SLIM_LIST_ITEM;

        else if (recyclerViewItem instanceof NativeAppInstallAd )
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;

        else if (recyclerViewItem instanceof NativeContentAd )
            return NATIVE_CONTENT_AD_VIEW_TYPE;

        else if(recyclerViewItem instanceof NativeAd)
            return FB_NATIVE_AD_ITEM_1;

        else if (recyclerViewItem instanceof SectionsItem ){
            SectionsItem secItem = (SectionsItem) recyclerViewItem;
            // A SectionsItem whose getType() returns 1010 becomes an in-list banner; a section
            // with any other type falls through to the default below.
            if(secItem.getType() == INLIST_AD_TYPE) {
                return INLIST_AD_TYPE;
            }
        }
        // RecyclerView.Adapter's default returns 0, which has no case in onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so onBindViewHolder can reach a Context without a parent view.
        mContext=parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType){
            case SLIM_LIST_ITEM:
                //Slim Post list item
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dummy_item, parent, false);
                // The dummy_item layout must contain the vl_title, vl_category and featImg ids
                // that PostViewHolder looks up.
                viewHolder = new PostViewHolder(view);
                break;
            case INLIST_AD_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_banner, parent, false);
                // Reuses the banner holder class declared inside VerticalRecyclerAdapter; its
                // adView field is what gets loaded on bind.
                viewHolder = new VerticalRecyclerAdapter.ListAdViewHolder(view);
                break;
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_app_install, parent, false);
                viewHolder = new NativeAppInstallAdViewHolder(view);
                break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_content, parent, false);
                viewHolder = new NativeContentAdViewHolder(view);
                break;
                case FB_NATIVE_AD_ITEM_1:
                view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fb_native_ad_container,parent,false);
                viewHolder = new FbNativeAdViewHolder(view);
                    break;


            default:
                // Reached for view type 0 and for any constant without a case here, such as a
                // SectionsItem that is not an in-list ad.
                return null;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rebuilt on every bind with centre cropping and the placeholder drawable; only the post
        // branch passes it to Glide.
        requestOptions = new RequestOptions();
        requestOptions.centerCrop().placeholder(R.drawable.placeholder);
        // Switches on the type stored in the holder when it was created, which matches
        // getItemViewType for this position, so the casts below agree with the element's class.
        switch (holder.getItemViewType()) {
            case SLIM_LIST_ITEM:

                Post post = (Post)itemsList.get(position);

                PostViewHolder postViewHolder = (PostViewHolder) holder;
                // Jsoup parses the rendered title as HTML and text() returns only its visible
                // text, so tags are dropped and entities such as &amp; become plain characters.
                postViewHolder.titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
                // Bold is applied on top of whatever typeface the title view already has.
                postViewHolder.titleView.setTypeface(postViewHolder.titleView.getTypeface(),Typeface.BOLD);
                // The date goes into categoryView. A timestamp like year-month-day, a literal T,
                // then hour:minute:second is re-formatted as abbreviated weekday, day, abbreviated
                // month, year and 24-hour time using the default locale. On any parse failure the
                // exception is dropped and the view keeps its current text.
                if (post.getDate() != null) {
                    try {
                        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date newDate = spf.parse(post.getDate());
                        spf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                        String date = spf.format(newDate);
                        postViewHolder.categoryView.setText(date);
                    } catch (Exception e) {

                    }
                }
                // For a source URL ending in .jpg the regex inserts Config.MEDIUM_IMAGE_SIZE
                // before the extension, so name.jpg becomes name + MEDIUM_IMAGE_SIZE + .jpg; other
                // URLs pass through unchanged. If that request fails, the error request loads the
                // unmodified source URL instead.
                if (post.getBetterFeaturedImage() != null) {
                    Glide.with(mContext).setDefaultRequestOptions(requestOptions)
                            .load(post.getBetterFeaturedImage().getSourceUrl().replaceAll(".jpg$", Config.MEDIUM_IMAGE_SIZE + ".jpg"))
                            .error(Glide.with(mContext).load(post.getBetterFeaturedImage().getSourceUrl()))
                            .into(postViewHolder.imageView);
                } else {
                    // Clearing stops any pending load and removes the picture a recycled holder
                    // may still show from an earlier post.
                    Glide.with(mContext).clear(postViewHolder.imageView);
                }

                break;
            case INLIST_AD_TYPE:
                //Native ad Banner
                final VerticalRecyclerAdapter.ListAdViewHolder listAdViewHolder = (VerticalRecyclerAdapter.ListAdViewHolder) holder;

                // A fresh request is made on every bind of the banner. The view is made visible
                // only from onAdLoaded, so a load that never succeeds leaves the visibility the
                // layout gave it.
                AdRequest request = new AdRequest.Builder()
                        .build();
                listAdViewHolder.adView.loadAd(request);
                listAdViewHolder.adView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        listAdViewHolder.adView.setVisibility(View.VISIBLE);

                    }
                });
                break;
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                NativeAppInstallAd appInstallAd =
                        (NativeAppInstallAd) itemsList.get(position);

                // The holder's root view itself is cast, so the ad_app_install layout's root must
                // be a NativeAppInstallAdView whose asset views the holder has already registered.
                populateAppInstallAdView(appInstallAd, (NativeAppInstallAdView) holder.itemView);
                break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                NativeContentAd contentAd = (NativeContentAd) itemsList.get(position);

                // As above, the ad_content layout's root must be a NativeContentAdView.
                populateContentAdView(contentAd, (NativeContentAdView) holder.itemView);
                break;
            case FB_NATIVE_AD_ITEM_1:
                NativeAd nativeAd = (NativeAd) itemsList.get(position);
                // Audience Network renders the whole ad into a view of the fixed HEIGHT_300
                // template, which then takes the place of the last one in the holder's container.
                View adView = NativeAdView.render(mContext,nativeAd, NativeAdView.Type.HEIGHT_300);
                ((FbNativeAdViewHolder) holder).nativeAdContainer.removeAllViews();
                ((FbNativeAdViewHolder) holder).nativeAdContainer.addView(adView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe so the adapter can exist before a list is supplied.
        return itemsList == null ? 0 : itemsList.size();
    }

    /**
     * populating a NativeContentAdView with the data from {@code NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is shown.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // With no images the image view keeps whatever drawable it already had, including one from
        // a recycled row.
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't guaranteed, however, and should be checked.
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        // INVISIBLE rather than GONE keeps the logo's space in the layout, so the rest of the ad
        // does not shift.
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
     * populating a {@link NativeAppInstallAdView} with the data from {@code nativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // Some assets aren't guaranteed, however, and should be checked for null before accessing.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE keeps the price slot's space so the layout stays the same whether or not a
            // price exists; the store and rating branches below do the same.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAppInstallAd.getStore());

        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);

        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    private void populateFbNative() {}

    /**
     * Holds the views of one post row; categoryView actually shows the post's formatted date, not
     * a category.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder{

        TextView titleView, categoryView;
        ImageView imageView;

        public PostViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.vl_title);
            categoryView = (TextView) itemView.findViewById(R.id.vl_category);
            imageView = (ImageView) itemView.findViewById(R.id.featImg);
        }
    }

    /**
     * Registers each child view with the NativeContentAdView once per holder, so
     * populateContentAdView can fetch them back through the view's getters on every bind.
     */
    public class NativeContentAdViewHolder extends RecyclerView.ViewHolder{
        NativeContentAdViewHolder(View view) {
            super(view);

            // Register the view used for each individual asset.
            ((NativeContentAdView) view)
                    .setHeadlineView(view.findViewById(R.id.contentad_headline));
            ((NativeContentAdView) view)
                    .setImageView(view.findViewById(R.id.contentad_image));
            ((NativeContentAdView) view)
                    .setBodyView(view.findViewById(R.id.contentad_body));
            ((NativeContentAdView) view)
                    .setCallToActionView(view.findViewById(R.id.contentad_call_to_action));
            ((NativeContentAdView) view)
                    .setLogoView(view.findViewById(R.id.contentad_logo));
            ((NativeContentAdView) view)
                    .setAdvertiserView(view.findViewById(R.id.contentad_advertiser));
        }
    }

    /**
     * Registers the media view and each asset view with the NativeAppInstallAdView once per
     * holder; populateAppInstallAdView relies on every one of these being set, because it reads
     * them back without null checks.
     */
    public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder{
        NativeAppInstallAdViewHolder(View view) {
            super(view);
            // Register the mediaView as the asset that represents the media portion of the ad.
            ((NativeAppInstallAdView) view)
                    .setMediaView((MediaView) view.findViewById(R.id.appinstall_media));

            // Register the view used for each individual asset.
            ((NativeAppInstallAdView) view)
                    .setHeadlineView((view.findViewById(R.id.appinstall_headline)));
            ((NativeAppInstallAdView) view)
                    .setBodyView((view.findViewById(R.id.appinstall_body)));
            ((NativeAppInstallAdView) view)
                    .setCallToActionView(view.findViewById(R.id.appinstall_call_to_action));
            ((NativeAppInstallAdView) view)
                    .setIconView(view.findViewById(R.id.appinstall_app_icon));
            ((NativeAppInstallAdView) view)
                    .setPriceView(view.findViewById(R.id.appinstall_price));
            ((NativeAppInstallAdView) view)
                    .setStarRatingView(view.findViewById(R.id.appinstall_stars));
            ((NativeAppInstallAdView) view)
                    .setStoreView(view.findViewById(R.id.appinstall_store));
        }
    }

    public class FbNativeAdViewHolder extends RecyclerView.ViewHolder{
        /**
         * Rebound rows empty this container before adding the newly rendered ad, so it only ever
         * holds one ad view.
         */
        LinearLayout nativeAdContainer;

        public FbNativeAdViewHolder(View itemView) {
            super(itemView);
            // fb_native_ad_container's root is the container itself.
            nativeAdContainer = (LinearLayout) itemView;
        }
    }

}
