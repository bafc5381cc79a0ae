/*
 * Lists notifications in a RecyclerView. Each row shows a title, a timestamp, an optional type
 * label looked up by type code, and an optional image. Tapping a row acts on the same type code: 1
 * opens a post, 2 opens a URL in WebViewActivity, and 3 shows a message in a dialog. The inner
 * holder reads the adapter's list and context directly.
 */
package com.valretia.kashmirlife.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.kashmirlife.DetailActivity;
import com.valretia.kashmirlife.R;
import com.valretia.kashmirlife.WebViewActivity;
import com.valretia.kashmirlife.models.Notification;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument, which may be null; getItemCount
     * treats null as empty.
     */
    private List<Notification> notifications = new ArrayList<>();
    private Context mContext;

    public NotificationAdapter(List<Notification> notifications, Context mContext) {
        this.notifications = notifications;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

        viewHolder.textView.setText(notifications.get(position).getTitle());
        viewHolder.timestampView.setText(notifications.get(position).getTimestamp());

        // Type codes start at 1 and array indices at 0, so type 2 reads entry 1 of
        // notification_type.
        int pos = notifications.get(position).getType();
        pos = pos - 1;

        // A type of 0 or less, or one past the end of the array, throws here. The label is then
        // hidden instead of shown; a reused holder shows it again for a known type.
        try {
            viewHolder.notificationType.setVisibility(View.VISIBLE);
            viewHolder.notificationType.setText(mContext.getResources().getStringArray(R.array.notification_type)[pos]);
        } catch (ArrayIndexOutOfBoundsException e) {
            viewHolder.notificationType.setVisibility(View.GONE);
        }

        // An image is requested only when the notification carries a URL; else a reused row's
        // picture is cleared.
        if(notifications.get(position).getImg()!=null) {
            Glide.with(mContext).load(notifications.get(position).getImg()).into(viewHolder.imageView);
        } else {
            Glide.with(mContext).clear(viewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        if (notifications == null) {
            return 0;
        }
        return notifications.size();
    }

    /**
     * The dialog is built on mContext, so that context has to be able to show a window, as an
     * activity does.
     */
    private void showDialog(String title, String body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(body);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The list has to be mutable. Only the removed position is announced, so later rows shift up
     * by one with an animation.
     */
    public void removeItem(int position) {
        notifications.remove(position);
        notifyItemRemoved(position);
    }

    private void insert(Notification notification, int position) {

    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView, timestampView, notificationType;
        ImageView imageView;
        public RelativeLayout viewBackground;
        public FrameLayout viewForeground;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.notificationTitle);
            notificationType = itemView.findViewById(R.id.notificationType);
            imageView = itemView.findViewById(R.id.notificationImg);
            timestampView = itemView.findViewById(R.id.notificationTime);
            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.viewForeground);
            // The whole row is clickable, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes the list, so it has to match the list as the user saw it
            // when tapping.
            int position = getLayoutPosition();
            int type = notifications.get(position).getType();
            if (type == 1) {
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ARG_POSTID", notifications.get(position).getPostId());
                mContext.startActivity(intent);
                Log.e("PostId", "ID: "+ notifications.get(position).getPostId());
            } else if (type == 2) {
                String url = notifications.get(position).getUrl();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("URL", url);
                // The intent is first limited to one package. On ActivityNotFoundException the
                // limit is cleared and the start is tried again; that second start is not wrapped
                // in a catch.
                intent.setPackage("com.android.chrome");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    mContext.startActivity(intent);
                }
            } else if (type == 3) {
                // A type-3 row shows its message title and body in a dialog. Any type other than
                // 1, 2 or 3 does nothing on tap.
                String title = notifications.get(position).getMsgTitle();
                String body = notifications.get(position).getMsgBody();

                showDialog(title, body);
            }
        }
    }
}
