/*
 * Backs a dialog list of power-ups, one row per PowerUpListItem with an icon, title, price, a
 * checkbox and an info button. isEnabled blocks clicks on unavailable items, and getView greys
 * those rows and shows an overlay. Toggling goes through changeItemCheckStatus, which flips the
 * item's enabled flag and redraws so the checkbox follows. Callers then read the flags back
 * through getDataset. Taps on the info button go to an optional PowerUpInfoClickListener with the
 * item's type.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.PowerUpInfoClickListener;

import java.util.List;

public class PowerUpsDialogAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PowerUpListItem> mDataset;
    /**
     * Null until setInfoClickListener is called; the click handler checks it when the tap happens,
     * so it can be set after rows are bound.
     */
    private PowerUpInfoClickListener mListener;

    public PowerUpsDialogAdapter(Context context, List<PowerUpListItem> dataset) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataset = dataset;
    }

    public void setInfoClickListener(PowerUpInfoClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataset.indexOf(mDataset.get(position));
    }

    /**
     * Returning false for unavailable items disables those rows, so the list does not deliver item
     * clicks for them.
     */
    @Override
    public boolean isEnabled(int position) {
        PowerUpListItem powerUp = (PowerUpListItem) getItem(position);
        return powerUp.isAvailable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PowerUpListItem currentItem = (PowerUpListItem) getItem(position);
        PowerUpsDialogAdapter.PowerUpViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_power_ups_dialog_list_item, parent, false);
            holder = new PowerUpsDialogAdapter.PowerUpViewHolder();
            holder.enabledImageView = (AppCompatCheckBox) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_checkbox);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_powerup_icon);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_powerup_name);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_price);
            holder.descriptionImageView = (ImageView) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_info);
            holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_container);
            holder.disableLayer = (CircleImageView) convertView.findViewById(R.id.fragment_power_ups_dialog_list_item_powerup_icon_disabled_layer);
            convertView.setTag(holder);
        } else {
            holder = (PowerUpsDialogAdapter.PowerUpViewHolder) convertView.getTag();
        }

        // Both branches set the background and overlay, because a reused row may come from an item
        // with the other availability.
        if (currentItem.isAvailable()) {
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(App.getContext(), android.R.color.transparent));
            holder.disableLayer.setVisibility(View.GONE);
        } else {
            holder.containerLayout.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.light_gray));
            holder.disableLayer.setVisibility(View.VISIBLE);
        }

        // The checkbox mirrors the item's enabled flag and is set on every bind, so a reused row
        // never keeps the previous item's state.
        if (currentItem.isEnabled())
            holder.enabledImageView.setChecked(true);
        else holder.enabledImageView.setChecked(false);

        // A non-empty URL is loaded at the power-up icon size, with the placeholder shown while
        // loading and if loading fails. An empty URL loads the placeholder directly.
        if (!currentItem.getIconUrl().isEmpty()) {
            Picasso.with(App.getContext()).load(currentItem.getIconUrl())
                    .resizeDimen(R.dimen.powerup_icon_width_height, R.dimen.powerup_icon_width_height)
                    .error(R.drawable.powerup_placeholder)
                    .placeholder(R.drawable.powerup_placeholder)
                    .into(holder.iconImageView);
        } else {
            Picasso.with(App.getContext()).load(R.drawable.powerup_placeholder)
                    .resizeDimen(R.dimen.powerup_icon_width_height, R.dimen.powerup_icon_width_height)
                    .into(holder.iconImageView);
        }

        holder.titleTextView.setText(currentItem.getTitle());

        String price;
        // A price of 0 shows the free text in upper case. Otherwise the number is followed by a
        // space and the currency label, for example 50 with TIMCOIN gives "50 " plus that label; a
        // currency without a case shows the number alone.
        if (currentItem.getPrice() == 0)
            price = App.getContext().getResources().getString(R.string.price_free).toUpperCase();
        else {
            StringBuilder sb = new StringBuilder(String.valueOf(currentItem.getPrice()));
            switch (currentItem.getCurrency()) {
                case TIMCOIN:
                    sb.append(" ").append(App.getContext().getResources().getString(R.string.custom_balance_header_timcoin_string));
                    break;
                case FANTABITS:
                    sb.append(" ").append(App.getContext().getResources().getString(R.string.custom_balance_header_fantabit_string));
                    break;
            }
            price = sb.toString();
        }
        holder.priceTextView.setText(price);

        // A new listener is attached on every bind and captures this row's item, so a reused row
        // reports the type of the item it currently shows.
        holder.descriptionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onPowerUpInfoClick(currentItem.getType());
            }
        });
        return convertView;
    }

    /**
     * Within this adapter, this is the only place that changes an item's enabled flag.
     * notifyDataSetChanged rebinds the rows so the checkbox shows the new state; positions that do
     * not hold a PowerUpListItem are ignored.
     */
    public void changeItemCheckStatus(int position) {
        Object item = getItem(position);
        if (item != null && item instanceof PowerUpListItem) {
            PowerUpListItem powerUp = (PowerUpListItem) item;
            if (powerUp.isEnabled())
                powerUp.setEnabled(false);
            else powerUp.setEnabled(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see the enabled flags toggled by
     * changeItemCheckStatus.
     */
    public List<PowerUpListItem> getDataset() {
        return mDataset;
    }

    /**
     * Caches the row's child views so a reused row can be rebound without repeated findViewById
     * calls.
     */
    private static class PowerUpViewHolder {
        AppCompatCheckBox enabledImageView;
        ImageView iconImageView;
        public TextView titleTextView;
        TextView priceTextView;
        ImageView descriptionImageView;
        RelativeLayout containerLayout;
        CircleImageView disableLayer;
    }


}
