/*
 * Shows one blog post. The header is first filled from intent extras. The full post then comes
 * either from the local database (offline) or through GetPost, and its HTML is rendered in a
 * WebView. When the full Post arrives it is stored as currentpost, which saving, image sharing,
 * reading aloud and the related-posts list need. writeWebView rewrites the HTML with Jsoup so that
 * image taps and in-site links call script hooks backed by WebAppInterface, then schedules related
 * posts and banner ads. A TextToSpeech engine created in onCreate reads the post aloud and is shut
 * down in onDestroy along with any ad views.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.database.PostsDatabase;
import com.valretia.kashmirlife.fragments.RelatedPostsFragment;
import com.valretia.kashmirlife.models.post.Post;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.valretia.kashmirlife.network.GetPost;
import com.valretia.kashmirlife.webview.CustomWebViewClient;
import com.valretia.kashmirlife.webview.VideoEnabledWebChromeClient;
import com.valretia.kashmirlife.webview.VideoEnabledWebView;
import com.valretia.kashmirlife.webview.WebAppInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

	/**
	 * Keys of the intent extras that onCreate reads. A true ARG_OFFLINE makes the post load from
	 * the local database by ARG_POSTID instead of the network.
	 */
	public static final String ARG_EXCERPT = "ARG_EXCERPT";
	public static final String ARG_TITLE = "ARG_TITLE";
	public static final String ARG_POST_URL = "ARG_URL";
	public static final String ARG_IMAGE = "ARG_IMAGE";
	public static final String ARG_DATESTRING = "ARG_DATESTRING";
	public static final String ARG_POSTID = "ARG_POSTID";
	public static final String ARG_OFFLINE = "ARG_OFFLINE";
	public static final String ARG_POST_SLUG = "ARG_SLUG";
	public static final String ARG_COMMENT_COUNT= "ARG_COMMENT_COUNT";

	private String title;
	private VideoEnabledWebChromeClient webChromeClient;
	private TextToSpeech tts;
	/**
	 * Null until the full post arrives from the network or the database; both paths set it before
	 * rendering.
	 */
	private Post currentpost;

	@BindView(R.id.post_app_bar_layout)
	public AppBarLayout appBarLayout;

	@BindView(R.id.relatedPostsLayout)
	public LinearLayout relatedPostLayout;

	@BindView(R.id.relatedPostsFrame)
	public FrameLayout relatedPostsFrame;

	private VideoEnabledWebView postWebView;
	private String dateAuthorString;
	private String imgUrl;
	private TextView titleView;
	private TextView authorDateView;
	private ImageView featImageView;
	private ProgressBar progressBar;
	private RequestOptions requestOptions;
	/**
	 * Taken from the intent (0 when absent) and replaced by the server's id on a network success;
	 * it is what comment screens receive as "comment_post".
	 */
	private int postId;
	private boolean offlinePost = false;
	private LinearLayout loadingView;
	private String slug;
	private TextView authorName;
	@BindView(R.id.commentCountTextView)
	TextView commentCountTextView;
	private int commentCount;

	/**
	 * Holds the src of each img in document order, so a tap handler's index maps back to its URL;
	 * the same list object is handed to CustomWebViewClient and WebAppInterface.
	 */
	private List<String> images = new ArrayList<>();
	/**
	 * True only between onResume and onPause.
	 */
	boolean isActive;

	@BindView(R.id.aboveWebview)
	ImageView aboveWebview;

	@BindView(R.id.belowWebview)
	ImageView belowWebview;

	private com.google.android.gms.ads.AdView gAdView1;
	private com.google.android.gms.ads.AdView gAdView2;
	private AdView fAdView1;
	private AdView fAdView2;
	/**
	 * Main-thread handler for the delayed related-posts reveal; onDestroy clears its pending
	 * callbacks.
	 */
	private Handler handler = new Handler();

	@BindView(R.id.fab)
	FloatingActionButton fab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate and setContentView so that the
		// inflated views use it; the stored value indexes Config.themes, so it must be within that
		// array.
		SharedPreferences sharedPref = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
		int theme = sharedPref.getInt("arg_theme_color", 0);
		setTheme(Config.themes[theme]);

		Config.switchLayoutDirection(getApplicationContext());

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail);
		// Binds the @BindView fields, which needs the layout set on the previous line; the
		// remaining views are looked up with findViewById below.
		ButterKnife.bind(this);

		// Passing this as listener means onInit runs later, once the engine is ready.
		tts = new TextToSpeech(this, this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarPost);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Calls the framework back handler directly, skipping this class's override, so
				// the toolbar arrow leaves the screen even when the WebView has history or a video
				// is full screen.
				DetailActivity.super.onBackPressed();
			}
		});

		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));

		// A missing extra leaves strings null, ints 0 and offlinePost false.
		if(getIntent() != null) {
			title = getIntent().getStringExtra(ARG_TITLE);
			imgUrl = getIntent().getStringExtra(ARG_IMAGE);
			dateAuthorString = getIntent().getStringExtra(ARG_DATESTRING);
			postId = getIntent().getIntExtra(ARG_POSTID, 0);
			offlinePost = getIntent().getBooleanExtra(ARG_OFFLINE, false);
			slug = getIntent().getStringExtra(ARG_POST_SLUG);
			commentCount = getIntent().getIntExtra(ARG_COMMENT_COUNT, 0);
		}

		// Without a header image the app bar starts collapsed.
		if(imgUrl == null) {
			appBarLayout.setExpanded(false);
		}

		titleView = (TextView) findViewById(R.id.postTitleView);
		authorDateView = (TextView) findViewById(R.id.autorDateView);
		authorName = (TextView) findViewById(R.id.author_name);
		postWebView = (VideoEnabledWebView) findViewById(R.id.postWebView);
		featImageView = (ImageView) findViewById(R.id.postFeatImageView);
		progressBar = (ProgressBar) findViewById(R.id.postProgressBar);
		loadingView = (LinearLayout) findViewById(R.id.loadingView);
		// Returning true consumes long presses, so the WebView shows no selection or context menu.
		postWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});

		postWebView.setLongClickable(false);
		postWebView.setHapticFeedbackEnabled(false);

		requestOptions = new RequestOptions();
	    requestOptions.centerCrop().placeholder(R.drawable.placeholder);

		// Shows the header from the extras at once; loadPartialData(post) overwrites it when the
		// full post arrives.
		loadPartialData();

	    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

		// Offline posts are read by id on a background task; online ones are requested by id and
		// slug.
		if (offlinePost) {
			new fetchFromDatabase().execute(postId);
		} else {
			sendRequest();
		}


		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				readPost();
			}
		});

		MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob));

        showInterstitialAds();

		loadNativeAd();

	}

	/**
	 * Runs from the delayed task in loadRelatedPosts, so only for online posts after rendering;
	 * each banner gets its own request and is shown as soon as loading starts.
	 */
	private void loadBannerAds() {
		gAdView1 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		gAdView2 = (com.google.android.gms.ads.AdView) findViewById(R.id.adView2);

		AdRequest adRequest = new AdRequest.Builder().build();
		gAdView1.loadAd(adRequest);
		gAdView1.setVisibility(View.VISIBLE);

		AdRequest adRequest2 = new AdRequest.Builder().build();
		gAdView2.loadAd(adRequest2);
		gAdView2.setVisibility(View.VISIBLE);


	}

	private void loadImgAds() {

		Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(aboveWebview);
		Glide.with(this).load("http://i.imgur.com/1ALnB2s.gif").into(belowWebview);


	}

	/**
	 * Builds a GetPost request from postId and slug. On success the loading view is hidden and the
	 * post is stored before the header and body are rendered; on error only a toast appears and
	 * the loading view stays.
	 */
	private void sendRequest() {
		ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
		GetPost getPosts = new GetPost(apiInterface, getApplicationContext());
		getPosts.setPostId(postId);
		getPosts.setSlug(slug);
		getPosts.setListner(new GetPost.Listner() {
			@Override
			public void onSuccess(Post post) {
				loadingView.setVisibility(View.GONE);

				currentpost = post;
				// Adopts the server's id so later comment actions use it even when the intent
				// supplied 0.
				postId = post.getId();
				loadPartialData(post);
				writeWebView(post);

			}

			@Override
			public void onError(String message) {
				Toast.makeText(getApplicationContext(), "Error: "+message, Toast.LENGTH_SHORT).show();
			}
		});
		getPosts.execute();
	}



	/**
	 * The stylesheet and script links are prepended to the post body; in night mode an inline
	 * style also forces a dark background and white text. Jsoup then parses the whole string into
	 * a DOM that can be edited.
	 */
	private void writeWebView(Post post) {
		String head = "<head>" + (Config.nightModeOn ? "" : "") + "</head>";

		String theme = Config.nightModeOn ? "<link rel=\"stylesheet\" href=\"defaultstyles.css\" ><script src=\"script.js\"></script><style>*{background-color:#33343B;color:#fff!important;}</style>" : "<link rel=\"stylesheet\" href=\"defaultstyles.css\" ><script src=\"script.js\"></script>";

		String html = head + theme + post.getContent().getRendered();

		Document doc = Jsoup.parse(html);
		Elements imgs = doc.select("img");

		// On a first render the list starts empty, so the third image gets imageClicked(2) and
		// images.get(2) holds its src.
		for (int i=0; i<imgs.size(); i++) {
			 images.add(imgs.get(i).attr("src"));
			 imgs.get(i).attr("onclick", "imageClicked(" + i + ")");
		}

		// Links to the own site are handled in the app instead of being followed
		Elements sitelinks = doc.select("a[href^=\"" + Config.SITE_URL + "\"]");
		// The href is escaped before it goes inside the single-quoted script string, and replaced
		// with "#" so the tap runs the handler instead of navigating.
		for(Element a : sitelinks){
			a.attr("onclick", "siteUrlClicked('"+jsStringContent(a.attr("href"))+"')");
			a.attr("href", "#");
		}

		// Dropping srcset makes the WebView load the plain src, the same URL recorded in images.
		Elements srcsets = doc.select("img[srcset]");
		for(Element srcset : srcsets) {
			srcset.removeAttr("srcset");
			Log.e("Tag", "Tag; "+ srcset.toString());

		}

		// getDimension returns pixels; the cast truncates any fraction.
		float fontSize = getResources().getDimension(R.dimen.default_text_size);
		postWebView.getSettings().setDefaultFontSize((int)fontSize);

		postWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});


		// The client and the script interface share the images list; "Android" is the name page
		// script uses to reach the interface. Both, and JavaScript, must be set before the load
		// call below.
		postWebView.setWebViewClient(new CustomWebViewClient(getApplicationContext(), images));
		postWebView.addJavascriptInterface(new WebAppInterface(getApplicationContext(), postWebView, images), "Android");

		postWebView.getSettings().setJavaScriptEnabled(true);
		// The post body is the site's HTML: it reads the bundled assets, no other files or content
		postWebView.getSettings().setAllowFileAccess(false);
		postWebView.getSettings().setAllowContentAccess(false);
		// Caching and pinch zoom are enabled, with the on-screen zoom buttons hidden.
		postWebView.getSettings().setAppCacheEnabled(true);
		postWebView.getSettings().setSupportZoom(true);
		postWebView.getSettings().setBuiltInZoomControls(true);
		postWebView.getSettings().setDisplayZoomControls(false);

		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
	    ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// Swaps the WebView's video into videoLayout when it goes full screen, using loadingView
		// while the video loads; page-load progress updates are ignored.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, postWebView)
		{
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
		{
			@Override
			public void toggledFullscreen(boolean fullscreen)
			{

				// Full-screen video hides the status bar and keeps the screen on
				if (fullscreen)
				{
					// Adds both window flags, and on API 14+ dims the system bars.
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					{
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

					}
				}
				else
				{
					// Clears both flags so leaving full screen restores the status bar and lets
					// the screen sleep again.
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					{
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

					}
				}

			}
		});
		// The asset base URL makes the relative defaultstyles.css and script.js resolve to bundled
		// assets; doc.html() serialises the rewritten DOM.
		postWebView.loadDataWithBaseURL("file:///android_asset/", doc.html(), "text/html", "UTF-8", null);

		postWebView.setVisibility(View.VISIBLE);

		// Needs currentpost, which every caller sets before calling writeWebView.
		loadRelatedPosts();
	}

	private static String jsStringContent(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"' || c < 0x20 || c == '<' || c == '>' || c == '&'
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Arrays.toString gives "[3, 7]" and the substring strips the brackets, returning "3, 7"; an
	 * empty list yields "" and null categories yield null. Requires currentpost to be set.
	 */
	private String getCategoryString() {
		if(currentpost.getCategories()!=null) {
			String strarray = Arrays.toString(currentpost.getCategories().toArray(new Integer[currentpost.getCategories().size()]));
			String categorystring = strarray.substring(1, strarray.length() - 1);
			Log.e("Categories", ""+categorystring);
			return categorystring;
		}
		return null;
	}

	/**
	 * Offline posts get neither related posts nor banners. The fragment is asked for 10 posts in
	 * the same categories, with the current id passed as a string. After 2000 ms the section is
	 * revealed and the banners load.
	 */
	private void loadRelatedPosts() {
		if(!offlinePost) {
            RelatedPostsFragment relatedPostsFragment = new RelatedPostsFragment();
            replaceFragment(R.id.relatedPostsFrame, relatedPostsFragment.newInstance(10, getCategoryString(), currentpost.getId()+""), "relatedPost", null);
            handler.postDelayed(new Runnable() {
                public void run() {
                    relatedPostLayout.setVisibility(View.VISIBLE);
					loadBannerAds();

					}
            }, 2000);
        }
	}

	/**
	 * Fills the header from intent extras only. The title's HTML is stripped to text. The date
	 * string is parsed as weekday, day, abbreviated month and year; on success Date.toString is
	 * shown, and on a parse failure the raw string is shown.
	 */
	private void loadPartialData() {
		if(title != null) {
			titleView.setText(Jsoup.parse(title).text());
		}
		if(dateAuthorString != null) {
			DateFormat FromFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
			Date dateStr = null;
			try {
				dateStr = FromFormat.parse(dateAuthorString);
				authorDateView.setText(getString(R.string.posted_on_meta, dateStr.toString()));
			} catch (ParseException e) {
				e.printStackTrace();
				authorDateView.setText(getString(R.string.posted_on_meta, dateAuthorString));
			}
		}

		// Exactly 1 uses the singular string; every other count, 0 included, uses the plural one.
		if (commentCount == 1) {
			commentCountTextView.setText(getString(R.string.comment_count, commentCount));
		} else {
			commentCountTextView.setText(getString(R.string.comments_count, commentCount));

		}

		// Taps do nothing until currentpost has loaded; comments are allowed only when the post's
		// status is "open".
		commentCountTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentpost != null) {
					Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
					if (currentpost.getComment_status().equals("open")) {
						intent.putExtra("allow_comments", true);
					}
					intent.putExtra("comment_post", postId);
					startActivity(intent);
				}
			}
		});

		// The header image is loaded only when the intent supplied one, using the centre-crop
		// placeholder options.
		if(imgUrl != null) {
			Glide.with(getApplicationContext())
					.setDefaultRequestOptions(requestOptions)
					.load(imgUrl).into(featImageView);
		}

	}

	/**
	 * Overwrites the header with the full post. The date is parsed as a local time without zone
	 * and reformatted to a 12-hour form with seconds and AM/PM; if parsing fails the raw value is
	 * shown.
	 */
	private void loadPartialData(Post post) {

			titleView.setText(Jsoup.parse(post.getTitle().getRendered()).text());
			DateFormat FromFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
			Date dateStr = null;
			String datestring = "";
			try {
				dateStr = FromFormat.parse(post.getDate());
				datestring = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aaa", Locale.ENGLISH).format(dateStr);
				authorDateView.setText(getString(R.string.posted_on_meta, datestring));
			} catch (ParseException e) {
				e.printStackTrace();
				authorDateView.setText(getString(R.string.posted_on_meta, post.getDate()));
			}
			if (post.getCommentCount() == 1) {
				commentCountTextView.setText(getString(R.string.comment_count, post.getCommentCount()));
			} else {
				commentCountTextView.setText(getString(R.string.comments_count, post.getCommentCount()));

			}

			authorName.setText(post.getAuthorName());

			commentCountTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (currentpost != null) {
						Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
						if (currentpost.getComment_status().equals("open")) {
							intent.putExtra("allow_comments", true);
						}
						intent.putExtra("comment_post", postId);
						startActivity(intent);
					}
				}
			});



			// Uses the featured image's source URL when present; otherwise it shows the
			// placeholder drawable.
			if(post.getBetterFeaturedImage() != null) {


				Glide.with(getApplicationContext())
					.setDefaultRequestOptions(requestOptions)
					.load(post.getBetterFeaturedImage().getSourceUrl()).into(featImageView);

				Log.e("ImageView", "Loading image " + post.getBetterFeaturedImage().getPostThumbnail());

			} else {
				Glide.with(getApplicationContext())
						.load(R.drawable.placeholder).into(featImageView);
			}


	}

	private void loadAd() {

		AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-3940256099942544/2247696110");

		AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
			}
		}).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd nativeContentAd) {
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
				.build()).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.action_menu, menu);
		// Save, share and comment are forced visible for this screen.
		menu.findItem(R.id.action_save).setVisible(true);
		menu.findItem(R.id.action_share).setVisible(true);
		menu.findItem(R.id.action_comment).setVisible(true);



		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_save:
				savePost();
				break;
			case R.id.action_comment:
				// This starts even before the post loads, then with the intent's id. Comments are
				// allowed only when the status is non-null and "open".
				Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
				if (currentpost != null) {
					if (currentpost.getComment_status() != null && currentpost.getComment_status().equals("open")) {
						intent.putExtra("allow_comments", true);
					}
				}
				intent.putExtra("comment_post", postId);
				startActivity(intent);
				break;

			case R.id.action_share:
				// Shares the image with the text when a featured image URL is known; otherwise it
				// shares text only.
				if(currentpost != null && currentpost.getBetterFeaturedImage() != null && currentpost.getBetterFeaturedImage().getSourceUrl() != null) {
					new ShareTask(getApplicationContext()).execute(currentpost.getBetterFeaturedImage().getSourceUrl());
				} else {
					shareLink();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Saving needs the loaded post; the insert runs on a background task.
	 */
	private void savePost() {
		if(currentpost != null) {
			new addToDatabase().execute(currentpost);
		} else {
			Toast.makeText(getApplicationContext(), "Post not loaded", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads the featured image in the background and shares it with the post title and link.
	 * Any download failure falls back to a text-only share.
	 */
	class ShareTask extends AsyncTask<String, Void, File> {

		private final Context context;

		public ShareTask(Context context) {
			this.context = context;
		}

		@Override
		protected File doInBackground(String... args) {
			String url = args[0];
			try {
				// Blocks on Glide's future, which is acceptable because doInBackground runs off
				// the main thread; the original size keeps the image unscaled.
				return Glide.with(context).downloadOnly().load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
			} catch (Exception ex) {
				Log.w("SHARE", "Sharing  failed", ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(File result) {
			if (result == null) {
				shareLink();
				return;
			}

			Toast.makeText(context, "Choose app to share with", Toast.LENGTH_SHORT).show();

			// The authority package name + ".provider" has to match a FileProvider declared by the
			// app, so other apps get a readable content URI for the cached file.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result);

			share(uri);
		}

		private void share(Uri imageUri) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(currentpost.getTitle().getRendered()));
			shareIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(currentpost.getTitle().getRendered()) + "\n"+ currentpost.getLink());
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(shareIntent, "Share post"));
		}
	}

	/**
	 * Acts as a toggle: if speech is playing it stops; otherwise the post's plain text is queued.
	 * Nothing happens before the post has loaded.
	 */
	private void readPost() {
		if (tts.isSpeaking()) {
			tts.stop();
		} else {
			if (currentpost != null) {
				String text = Jsoup.parse(currentpost.getContent().getRendered()).text();
				// The text is queued in chunks no longer than the engine accepts
				int maxLength = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? TextToSpeech.getMaxSpeechInputLength() - 1 : 2000;
				List<String> sentences = new ArrayList<String>();
				Toast.makeText(getApplicationContext(), "Initializing the reader...", Toast.LENGTH_SHORT).show();
				// The text is cut at fixed offsets, possibly mid-word. With a 4000-character
				// limit, maxLength is 3999, and a 10000-character text is queued as chunks of
				// 3999, 3999 and 2002.
				for (int i = 0; i < text.length(); i += maxLength) {
					String sentence = text.substring(i, Math.min(i + maxLength, text.length()));
					tts.speak(sentence, TextToSpeech.QUEUE_ADD, null);
				}
			}
		}
	}

	@Override
	public void onInit(int status) {

		// On success the engine switches to the device locale, and a toast reports missing or
		// unsupported language data; a failed init is only logged.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.getDefault());
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(getApplicationContext(), "This Language is not supported: "+ Locale.getDefault() , Toast.LENGTH_SHORT).show();

			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}

	@Override
	public void onDestroy() {
		// Drops the pending related-posts task so banners are not loaded after destruction; the
		// TTS engine is stopped and released, and each ad view that exists is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}

		if (fAdView1 != null) {
			fAdView1.destroy();
		}

		if (fAdView2 != null) {
			fAdView2.destroy();
		}

		if (gAdView1 != null) {
			gAdView1.destroy();
		}

		if (gAdView2 != null) {
			gAdView2.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	public void onBackPressed() {
		// Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
		if (webChromeClient == null || !webChromeClient.onBackPressed())
		{
			// Within the WebView, back steps through its history before leaving the activity.
			if (postWebView != null && postWebView.canGoBack()) {
				postWebView.goBack();
			} else {
				super.onBackPressed();
			}
		}


	}

	/**
	 * Inserts only the first post given and logs; the toast runs on the main thread afterwards.
	 */
	public class addToDatabase extends AsyncTask<Post, Integer, Void> {

		@Override
		protected Void doInBackground(Post... posts) {
			if(posts.length > 0) {
				PostsDatabase.getAppDatabase(getApplicationContext()).postsDao().insertAll(posts[0]);
				Log.e("PostsDao", "Added "+posts.length+" posts");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			super.onPostExecute(voids);
			Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the saved post by the first id. A null result leaves the loading view up and renders
	 * nothing; postId stays as the intent gave it.
	 */
	public class fetchFromDatabase extends AsyncTask<Integer, Integer, Post> {

		@Override
		protected Post doInBackground(Integer... postIds) {
			PostsDatabase database = PostsDatabase.getAppDatabase(getApplicationContext());
			Log.e("PostsDao", "Fetching posts");
			return database.postsDao().findByPostId(postIds[0]);
		}

		@Override
		protected void onPostExecute(Post post) {
			super.onPostExecute(post);


			if(post != null) {
				loadingView.setVisibility(View.GONE);

				currentpost = post;
				loadPartialData(post);
				writeWebView(post);

			}

		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy's wrapper before the activity uses it, so
		// inflated views get its font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Text-only share without a chooser; unlike ShareTask it passes the title's raw HTML. It does
	 * nothing before the post loads.
	 */
	private void shareLink() {
		if (currentpost != null) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, currentpost.getTitle().getRendered() + "\n" + currentpost.getLink());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	}

	protected void replaceFragment(@IdRes int containerViewId, @NonNull Fragment fragment,
								   @NonNull String fragmentTag,
								   @Nullable String backStackStateName) {
		// The fragment replaces whatever is in the container and is kept off the back stack, so
		// back never restores the old one. Allowing state loss keeps the commit from throwing if
		// it runs after state is saved.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(containerViewId, fragment, fragmentTag)
				.disallowAddToBackStack()
				.commitAllowingStateLoss();
	}

	private void showInterstitialAds() {
		if (Config.ENABLE_ADS) {


		}
	}

	private void loadNativeAd() {
		if (Config.ENABLE_ADS) {



		}
	}




}
