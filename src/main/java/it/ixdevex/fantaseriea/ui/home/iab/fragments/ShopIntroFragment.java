package it.ixdevex.fantaseriea.ui.home.iab.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.home.iab.interfaces.ShopIntroFragmentInteractionListener;

/**
 * The page IABActivity shows before the TimCoin shop when it is started with
 * {@code EXTRA_SHOW_INTRO} set to true: a short explanation of what TimCoins are for and a button
 * that enters the shop. The button only tells the host, which swaps in the {@link ShopFragment}.
 */
public class ShopIntroFragment extends BaseFragment {

    public static final String TAG = "it.ixdevex.fantaseriea.ui.home.iab.fragments.ShopIntroFragment.TAG";

    @BindView(R.id.fragment_shop_intro_enter_button)
    Button enterButton;

    Unbinder unbinder;

    /**
     * Null while detached or when the host does not implement the interface; the button then does
     * nothing.
     */
    private ShopIntroFragmentInteractionListener mListener;

    public static ShopIntroFragment newInstance() {

        Bundle args = new Bundle();

        ShopIntroFragment fragment = new ShopIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_intro, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enterButton.setOnClickListener(new EnterButtonClickListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (ShopIntroFragmentInteractionListener) activity;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (getActivity() != null) {
                mListener = (ShopIntroFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    private class EnterButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (mListener != null) {

                mListener.onShopEnterButtonClicked();
            }
        }
    }
}
