/*
 * Displays the sections of a feed screen as FastAdapter items, each holding either a SectionsItem
 * or a Sections object along with a type code and a view id. A type of 0 shows a card that opens
 * AddContentActivity. Any other type shows a header with a title, an optional image and a "more"
 * button, and below it the section's content. For a Sections object, and for a SectionsItem of
 * types 1 to 4, that content is a RelatedPostsFragment placed in a new frame. For a SectionsItem
 * of type 5 it is a carousel of the item's posts.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.kashmirlife.AddContentActivity;
import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.PostListActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.fragments.RelatedPostsFragment;
import com.valretia.kashmirlife.models.category.Sections;
import com.valretia.kashmirlife.models.settings.SectionsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.List;

import org.jsoup.Jsoup;

/**
 * Only one of sectionsItem and sections is set, depending on the constructor used; the other stays
 * null, and bindView picks its branch by testing sectionsItem.
 */
public class MixedContentAdapter extends AbstractItem<MixedContentAdapter, MixedContentAdapter.ViewHolder> {

    SectionsItem sectionsItem;
    Sections sections;
    Context context;

    /**
     * type chooses both the layout and the bind path. id becomes the view id of the frame that
     * hosts a pushed fragment.
     */
    int type, id;

    public MixedContentAdapter(SectionsItem sectionsItem, Context context, int type, int id) {
        this.sectionsItem = sectionsItem;
        this.context = context;
        this.type = type;
        this.id = id;
    }

    public MixedContentAdapter(Sections sections, Context context, int type, int id) {
        this.sections = sections;
        this.context = context;
        this.type = type;
        this.id = id;
    }


    @NonNull
    @Override
    public ViewHolder getViewHolder(View v) {
        // The type is passed along so the holder looks up only the views that exist in the layout
        // chosen for that type.
        return new ViewHolder(v, type);
    }

    /**
     * Only two view types exist: 0 maps to add_items, and every other type (1 to 5) shares
     * item_type_2. A holder filled by one section can therefore be rebound to a section of another
     * type, which is why bindView rebuilds the container.
     */
    @Override
    public int getType() {
        if(type==0) {
            return R.id.add_items;
        }else {
            return R.id.item_type_2;
        }
    }

