/*
 * Binds each ValmeRixNotification of a list, held by reference and not copied, to an
 * item_view_notification row: it picks an icon, renders the description as HTML and shows a
 * relative time or a formatted date. Because the caller's list is kept by reference, the caller's
 * later changes to it appear only after the adapter is notified.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;

import java.util.ArrayList;

/**
 * The notifications list: icon, title, text and when it came; a tap opens the notification's link
 * through the app's deep-link handling.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final Activity activity;
    private final ArrayList<ValmeRixNotification> notifications;

    public NotificationAdapter(Activity activity, ArrayList<ValmeRixNotification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_view_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final ValmeRixNotification notification = notifications.get(position);
        // The app's own entries carry a local icon; server entries may carry an image link.
        if (notification.getIconResource() != 0) {
            holder.iconImage.setImageResource(notification.getIconResource());
        } else if (!TextUtils.isEmpty(notification.getImageLink())) {
            // Spaces in the link become '+' before Picasso loads it, and the default icon shows
            // while it loads. A non-zero local resource always wins over an image link; with
            // neither, the default icon is set directly.
            Picasso.get().load(notification.getImageLink().replace(" ", "+")).placeholder(R.drawable.ic_valmerix_notification).into(holder.iconImage);
        } else {
            holder.iconImage.setImageResource(R.drawable.ic_valmerix_notification);
        }
        holder.titleText.setText(notification.getTitle());
        // A missing description shows as empty text rather than being passed to the HTML parser.
        holder.descriptionText.setText(TextUtils.isEmpty(notification.getDescription()) ? "" : AppUtils.fromHtmlCompat(notification.getDescription()));
        String when = DateUtils.getRelativeTime(notification.getReceivedDateTime());
        // The text falls back in order: the relative time from DateUtils; if that is null and
        // there is no received date, empty text; otherwise the formatted date.
        holder.dateText.setText(when != null ? when : TextUtils.isEmpty(notification.getReceivedDateTime()) ? "" : DateUtils.formatDate(notification.getReceivedDateTime()));
        // The listener is set again on every bind, so a recycled row acts on the notification it
        // now shows; a row without a URL ignores taps.
        holder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(notification.getUrl()))
                AppUtils.handleDeepLink(Uri.parse(notification.getUrl()), activity, "Notification");
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return notifications == null ? 0 : notifications.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView titleText, descriptionText, dateText;

        NotificationViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.ivNotification);
            titleText = itemView.findViewById(R.id.tvTitle);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            dateText = itemView.findViewById(R.id.tvDate);
        }
    }
}
