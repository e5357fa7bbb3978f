/*
 * Shows featured notifications as cards in a RecyclerView and lets the user dismiss them or open
 * them. Binding sets each card's width from the size of the list, fills in the text and a relative
 * date, and loads an optional icon with Picasso. Dismissing removes the item from the held list,
 * updates the RecyclerView and reports the removed id to the listener; tapping a card reports its
 * id instead.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.FeaturedNotificationListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.FeaturedNotificationListener;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FeaturedNotificationsAdapter extends RecyclerView.Adapter<FeaturedNotificationsAdapter.FeaturedNotificationViewHolder> {

    /**
     * Looks up the card and its child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public static class FeaturedNotificationViewHolder extends RecyclerView.ViewHolder {
        CardView notificationCardView;
        public TextView titleTextView;
        TextView descTextView;
        TextView dateTextView;
        ImageView iconImageView;
        ImageView dismissImageView;

        public FeaturedNotificationViewHolder(View itemView) {
            super(itemView);
            notificationCardView = itemView.findViewById(R.id.featured_notification_new_card);
            titleTextView = itemView.findViewById(R.id.featured_notification_new_title);
            descTextView = itemView.findViewById(R.id.featured_notification_new_desc);
            dateTextView = itemView.findViewById(R.id.featured_notification_new_date);
            iconImageView = itemView.findViewById(R.id.featured_notification_new_icon);
            dismissImageView = itemView.findViewById(R.id.featured_notification_new_dismiss);
        }
    }

    /**
     * The caller's own list, held by reference. removeItem deletes from it, so it must be a list
     * that supports remove.
     */
    private List<FeaturedNotificationListItem> mDataset;

    private FeaturedNotificationListener mListener;

    public FeaturedNotificationsAdapter(List<FeaturedNotificationListItem> myDataset) {
        this.mDataset = myDataset;
    }

    @NotNull
    @Override
    public FeaturedNotificationViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View v = inflater.inflate(R.layout.featured_notification_new, parent, false);
        return new FeaturedNotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull final FeaturedNotificationViewHolder holder, int position) {
        final FeaturedNotificationListItem item = mDataset.get(position);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.notificationCardView.getLayoutParams();
        // A lone card stretches to the parent's width; with two or more cards, each takes the
        // fixed width dimension. Because the width depends on the total count, the card that
        // remains must be rebound after removals, which removeItem does once one card is left.
        if (mDataset.size() == 1) {
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = App.getContext().getResources().getDimensionPixelSize(R.dimen.featured_notification_new_width);
        }
        holder.notificationCardView.setLayoutParams(lp);

        holder.titleTextView.setText(item.getTitle());
        holder.descTextView.setText(item.getDesc());

        String relativeDate = DateUtils.getFeaturedNotificationsDateString(item.getDate());
        holder.dateTextView.setText(relativeDate);

        // Both a null URL and an empty one hide the icon with GONE, so no space is kept for it.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            holder.iconImageView.setVisibility(View.VISIBLE);
            Picasso.with(App.getContext())
                    .load(item.getImageUrl())
                    .resizeDimen(R.dimen.featured_notification_new_icon_size, R.dimen.featured_notification_new_icon_size)
                    .centerInside()
                    .into(holder.iconImageView);
        } else {
            holder.iconImageView.setVisibility(View.GONE);
        }

        // The click listener below is attached either way, but a GONE view cannot be tapped.
        if (item.isDismissable()) {
            holder.dismissImageView.setVisibility(View.VISIBLE);
        } else {
            holder.dismissImageView.setVisibility(View.GONE);
        }

        // Use the holder's current adapter position, since the bound position may be stale after removals
        holder.dismissImageView.setOnClickListener(v -> {
            // NO_POSITION is returned while the item is being removed or after the data has been
            // reset, and the tap is ignored then.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                removeItem(holder.getAdapterPosition());
            }
        });

        // The item is captured at bind time, so the id reported is that of the notification last
        // bound to this holder.
        holder.notificationCardView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFeaturedNotificationClicked(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Keeps the new list by reference and rebinds every row.
     */
    public void replaceDataset(List<FeaturedNotificationListItem> datasetParam) {
        this.mDataset = datasetParam;
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into the list, or get throws.
     */
    public void removeItem(int position) {
        // Save id of removed featured notification and notify the listener
        String id = mDataset.get(position).getId();

        mDataset.remove(position);
        // Notified after the list has already shrunk, so RecyclerView sees the new size when it
        // animates the removal.
        notifyItemRemoved(position);

        // With a single item left, rebind it so it takes the full width
        if (mDataset.size() == 1) {
            notifyItemChanged(0);
        }

        // Report dismissed notification
        if (mListener != null) {
            mListener.onFeaturedNotificationDismissed(id);
        }
    }

    public void setFeaturedNotificationListener(FeaturedNotificationListener listener) {
        mListener = listener;
    }

}
