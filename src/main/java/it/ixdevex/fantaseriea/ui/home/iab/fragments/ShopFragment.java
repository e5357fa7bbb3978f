/*
 * Shows the in-app purchase shop. When the view is created, it reads the product list from a
 * bundled JSON asset with Gson and feeds it to a ShopAdapter in a ListView. It also appends a
 * footer that holds a recover button. An item click sends the product's SKU to the host activity
 * through ShopFragmentInteractionListener, and a footer click sends a recover request the same
 * way; onAttach stores that listener and onDetach clears it. ButterKnife binds the list in
 * onCreateView and unbinds it in onDestroyView, so productsList is only usable between those
 * calls.
 */
package it.ixdevex.fantaseriea.ui.home.iab.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.home.iab.adapters.ShopAdapter;
import it.ixdevex.fantaseriea.ui.home.iab.datamodel.IABProductsModel;
import it.ixdevex.fantaseriea.ui.home.iab.datamodel.IABSingleProductModel;
import it.ixdevex.fantaseriea.ui.home.iab.interfaces.ShopFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A {@link Fragment} subclass.
 */
public class ShopFragment extends BaseFragment {

    private static final String IAB_DIRECTORY = "iab";
    /**
     * Together these form the asset path iab/iab.json.
     */
    private static final String IAB_DESC_FILENAME = "iab.json";

    /**
     * Null whenever the host does not implement the interface or the fragment is detached; every
     * click handler checks it.
     */
    private ShopFragmentInteractionListener mListener;
    /**
     * Inflated in onCreateView and attached in onViewCreated; a new one is made each time the view
     * is recreated.
     */
    private View footerView;

    @BindView(R.id.fragment_shop_products_list) ListView productsList;

    Unbinder unbinder;

    public static final String TAG = "it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopFragment.TAG";

    private Button recoverTimCoinButton;

    public static ShopFragment newInstance() {

        Bundle args = new Bundle();

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        footerView = inflater.inflate(R.layout.fragment_shop_list_footer, null);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added as a non-selectable footer with no data, so the list does not treat it as a
        // product row.
        productsList.addFooterView(footerView,null, false);

        recoverTimCoinButton = footerView.findViewById(R.id.fragment_shop_list_footer_recover_coin_button);

        Gson gson = new Gson();

        // Starts with an empty list so the adapter still has a non-null dataset if reading the
        // asset fails.
        IABProductsModel productsModel = new IABProductsModel();

        InputStream iabInputStream = null;
        BufferedReader iabBufferedReader = null;
        try {

            iabInputStream = getActivity().getAssets().open(IAB_DIRECTORY + "/" + IAB_DESC_FILENAME);

            iabBufferedReader = new BufferedReader(new InputStreamReader(iabInputStream, "UTF-8"));

            // Gson maps JSON keys onto IABProductsModel field names, so the file needs a products
            // array. Only IOException is caught here; a Gson parse exception is unchecked and
            // would propagate.
            productsModel = gson.fromJson(iabBufferedReader, IABProductsModel.class);

        } catch (IOException e) {

            GeneralUtilityClasses.showErrorSnackbar("Could not retrieve IAB info");

            e.printStackTrace();

        } finally {

            // The reader is built only after the stream opens, so it is closed only inside this
            // check.
            if (iabInputStream != null) {

                try {

                    iabInputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (iabBufferedReader != null) {

                    try {

                        iabBufferedReader.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ShopAdapter adapter = new ShopAdapter(getActivity(), productsModel);

        productsList.setAdapter(adapter);
        productsList.setOnItemClickListener(new ProductClickListener());

        recoverTimCoinButton.setOnClickListener(new RecoverTimCoinListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears productsList through the ButterKnife binding; unbinding a second time throws.
        unbinder.unbind();
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try
         {
            // A host that does not implement the listener leaves mListener null, and clicks are
            // then ignored.
            mListener = (ShopFragmentInteractionListener) activity;
        }
         catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try
         {

            if (getActivity() != null)
            {
                mListener = (ShopFragmentInteractionListener) getActivity();
            }
        }
        catch (ClassCastException ignored) {
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    private class ProductClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Object item = parent.getItemAtPosition(position);

            // The instanceof test also rejects a null item.
            if (item instanceof IABSingleProductModel)
            {
                IABSingleProductModel product = (IABSingleProductModel) item;

                if (mListener != null) {

                    // The product's SKU is passed as the productId.
                    mListener.onItemClicked(product.getSku());
                }
            }
        }
    }

    private class RecoverTimCoinListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                mListener.onPurchaseRecoverRequested();
            }
        }
    }
}
