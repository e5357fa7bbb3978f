/*
 * Fills a RecyclerView with prize badge images. Each PrizeItem's URL is loaded by Picasso into a
 * circular image view and resized to the profile badge dimensions. The same placeholder drawable
 * shows while loading and on error. Rows hold only the image, so the view holder caches that
 * single view.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.settings.profile.datamodel.PrizeItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PrizeBadgesAdapter extends RecyclerView.Adapter<PrizeBadgesAdapter.ViewHolder> {

    /**
     * Kept by reference; this adapter offers no method to replace it.
     */
    private List<PrizeItem> mDataset;

    public PrizeBadgesAdapter(List<PrizeItem> dataset) {
        this.mDataset = dataset;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, and the row is created without being
        // attached, since RecyclerView adds it itself.
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.fragment_profile_recyclerview_item, parent, false);
        return new PrizeBadgesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {

        // The badge image is the only content bound per row; no text is set.
        PrizeItem currentItem = mDataset.get(position);

        //loading image
        Picasso.with(App.getContext())
                .load(currentItem.getBadgeURL())
                .resizeDimen(R.dimen.fragment_profile_badge_width, R.dimen.fragment_profile_badge_height)
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(holder.badgeImage);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is built, so each bind only swaps the image.
         */
        CircleImageView badgeImage;

        ViewHolder(View itemView) {
            super(itemView);
            badgeImage = (CircleImageView) itemView.findViewById(R.id.fragment_profile_recyclerview_item_badge_image);
        }
    }
}
