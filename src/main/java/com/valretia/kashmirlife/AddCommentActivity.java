/*
 * Lets a user write a comment, or a reply to another comment, on a post and sends it over the
 * network. onCreate applies the saved theme and reads the post id, parent id and optional quoted
 * comment from the launching Intent. It then shows the quoted comment when there is one and
 * prefills name and email, either from the signed-in Firebase user or from preferences.
 * postComment checks the fields, saves name and email for next time and queues a Retrofit request;
 * its callback reports failure with a toast and success with a dialog. isActive, set in onResume
 * and cleared in onPause, gates every dialog, so none is shown while the activity is not in the
 * foreground.
 */
package com.valretia.kashmirlife;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valretia.kashmirlife.models.comment.Comment;
import com.valretia.kashmirlife.network.ApiClient;
import com.valretia.kashmirlife.network.ApiInterface;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddCommentActivity extends AppCompatActivity {

    /**
     * The post id comes from the comment_post extra and is 0 when the extra is missing;
     * postComment refuses to send while it is 0.
     */
    private int post;
    /**
     * The parent id comes from ARG_PARENT, is 0 when absent and is sent unchanged with the
     * comment.
     */
    private int parent;
    /**
     * The HTML body of the comment being replied to. When it is null, the quoted comment block is
     * hidden.
     */
    private String replyComment;
    private String author;
    private String time;
    private String img;
    private String name;
    private String email;
    private String comment;
    private SharedPreferences sharedPreferences;
    /**
     * True only between onResume and onPause. The dialog methods check it before calling show.
     */
    private boolean isActive;

    /**
     * These keys name the Intent extras read in onCreate. The post id instead uses the literal key
     * comment_post.
     */
    public static final String ARG_COMMENT = "arg_comment";
    public static final String ARG_PARENT = "arg_parent";
    public static final String ARG_AUTHOR = "arg_author";
    public static final String ARG_AUTHOR_IMG = "arg_author_img";
    public static final String ARG_TIME = "arg_time";

    /**
     * ButterKnife cannot fill private fields, so the bound views are public.
     * AddCommentActivity_ViewBinding assigns them directly.
     */
    @BindView(R.id.nameEditText)
    public TextInputEditText nameEditText;

    @BindView(R.id.emailView)
    public TextInputEditText emailEditText;

    @BindView(R.id.commentTextView)
    public TextInputEditText contentEditText;

    @BindView(R.id.toolbarAddComment)
    public Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. The stored index, 0 by default, selects an entry of Config.themes, and an index past
        // the array's end would throw ArrayIndexOutOfBoundsException.
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        int selectedTheme = sharedPreferences.getInt("arg_theme_color", 0);
        setTheme(Config.themes[selectedTheme]);
        Config.switchLayoutDirection(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);

        // This must follow setContentView, because binding looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            post = getIntent().getIntExtra("comment_post", 0);
            parent = getIntent().getIntExtra(ARG_PARENT, 0);
            replyComment = getIntent().getStringExtra(ARG_COMMENT);
            author = getIntent().getStringExtra(ARG_AUTHOR);
            img = getIntent().getStringExtra(ARG_AUTHOR_IMG);
            time = getIntent().getStringExtra(ARG_TIME);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // The toolbar title changes only when an ARG_AUTHOR extra was passed; otherwise it keeps
        // the text from the layout.
        if (author != null) {
            toolbarTitle.setText("Replying to " + author);
        }

        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable
                (R.drawable.ic_chevron_left));

        // The navigation arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupReplyLayout();

        Log.e("Comment", "Post: " + post);
        Log.e("Comment", "Parent: " + parent);

        // Runs last, after ButterKnife has bound the edit texts it writes into.
        getAuthDetails();
    }

    /**
     * Reuses a comment item layout to quote the comment being answered. The border and reply
     * button are always hidden, and the whole item is hidden when there is no replyComment.
     */
    private void setupReplyLayout() {
        View border = findViewById(R.id.comment_border);
        border.setVisibility(View.GONE);
        Button btn = (Button) findViewById(R.id.replyBtn);
        btn.setVisibility(View.GONE);
        View view = findViewById(R.id.commentItemLayout);

        if(replyComment == null)
            view.setVisibility(View.GONE);
        else {
            TextView commentBody = (TextView) findViewById(R.id.commentsBodyTextView);
            TextView authorTitle = (TextView) findViewById(R.id.author_title);
            TextView commentTimestamp = (TextView) findViewById(R.id.comment_timestamp);
            CircleImageView authorImage = (CircleImageView) findViewById(R.id.avatar_image);

            // Jsoup parses the HTML and text() keeps only the visible text, so "<p>Nice &amp;
            // clear</p>" is shown as "Nice & clear".
            commentBody.setText(Jsoup.parse(replyComment).text());
            authorTitle.setText(author);
            commentTimestamp.setText(time);
            // Glide is given the application context, so this image load follows the application's
            // lifecycle rather than this activity's.
            Glide.with(getApplicationContext())
                    .load(img).into(authorImage);
        }

    }

    /**
     * Prefers the signed-in Firebase user's display name and email, filling each one only if it is
     * non-null. With no user, it falls back to the values saveData stored under comment_name and
     * comment_email, or to an empty string.
     */
    private void getAuthDetails() {
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        if(firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            if(firebaseAuth.getCurrentUser().getDisplayName() != null)
                nameEditText.setText(firebaseAuth.getCurrentUser().getDisplayName());

            if(firebaseAuth.getCurrentUser().getEmail() != null)
                emailEditText.setText(firebaseAuth.getCurrentUser().getEmail());
        } else {
            nameEditText.setText(sharedPreferences.getString("comment_name", ""));
            emailEditText.setText(sharedPreferences.getString("comment_email", ""));
        }
    }

    /**
     * The Yes button opens Authentication and No finishes this activity. Night styling is used
     * only on Lollipop and later when Config.nightModeOn is set.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AddCommentActivity.this);
            if (Config.nightModeOn) {
                builder = new AlertDialog.Builder(AddCommentActivity.this,
                        R.style.NightDialogTheme);
            }
        } else {
            builder = new AlertDialog.Builder(AddCommentActivity.this);
        }
        builder.setTitle(R.string.error)
                .setMessage(R.string.signing_before_comment)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), Authentication.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        if (isActive)
            builder.show();
    }

    public void postComment(View view) {
        // This toast appears before any checks, so it shows even when a field check then fails.
        Toast.makeText(getApplicationContext(), "Posting you comment. Hold on....",
                Toast.LENGTH_SHORT).show();

        name = nameEditText.getText().toString();
        email = emailEditText.getText().toString();
        comment = contentEditText.getText().toString();

        // The checks run in order: post, name, email, comment. The first failure shows its own
        // toast and returns, so only one error appears per tap. TextUtils.isEmpty is true for null
        // and "", so text made only of spaces still passes.
        if (post == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_post),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (name == null || TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_name_field),
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (email == null || TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_email_field),
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (comment == null || TextUtils.isEmpty(comment)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_comment_field),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Name and email are saved before the request, so the next visit prefills them even if
        // posting fails.
        saveData(name, email);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<Comment> call = apiService.postComment(post, parent, name, email, comment);
        Log.e("Making Request", "To: " + call.request().url());

        // Retrofit on Android runs these callbacks on the main thread, which lets them show toasts
        // and dialogs directly.
        call.enqueue(new retrofit2.Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> response) {
                if (response.isSuccessful()) {
                    // The status string from the response body is passed to showDialog, which
                    // appends it to the posting_success_body text.
                    showDialog(getResources().getString(R.string.posting_success_title), response.body().getStatus());
                } else {
                    Log.e("Error Response", "Error: " + response.message());
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.failed_posting_comment),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                Log.e("Error Message", "Msg: " + t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.failed_posting_comment),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background.
     */
    private void saveData(String name, String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("comment_name", name);
        editor.putString("comment_email", email);
        editor.apply();
    }

    /**
     * The post parameter hides the int field of the same name; here it holds the status text
     * appended to the message.
     */
    private void showDialog(String title, String post) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(AddCommentActivity.this);
            if (Config.nightModeOn) {
                builder = new AlertDialog.Builder(AddCommentActivity.this,
                        R.style.NightDialogTheme);
            }
        } else {
            builder = new AlertDialog.Builder(AddCommentActivity.this);
        }
        builder.setTitle(title)
                .setMessage(getResources().getString(R.string.posting_success_body) + post)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // This listener is empty, so No only closes the dialog and leaves the user on
                    // the form. Yes finishes the activity.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        if (isActive)
            builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so a network callback arriving after the activity leaves the foreground
        // skips showing its dialog.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
