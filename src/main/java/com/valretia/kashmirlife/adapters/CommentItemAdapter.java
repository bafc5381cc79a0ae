/*
 * Renders one comment as a list row and routes taps on its reply button. The constructor copies
 * the avatar URL, date, author, HTML body and reply count out of the Comment once. bindView then
 * formats those copies into the holder's views. The nested click hook attaches to the reply button
 * only. Depending on the reply count and the allowed flag, it opens either the thread of replies
 * or the form for a new reply.
 */
package com.valretia.kashmirlife.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valretia.kashmirlife.AddCommentActivity;
import com.valretia.kashmirlife.CommentActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.models.comment.Comment;
import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;

public class CommentItemAdapter extends AbstractItem<CommentItemAdapter, CommentItemAdapter.ViewHolder> {
    private Context context;
    private Comment comment;
    private String time;
    private String commentBody;
    private String authorName;
    private int childCount;
    private String img;

    /**
     * Reads every display value eagerly, so the Comment and its avatar-URL and content objects
     * must be non-null when the item is built.
     */
    public CommentItemAdapter(Context context, Comment comment) {
        this.context = context;
        this.comment = comment;
        this.img = comment.getAuthorAvatarUrls().getJsonMember96();
        this.time = comment.getDate();
        this.authorName = comment.getAuthorName();
        this.commentBody = comment.getContent().getRendered();
        this.childCount = comment.getChildCommentCount();
    }


    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        if (time != null) {

            // The date is expected in a form like "Mon, 3 Jun 2019" in English. If it parses,
            // Date.toString() is shown, e.g. "Mon Jun 03 00:00:00" followed by the device's zone
            // and 2019. A string that does not match, such as an ISO timestamp, throws
            // ParseException and is shown unchanged.
            DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);
            Date date = null;
            try {
                date = format.parse(time);
                String dateString = date.toString();

                holder.timeStamp.setText(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.timeStamp.setText(time);
            }
        }

        holder.authorName.setText(authorName);
        // The body is rendered HTML, so Jsoup strips the markup and only its text is shown.
        holder.commentBody.setText(Jsoup.parse(commentBody).text());

        // With replies, the button shows the count followed by the replies_text string, so 3
        // becomes "3" plus that text; with none, it offers to reply. The click hook below uses the
        // same test to pick where a tap goes.
        if (childCount > 0) {
            String replies = childCount + context.getString(R.string.replies_text);
            holder.replyBtn.setText(replies);
        } else {
            holder.replyBtn.setText(R.string.reply_to_comment);
        }
        Glide.with(context).load(img).into(holder.avatar);
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comment_item;
    }

    @Override
    public int getType() {
        return R.id.commentItem;
    }




    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView authorName;
        TextView commentBody;
        CircleImageView avatar;
        Button replyBtn;
        TextView timeStamp;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            authorName = (TextView) itemView.findViewById(R.id.author_title);
            commentBody = (TextView) itemView.findViewById(R.id.commentsBodyTextView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar_image);
            replyBtn = (Button) itemView.findViewById(R.id.replyBtn);
            timeStamp  = (TextView) itemView.findViewById(R.id.comment_timestamp);
        }
    }

    /**
     * Click hook that FastAdapter attaches to rows; allowed says whether new comments may be
     * posted and is passed on to the activities it opens.
     */
    public static class CommentItemClickEvent extends ClickEventHook<CommentItemAdapter> {

        boolean allowed;
        public CommentItemClickEvent(boolean allowed) {
            this.allowed = allowed;
        }
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Only the reply button of this adapter's holders gets the listener; for any other
            // holder, returning null attaches no hook.
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).replyBtn;
            }
            return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<CommentItemAdapter> fastAdapter, CommentItemAdapter item) {
            if (item.childCount > 0){

                Intent i = new Intent(item.context, CommentActivity.class);
                i.putExtra("comment_post", item.comment.getPost());
                i.putExtra("comment_parent", item.comment.getId());
                i.putExtra("allow_comments", allowed);
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new-task flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                item.context.startActivity(i);


            }else {
                // With no replies and posting disallowed, the tap does nothing. Otherwise the
                // reply form receives the parent comment's id, post, author, avatar, raw body and
                // date so it can show what is being answered.
                if (allowed){
                    Intent i = new Intent(item.context, AddCommentActivity.class);
                    i.putExtra("arg_parent", item.comment.getId());
                    i.putExtra("comment_post", item.comment.getPost());
                    i.putExtra("arg_author", item.authorName);
                    i.putExtra("arg_author_img", item.img);
                    i.putExtra("arg_comment", item.commentBody);
                    i.putExtra("arg_time", item.comment.getDate());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    item.context.startActivity(i);
                }
            }
        }
    }
}
