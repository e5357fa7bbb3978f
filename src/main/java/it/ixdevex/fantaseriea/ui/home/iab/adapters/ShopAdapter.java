/*
 * Binds a list of in-app purchase products to ListView rows. ShopFragment builds it from the model
 * that Gson parses out of a JSON asset. Each new row inflates the item layout once and caches its
 * three TextViews in a ShopViewHolder stored as the view's tag. Every getView call refills those
 * views, so a recycled row shows the product at its new position.
 */
package it.ixdevex.fantaseriea.ui.home.iab.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.iab.datamodel.IABProductsModel;
import it.ixdevex.fantaseriea.ui.home.iab.datamodel.IABSingleProductModel;

public class ShopAdapter extends BaseAdapter {

    private IABProductsModel mDataset;
    private LayoutInflater mInflater;

    public ShopAdapter(Activity activity, IABProductsModel dataset) {

        mInflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mDataset = dataset;
    }

    @Override
    public int getCount() {
        return mDataset.getProducts().size();
    }

    @Override
    public IABSingleProductModel getItem(int position) {
        return mDataset.getProducts().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Fetches the element and then looks up its index, so the id is the first position holding
        // an equal element; with no equal duplicates it equals position.
        return mDataset.getProducts().indexOf(mDataset.getProducts().get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final IABSingleProductModel item = getItem(position);

        ShopViewHolder holder;

        // A null convertView means no recycled row is available; otherwise the holder stored as
        // the tag below is reused, which skips the findViewById lookups.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.fragment_shop_list_item, parent, false);

            holder = new ShopViewHolder();

            holder.itemName = convertView.findViewById(R.id.fragment_shop_list_item_product_name);
            // The description text goes into the coin-amount view.
            holder.itemDesc = convertView.findViewById(R.id.fragment_shop_list_item_product_coin_amount);
            holder.itemPrice = convertView.findViewById(R.id.fragment_shop_list_item_price);

            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        holder.itemName.setText(item.getName());
        holder.itemDesc.setText(item.getDesc());
        holder.itemPrice.setText(item.getPrice());

        return convertView;
    }

    private static class ShopViewHolder {
        TextView itemName;
        TextView itemDesc;
        TextView itemPrice;
    }
}