    @Override
    public int getLayoutRes() {
        if(type==0) {
            return R.layout.add_items;
        }else {
            return R.layout.items_container_2;
        }
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<MixedContentAdapter> {

        LinearLayout linearLayout;
        TextView title;
        ImageView imageView;
        Button moreBtn;

        FrameLayout frameLayout;

        CardView cardView;

        TextView textView;

        ImageView topImg;

        private RequestOptions requestOptions;

        /**
         * For type 0 only cardView is looked up, and the container fields stay null. For any other
         * type cardView stays null.
         */
        public ViewHolder(View v, int type) {
            super(v);
            if(type!=0) {
                linearLayout = v.findViewById(R.id.content_container);
                title = v.findViewById(R.id.title);
                imageView = v.findViewById(R.id.image_section);
                moreBtn = v.findViewById(R.id.morePosts);
            }else {
                cardView = v.findViewById(R.id.add_item_card);
            }
        }


        @Override
        public void bindView(final MixedContentAdapter item, List<Object> payloads) {
            // The options are rebuilt on each bind: centre crop with a placeholder. They apply to
            // the header image and to every carousel slide.
            requestOptions = new RequestOptions();
            requestOptions.centerCrop().placeholder(R.drawable.placeholder);
            if(item.type!=0) {
                // Content below the header row is built anew for the item bound now.
                linearLayout.removeViews(1, linearLayout.getChildCount() - 1);
                if(item.sectionsItem!=null) {
                    title.setText(item.sectionsItem.getTitle());
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(item.context).setDefaultRequestOptions(requestOptions).load(item.sectionsItem.getImage()).into(imageView);

                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(item.context, PostListActivity.class);
                            intent.putExtra("category", item.sectionsItem.getCategoryId());
                            intent.putExtra("category_name", item.sectionsItem.getTitle()+"");
                            item.context.startActivity(intent);
                        }
                    });

                    // The button is hidden for a positive category id and shown for 0 or below.
                    // For example, an id of 12 hides it and an id of 0 shows it.
                    if (item.sectionsItem.getCategoryId() > 0) {
                        moreBtn.setVisibility(View.GONE);
                    } else {
                        moreBtn.setVisibility(View.VISIBLE);
                    }

                    // Types 1 to 4 all produce the same fragment from postCount and the category
                    // id as a string. The newInstance result replaces the instance created on the
                    // line before it.
                    if (item.type == 1) {
                        Fragment fragment = new RelatedPostsFragment();
                        fragment = RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(), item.sectionsItem.getCategoryId()+"", null);
                        pushFragment(fragment, item.context, item.id);
                    } else if (item.type == 2) {
                        Fragment fragment = new RelatedPostsFragment();
                        fragment = RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(), item.sectionsItem.getCategoryId()+"", null);
                        pushFragment(fragment, item.context, item.id);
                    } else if (item.type == 3) {
                        Fragment fragment = new RelatedPostsFragment();
                        fragment = RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(), item.sectionsItem.getCategoryId()+"", null);
                        pushFragment(fragment, item.context, item.id);
                    } else if (item.type == 4) {
                        Fragment fragment = new RelatedPostsFragment();
                        fragment = RelatedPostsFragment.newInstance(item.sectionsItem.getPostCount(), item.sectionsItem.getCategoryId()+"", null);
                        pushFragment(fragment, item.context, item.id);
                    } else if (item.type == 5) {
                        // The carousel has postCount pages. Each page reads
                        // getPosts().get(position), so the posts list needs at least postCount
                        // entries or a page throws IndexOutOfBoundsException.
                        View view = View.inflate(item.context, R.layout.carousel_slider, null);
                        CarouselView carouselView = view.findViewById(R.id.carouselView);
                        carouselView.setPageCount(item.sectionsItem.getPostCount());
                        carouselView.setViewListener(new ViewListener() {
                            @Override
                            public View setViewForPosition(final int position) {
                                View customView = View.inflate(item.context, R.layout.slider_item_layout, null);

                                ImageView imageView = (ImageView) customView.findViewById(R.id.sliderImageView);
                                TextView textView = customView.findViewById(R.id.sliderTitleView);
                                TextView category = customView.findViewById(R.id.sliderCategoryTitle);
                                category.setVisibility(View.GONE);
                                // Jsoup parses the title as HTML and keeps only its text, so "A
                                // &amp; B" shows as "A & B".
                                textView.setText(Jsoup.parse(item.sectionsItem.getPosts().get(position).getTitle()).text());
                                Glide.with(item.context).setDefaultRequestOptions(requestOptions).load(item.sectionsItem.getPosts().get(position).getImg()).into(imageView);
                                customView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The slide passes its post's image, id and raw, unparsed
                                        // title on to DetailActivity.
                                        clicked(item.context, item.sectionsItem.getPosts().get(position).getImg(), item.sectionsItem.getPosts().get(position).getId(), item.sectionsItem.getPosts().get(position).getTitle());
                                    }
                                });
                                return customView;
                            }
                        });
                        linearLayout.addView(view);

                    }
                }else {
                    // For a Sections object there is no header image and the button is always
                    // shown. The category extra is sent as a String here, while the SectionsItem
                    // branch puts the category id exactly as getCategoryId returns it.
                    title.setText(item.sections.getName());
                    imageView.setVisibility(View.GONE);
                    moreBtn.setVisibility(View.VISIBLE);
                    moreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(item.context, PostListActivity.class);
                            intent.putExtra("category", item.sections.getId()+"");
                            intent.putExtra("category_name", item.sections.getName()+"");
                            item.context.startActivity(intent);
                        }
                    });

                    Fragment fragment = new RelatedPostsFragment();
                    // A Sections object carries no post count, so a fixed count of 10 is passed.
                    fragment = RelatedPostsFragment.newInstance(10, item.sections.getId()+"", null);
                    pushFragment(fragment, item.context, item.id);
                }
            }

            else {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(item.context, AddContentActivity.class);
                        item.context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void unbindView(MixedContentAdapter item) {

        }



        /**
         * The image extra is added only when the URL is non-null. The post id and title are always
         * sent.
         */
        private void clicked(Context context, String imgUrl, int id, String title) {
            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("ARG_POSTID", id);
            if(imgUrl!=null) {
                i.putExtra("ARG_IMAGE", imgUrl);
            }
            i.putExtra("ARG_TITLE", title);
            context.startActivity(i);
        }


        /**
         * The context must be a FragmentActivity, or the cast throws ClassCastException. The new
         * frame takes item.id as its view id, and the fragment manager uses that id to pick the
         * container. The pushes stay off the back stack, so Back leaves the screen.
         */
        void pushFragment(Fragment fragment,Context context, int id) {
            // The frame is wrapped to its content height, so the container grows with the
            // fragment's view.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frameLayout.setId(id);
            // The frame joins the container before the commit so that, when the transaction runs,
            // the fragment manager can find a view with this id to host the fragment.
            linearLayout.addView(frameLayout);
            FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(frameLayout.getId(), fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.disallowAddToBackStack();
                ft.commit();
        }

    }


}
