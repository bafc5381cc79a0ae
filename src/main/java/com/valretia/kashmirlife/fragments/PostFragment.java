/*
 * Shows one post in a page. onCreate reads the post id from the arguments, and onCreateView finds
 * the views and starts a GetPost request for that id. The request's listener hides the loading
 * view and then either fills the views through showPost or shows a toast. showPost writes into
 * view fields that onCreateView sets, so it only has views to fill once the layout is inflated.
 * The title loses its HTML, the date is reformatted, the featured image appears only when it has a
 * source URL, and the content is rendered in a WebView beside a stylesheet from the app's assets.
 */
package com.valretia.kashmirlife.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetPost;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jsoup.Jsoup;

/**
 * One page of the post pager: loads the post with its id from the site and shows its featured
 * image, title, date and content.
 */
public class PostFragment extends Fragment {

    /**
     * Read from "ARG_POSTID" in onCreate; without arguments it stays 0, and 0 is then the id
     * handed to GetPost.
     */
    private int postId;
    private View loadingView;
    private ImageView featImageView;
    private TextView titleView;
    private TextView dateView;
    private WebView contentView;

    public PostFragment() {
    }

    /**
     * Stores the id under the same "ARG_POSTID" key that onCreate reads, so the id is still there
     * when the framework recreates the fragment from its arguments.
     */
    public static PostFragment newInstance(int postId) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_POSTID", postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            postId = getArguments().getInt("ARG_POSTID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);

        loadingView = view.findViewById(R.id.loadingView);
        featImageView = view.findViewById(R.id.postFeatImageView);
        titleView = view.findViewById(R.id.postTitleView);
        dateView = view.findViewById(R.id.autorDateView);
        contentView = view.findViewById(R.id.postWebView);

        // A new interface and GetPost are built on every view creation, so a recreated view
        // fetches the post again.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetPost getPost = new GetPost(apiInterface, getContext());
        getPost.setPostId(postId);
        getPost.setListner(new GetPost.Listner() {
            @Override
            public void onSuccess(Post post) {
                // Both outcomes hide the loading view, so it does not stay on screen after a
                // failure.
                loadingView.setVisibility(View.GONE);
                showPost(post);
            }

            @Override
            public void onError(String message) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Error: " + message, Toast.LENGTH_SHORT).show();
            }
        });
        getPost.execute();

        return view;
    }

    private void showPost(Post post) {
        // Jsoup parses the rendered title and keeps only its text, so entities such as &amp; show
        // as characters and any tags are dropped.
        titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

        // The site's date pattern is shown as day, date and time; an unreadable date is shown as
        // it came.
        if (post.getDate() != null) {
            String date = post.getDate();
            try {
                Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
                // Both formats use the device's default locale, so day and month names follow its
                // language; the seconds of the site's value are dropped.
                date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm").format(parsed);
            } catch (Exception e) {
            }
            // The formatted or unchanged date fills the posted_on_meta resource string; with no
            // date at all the view keeps its layout text.
            dateView.setText(getString(R.string.posted_on_meta, date));
        }

        // Without a featured image URL the image view keeps its layout visibility; it is made
        // visible only when an image is being loaded.
        if (post.getBetterFeaturedImage() != null && post.getBetterFeaturedImage().getSourceUrl() != null) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.centerCrop().placeholder(R.drawable.placeholder);
            // Glide.with(this) ties the load to this fragment's lifecycle. centerCrop fills the
            // view and the placeholder shows until the image arrives.
            Glide.with(this).setDefaultRequestOptions(requestOptions)
                    .load(post.getBetterFeaturedImage().getSourceUrl())
                    .into(featImageView);
            featImageView.setVisibility(View.VISIBLE);
        }

        // Relative to the assets folder, so the stylesheet link resolves.
        String html = "<link rel=\"stylesheet\" href=\"defaultstyles.css\">" + post.getContent().getRendered();
        // The content is handed over as data in UTF-8 with no history URL, so relative links in it
        // resolve against the assets folder.
        contentView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
