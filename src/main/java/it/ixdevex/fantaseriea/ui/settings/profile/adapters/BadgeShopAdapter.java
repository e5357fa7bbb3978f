/*
 * Feeds a grid of badges for sale. Each BadgeShopItem becomes a card showing its image, its price
 * or a free label, an optional type tag and its name, with a check mark replacing the price once
 * the badge is bought. Rows reuse inflated views through a view holder kept in the view's tag, so
 * every field is set again on each bind. The active badge is tinted light gray and reported as
 * disabled. replaceDataset swaps the whole list and triggers a redraw.
 */
package it.ixdevex.fantaseriea.ui.settings.profile.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.settings.profile.datamodel.BadgeShopItem;

import java.util.List;

public class BadgeShopAdapter extends BaseAdapter {

    /**
     * Kept by reference as passed in; replaceDataset swaps it for another list.
     */
    private List<BadgeShopItem> mDataset;
    private LayoutInflater mLayoutInflater;

    public BadgeShopAdapter(Activity activity, List<BadgeShopItem> dataset) {
        this.mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDataset = dataset;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public BadgeShopItem getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the index of the first element equal to this one, which is the position itself
        // unless an earlier element compares equal.
        return mDataset.indexOf(mDataset.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BadgeShopItem badgeShopItem = getItem(position);
        BadgeShopViewHolder viewHolder;

        // Inflate and look up children only for a fresh row; a recycled row brings its holder in
        // its tag.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.badge_modification_item, parent, false);
            viewHolder = new BadgeShopViewHolder();
            viewHolder.itemCardView = (CardView) convertView.findViewById(R.id.badge_modification_item_card);
            viewHolder.badgeImageView = (ImageView) convertView.findViewById(R.id.badge_modification_item_image);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.badge_modification_item_price);
            viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.badge_modification_item_type);
            viewHolder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.badge_modification_item_price_layout);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.badge_modification_item_check);
            viewHolder.badgeNameTextView = (TextView) convertView.findViewById(R.id.badge_modification_item_name);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (BadgeShopViewHolder) convertView.getTag();
        }

        //images
        if (badgeShopItem.getBadgeImageUrl() != null && !badgeShopItem.getBadgeImageUrl().isEmpty()) {
            Picasso.with(App.getContext())
                    .load(badgeShopItem.getBadgeImageUrl())
                    .placeholder(R.drawable.scudetto_vuoto)
                    .resizeDimen(R.dimen.fragment_badge_shop_image_size, R.dimen.fragment_badge_shop_image_size)
                    .into(viewHolder.badgeImageView);
        } else {
            Picasso.with(App.getContext())
                    .load(R.drawable.scudetto_vuoto)
                    .resizeDimen(R.dimen.fragment_badge_shop_image_size, R.dimen.fragment_badge_shop_image_size)
                    .into(viewHolder.badgeImageView);
        }

        //texts
        if (badgeShopItem.isPurchased()) {

            viewHolder.priceLayout.setVisibility(View.GONE);
            viewHolder.checkImage.setVisibility(View.VISIBLE);

        } else {

            viewHolder.checkImage.setVisibility(View.GONE);
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
        }

        // A price of 0 shows the localized free string; a price of 150 shows "150".
        if (badgeShopItem.getBadgePrice() == 0) {
            viewHolder.priceTextView.setText(App.getContext().getResources().getString(R.string.price_free));
        } else {
            viewHolder.priceTextView.setText(String.valueOf(badgeShopItem.getBadgePrice()));
        }

        if (badgeShopItem.getBadgeType() != null && !badgeShopItem.getBadgeType().isEmpty()) {
            viewHolder.typeTextView.setText(badgeShopItem.getBadgeType());
            viewHolder.typeTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space in the layout, unlike GONE.
            viewHolder.typeTextView.setVisibility(View.INVISIBLE);
        }

        if (badgeShopItem.getBadgeName() != null && !badgeShopItem.getBadgeName().isEmpty()) {
            viewHolder.badgeNameTextView.setText(badgeShopItem.getBadgeName());
        } else {
            // Cleared explicitly so a recycled row never keeps the previous badge's name.
            viewHolder.badgeNameTextView.setText("");
        }

        // Inactive rows must reset to white, or a recycled row would keep the active gray.
        if (badgeShopItem.isActive()) {
            viewHolder.itemCardView.setCardBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.light_gray));
        } else {
            viewHolder.itemCardView.setCardBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.white));
        }

        return convertView;
    }

    /**
     * Returns false as soon as any item is active, so the list asks isEnabled for each position.
     * An empty list returns true.
     */
    @Override
    public boolean areAllItemsEnabled() {

        for (BadgeShopItem currentDataset : mDataset) {

            // an active item cannot be selected
            if(currentDataset.isActive()){
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Active items report disabled, so the grid does not deliver clicks for them.
        return !getItem(position).isActive();
    }

    /**
     * Swaps the reference and asks attached views to rebind from the new list.
     */
    public void replaceDataset(List<BadgeShopItem> dataSet){

        mDataset = dataSet;
        notifyDataSetChanged();

    }

    /**
     * Caches one row's child views so getView skips findViewById on reuse.
     */
    private static class BadgeShopViewHolder {
        ImageView badgeImageView;
        TextView priceTextView;
        TextView typeTextView;
        ImageView checkImage;
        RelativeLayout priceLayout;
        CardView itemCardView;
        TextView badgeNameTextView;
    }
}
