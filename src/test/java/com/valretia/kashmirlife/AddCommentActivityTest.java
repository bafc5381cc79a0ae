/*
 * Drives the comment form against the test site from end to end. In the first test, a reply
 * started from a CommentActivity row opens AddCommentActivity, which is filled in and posted. The
 * test then reopens the comment list to check that the reply is counted and shown in its thread,
 * and that the name and email carry over to a new form. Helpers fill the three fields, tap the
 * button found by its label, and poll for the server's dialog or toast before asserting. The
 * second test posts with fields missing one at a time to check which error comes first.
 */
package com.valretia.kashmirlife;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.valretia.kashmirlife.CommentActivityTest.frames;
import static com.valretia.kashmirlife.CommentActivityTest.open;
import static com.valretia.kashmirlife.CommentActivityTest.row;
import static com.valretia.kashmirlife.CommentActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSite.use();
    }

    /**
     * Keeps the given intent's extras but forces its target class, so an intent recorded from
     * another screen can be replayed into a real form.
     */
    static AddCommentActivity form(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), AddCommentActivity.class);
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Fills the form and taps its post button. */
    static void post(AddCommentActivity form, String name, String email, String comment) {
        form.nameEditText.setText(name);
        form.emailEditText.setText(email);
        form.contentEditText.setText(comment);
        // The post button is found by its visible label, not by an id, and the first matching view
        // is tapped.
        ArrayList<View> buttons = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(buttons,
                form.getString(R.string.post_comment), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** Waits for the server's answer, closes its dialog and returns what it said. */
    static String confirm(AddCommentActivity form) throws Exception {
        // The server's answer arrives asynchronously, so the test polls until a dialog exists.
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message view holds the status text that is returned to the caller.
        String status = text(dialog.getWindow().getDecorView(), android.R.id.message);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames();
        // The positive button must close the form as well as the dialog.
        assertTrue(form.isFinishing());
        return status;
    }

    /**
     * Polls until the latest toast has exactly this text; an earlier toast with other text does
     * not satisfy it.
     */
    private static void waitForToast(final String text) throws Exception {
        TestSite.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void replyIsPostedAndShowsInItsThread() throws Exception {
        CommentActivity comments = open(new Intent()
                .putExtra("comment_post", 102).putExtra("allow_comments", true));
        // Post 102 is expected to list two rows, one of them by Javed.
        waitForRows(comments, 2);
        row(comments, "Javed").findViewById(R.id.replyBtn).performClick();

        // The reply button's recorded intent is replayed to open the form for that comment.
        AddCommentActivity form = form(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Replying to Javed", form.toolbarTitle.getText().toString());
        assertEquals("Good photos.", text(form.getWindow().getDecorView(), R.id.commentsBodyTextView));
        // No name has been saved yet at this point, so the form starts empty.
        assertEquals("", form.nameEditText.getText().toString());
        post(form, "Sana", "sana@mail.example", "Which camera was used?");
        assertEquals("Status of your comment: approved", confirm(form));

        // Opened again, the list shows the reply under Javed's comment.
        comments = open(new Intent().putExtra("comment_post", 102).putExtra("allow_comments", true));
        waitForRows(comments, 2);
        TextView replies = row(comments, "Javed").findViewById(R.id.replyBtn);
        // Once the comment has replies, the reply button's label turns into the reply count.
        assertEquals("1 replies", replies.getText().toString());
        replies.performClick();
        // Tapping the count opens a thread list that should hold only the new reply.
        CommentActivity thread = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitForRows(thread, 1);
        assertEquals("Which camera was used?", text(row(thread, "Sana"), R.id.commentsBodyTextView));

        // The next form starts with the name and email of this post.
        AddCommentActivity next = form(new Intent().putExtra("comment_post", 101));
        // Post 101 differs from the post replied to, yet the fields are already filled.
        assertEquals("Sana", next.nameEditText.getText().toString());
        assertEquals("sana@mail.example", next.emailEditText.getText().toString());
    }

    @Test
    public void checksPostNameEmailCommentInOrder() throws Exception {
        // Without a comment_post extra, the form refuses before it checks any field.
        AddCommentActivity noPost = form(new Intent());
        post(noPost, "Sana", "sana@mail.example", "Hello");
        assertEquals(noPost.getString(R.string.invalid_post), ShadowToast.getTextOfLatestToast());

        // Post 105 has comments closed: only the site refuses it.
        AddCommentActivity form = form(new Intent().putExtra("comment_post", 105));
        // Each later post fills one more field, so each toast names the first field that is still
        // empty.
        post(form, "", "", "");
        assertEquals(form.getString(R.string.error_name_field), ShadowToast.getTextOfLatestToast());
        post(form, "Sana", "", "");
        assertEquals(form.getString(R.string.error_email_field), ShadowToast.getTextOfLatestToast());
        post(form, "Sana", "sana@mail.example", "");
        assertEquals(form.getString(R.string.error_comment_field), ShadowToast.getTextOfLatestToast());
        post(form, "Sana", "sana@mail.example", "Hello");
        // With all fields valid, the request is sent, and the failure toast arrives
        // asynchronously.
        waitForToast(form.getString(R.string.failed_posting_comment));
    }
}
