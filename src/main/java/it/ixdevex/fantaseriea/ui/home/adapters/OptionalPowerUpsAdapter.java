/*
 * Binds power-up entries to cards in a RecyclerView and styles each one by whether it is enabled
 * and whether it is available. Enabled items show the lightning icon, a green multiplier and the
 * active icon URL. Disabled items hide the lightning, gray the multiplier and load the deactivated
 * icon. Taps pass the item's type to an optional listener.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.OptionalPowerUpClickListener;

import java.util.List;

public class OptionalPowerUpsAdapter extends RecyclerView.Adapter<OptionalPowerUpsAdapter.OptionalPowerUpsViewHolder> {

    /**
     * Resolves every child view once per inflated layout, so binding only sets their values.
     */
    public static class OptionalPowerUpsViewHolder extends RecyclerView.ViewHolder {
        ImageView lightningImageView;
        ImageView titleImageView;
        TextView titleTextView;
        TextView multiplierTextView;
        TextView priceTextView;
        View hoverView;
        RelativeLayout mostOuterLayout;

        OptionalPowerUpsViewHolder(View itemView) {
            super(itemView);
            lightningImageView = itemView.findViewById(R.id.powerup_item_view_lightning_image);
            titleImageView = itemView.findViewById(R.id.powerup_item_view_title_image);
            titleTextView = itemView.findViewById(R.id.powerup_item_view_name);
            multiplierTextView = itemView.findViewById(R.id.powerup_item_view_multiplier);
            priceTextView = itemView.findViewById(R.id.powerup_item_view_price);
            hoverView = itemView.findViewById(R.id.powerup_item_view_grey_hover);
            mostOuterLayout = itemView.findViewById(R.id.powerup_item_view_most_outer_layout);
        }
    }

    /**
     * Held by reference; replaceDataset swaps it out as a whole.
     */
    private List<PowerUpListItem> mDataset;

    private OptionalPowerUpClickListener mListener;

    public OptionalPowerUpsAdapter(List<PowerUpListItem> datasetParam) {
        this.mDataset = datasetParam;
    }

    @Override
    public OptionalPowerUpsAdapter.OptionalPowerUpsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.powerup_item_view, parent, false);
        return new OptionalPowerUpsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OptionalPowerUpsAdapter.OptionalPowerUpsViewHolder holder, final int position) {
        final PowerUpListItem powerUp = mDataset.get(position);

        // The activated state lets state-based drawables on the outer layout reflect whether the
        // item is enabled.
        holder.mostOuterLayout.setActivated(powerUp.isEnabled());

        if (powerUp.isEnabled()) {
            holder.lightningImageView.setVisibility(View.VISIBLE);

            holder.multiplierTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

            // The placeholder and the error image are both the gray circle, so a missing or failed
            // icon still leaves a shape in place.
            Picasso.with(App.getContext())
                    .load(powerUp.getIconUrl())
                    .resizeDimen(R.dimen.powerup_title_image_width, R.dimen.powerup_title_image_width)
                    .centerInside()
                    .placeholder(R.drawable.gray_circle_bordered)
                    .error(R.drawable.gray_circle_bordered)
                    .into(holder.titleImageView);
        } else {
            holder.lightningImageView.setVisibility(View.GONE);

            holder.multiplierTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

            Picasso.with(App.getContext())
                    .load(powerUp.getDeactivatedIconUrl())
                    .resizeDimen(R.dimen.powerup_title_image_width, R.dimen.powerup_title_image_width)
                    .centerInside()
                    .placeholder(R.drawable.gray_circle_bordered)
                    .error(R.drawable.gray_circle_bordered)
                    .into(holder.titleImageView);
        }

        // For example, a multiplier of 25 is shown as "+25%".
        holder.multiplierTextView.setText("+" + powerUp.getPositiveMultiplier() + "%");
        holder.titleTextView.setText(powerUp.getTitle());
        // A price of 0 shows the localized free label instead of a number.
        if (powerUp.getPrice() == 0) {
            holder.priceTextView.setText(App.getContext().getResources().getString(R.string.price_free));
        } else {
            holder.priceTextView.setText(String.valueOf(powerUp.getPrice()));
        }

        // Unavailable items get the gray overlay but stay clickable, because the click handler
        // does not check availability.
        if (powerUp.isAvailable()) {
            holder.hoverView.setVisibility(View.GONE);
        } else {
            holder.hoverView.setVisibility(View.VISIBLE);
        }

        // The type is sent even for disabled or unavailable items, so the listener decides what a
        // tap means.
        holder.mostOuterLayout.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOptionalPowerUpClick(powerUp.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Every row is rebound after the swap, because the notification carries no item-level change
     * detail.
     */
    public void replaceDataset(List<PowerUpListItem> datasetParam) {
        this.mDataset = datasetParam;
        notifyDataSetChanged();
    }

    public void setOnOptionalPowerUpClickListener(OptionalPowerUpClickListener listener) {
        mListener = listener;
    }

}
