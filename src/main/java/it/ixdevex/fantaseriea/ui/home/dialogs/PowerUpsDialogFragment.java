/*
 * Lists every stored power-up in a dialog for one matchday, whose id is passed through
 * newInstance. Power-ups offered that matchday come first with their own price and state, followed
 * by all other stored power-ups marked unavailable. A tap checks an item only when its price is 0;
 * otherwise a toast explains that buying is not possible. The info action swaps the list for a
 * WebView, and the back arrow or back key swaps it back, or dismisses the dialog when the list is
 * already showing. OK hands the adapter's whole dataset to the host activity's listener and then
 * closes.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.ui.home.adapters.PowerUpsDialogAdapter;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.home.interfaces.PowerUpInfoClickListener;
import it.ixdevex.fantaseriea.ui.home.interfaces.PowerUpsDialogFragmentInteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to inflate the custom dialog containing the list of power-ups.
 */
public class PowerUpsDialogFragment extends DialogFragment implements PowerUpInfoClickListener {

    /**
     * Bundle key under which newInstance stores the matchday id.
     */
    private static final String ARG_CURRENT_MATCHDAY_ID = "it.ixdevex.fantaseriea.ui.home.dialogs.PowerUpsDialogFragment.ARG_CURRENT_MATCHDAY_ID";
    /**
     * Read in onCreate and used by the matchday query in onViewCreated.
     */
    private String currentMatchdayId;

    public static final String TAG = "it.ixdevex.fantaseriea.ui.home.dialogs.PowerUpsDialogFragment.TAG";

    /* Views */
    @BindView(R.id.fragment_power_ups_dialog_listview) ListView powerUpsListView;
    @BindView(R.id.fragment_power_ups_dialog_ok_button) Button okButton;
    @BindView(R.id.fragment_power_ups_dialog_back_image) ImageView backArrow;
    @BindView(R.id.fragment_power_ups_dialog_webview) WebView mWebView;
    @BindView(R.id.fragment_power_ups_dialog_inner_relative) RelativeLayout innerRelativeLayout;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /* Listener */
    private PowerUpsDialogFragmentInteractionListener mListener;

    public PowerUpsDialogFragment() {
        //Required empty constructor.
    }

    /**
     * Stores the id in the arguments bundle, which the framework restores when the fragment is
     * recreated, rather than in a field.
     */
    public static PowerUpsDialogFragment newInstance(String currentMatchdayId) {
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_MATCHDAY_ID, currentMatchdayId);
        PowerUpsDialogFragment fragment = new PowerUpsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentMatchdayId = getArguments().getString(ARG_CURRENT_MATCHDAY_ID);
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. Window features must be requested before content is set, and the
        // fragment's view is attached to the dialog only later.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Routes the back key through onBackPressed, so back first leaves the info page instead of
        // closing the dialog.
        dialog.setOnKeyListener(new BackKeyListener());
        return dialog;
    }


    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_power_ups_dialog, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the destroyed view.
        unbinder.unbind();
    }

    /**
     * Applies the full-width, wrap-height size each time the dialog starts; getDialog returns null
     * when the fragment is not shown as a dialog.
     */
    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = LinearLayout.LayoutParams.MATCH_PARENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Extract proper data */
        //The current matchday
        MatchDay currentMatchDay = new Select()
                .from(MatchDay.class)
                .where("mid = ?", currentMatchdayId)
                .executeSingle();

        // Stays empty when no matchday has the id, which leaves the list blank.
        List<PowerUpListItem> powerUpListItems = new ArrayList<>();

        if (currentMatchDay != null) {
            List<MatchDayPowerUps> matchDayPowerUpsList = currentMatchDay.matchDayPowerUps();

            List<PowerUps> powerUpsList = new Select().from(PowerUps.class).execute();
            List<PowerUps> unavailablePowerUps = new ArrayList<>();
            boolean found;
            // Marks as unavailable every stored power-up that matches no entry of the matchday.
            // For example, if A, B and C are stored and the matchday offers A and C, then B is
            // unavailable and the final order is A, C, B.
            for(PowerUps powerUp : powerUpsList) {
                found = false;
                for(MatchDayPowerUps matchDayPowerUps : matchDayPowerUpsList) {
                    if(matchDayPowerUps.powerUp.equals(powerUp)) {
                        found = true;
                        break;
                    }
                }
                if(!found) {
                    // This item is not offered for the current matchday
                    unavailablePowerUps.add(powerUp);
                }
            }

            if (matchDayPowerUpsList != null) {
                for (MatchDayPowerUps matchDayPowerUp : matchDayPowerUpsList) {
                    // The first argument is true for offered entries. Price, currency and enabled
                    // state come from the matchday row, and the rest comes from the power-up
                    // itself.
                    PowerUpListItem powerUpListItem = new PowerUpListItem(true, matchDayPowerUp.enabled, matchDayPowerUp.powerUp.iconUrl, matchDayPowerUp.powerUp.name,
                            matchDayPowerUp.price, matchDayPowerUp.powerUp.description, matchDayPowerUp.powerUp.type, matchDayPowerUp.currency,
                            matchDayPowerUp.powerUp.positiveBonus, matchDayPowerUp.powerUp.deactivatedIconUrl);
                    powerUpListItems.add(powerUpListItem);
                }
            }

            for(PowerUps unavailablePowerUp : unavailablePowerUps) {
                // Unavailable entries get false for both flags, price 0 and TIMCOIN. Because their
                // price is 0, tapping one goes to changeItemCheckStatus rather than the toast.
                PowerUpListItem powerUpListItem = new PowerUpListItem(false, false, unavailablePowerUp.iconUrl, unavailablePowerUp.name,
                        0, unavailablePowerUp.description, unavailablePowerUp.type, MatchDayPowerUps.PowerUpCurrency.TIMCOIN,
                        unavailablePowerUp.positiveBonus, unavailablePowerUp.deactivatedIconUrl);
                powerUpListItems.add(powerUpListItem);
            }
        }

        PowerUpsDialogAdapter adapter = new PowerUpsDialogAdapter(getActivity(), powerUpListItems);
        powerUpsListView.setAdapter(adapter);
        powerUpsListView.setOnItemClickListener(new CheckablePowerUpItemClickListener());
        // Sends the adapter's info taps to onPowerUpInfoClick.
        adapter.setInfoClickListener(this);

        okButton.setOnClickListener(new DialogOkButtonClickListener());
        backArrow.setOnClickListener(new DialogBackButtonClickListener());
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException is swallowed, so mListener stays null.
            mListener = (PowerUpsDialogFragmentInteractionListener)activity;
        } catch (ClassCastException e) {
            //The attached activity does not implement the listener, giving up.
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if(getActivity() != null) {
                // Casts the host activity, not the context, and skips the cast when there is no
                // activity.
                mListener = (PowerUpsDialogFragmentInteractionListener)getActivity();
            }
        } catch(ClassCastException e) {
            //The attached activity does not implement the listener, giving up.
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Looks up the power-up by type and loads its description field as a URL in the WebView. Over
     * 500 ms it fades in the page and back arrow and fades out the list and OK button. The state
     * it leaves (list gone, WebView visible) is exactly what onBackPressed checks for.
     */
    @Override
    public void onPowerUpInfoClick(SinglePowerUpDTO.PowerUpType powerUpType) {
        PowerUps powerUp = new Select()
                .from(PowerUps.class)
                .where("type = ?", powerUpType)
                .executeSingle();

        mWebView.loadUrl(powerUp.description);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration(500);
        mWebView.setAnimation(fadeIn);
        backArrow.setAnimation(fadeIn);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
        fadeOut.setDuration(500);
        okButton.setAnimation(fadeOut);
        innerRelativeLayout.setAnimation(fadeOut);

        innerRelativeLayout.setVisibility(RelativeLayout.GONE);
        mWebView.setVisibility(WebView.VISIBLE);
        okButton.setVisibility(Button.GONE);
        backArrow.setVisibility(ImageView.VISIBLE);
    }

    private void onBackPressed() {
        // In the info state, restores the list with the same 500 ms fades. The back arrow becomes
        // INVISIBLE, not GONE, so it keeps its space. In any other state the dialog is dismissed.
        if(mWebView.getVisibility() == WebView.VISIBLE && innerRelativeLayout.getVisibility() == RelativeLayout.GONE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
            fadeIn.setDuration(500);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
            fadeOut.setDuration(500);
            innerRelativeLayout.setAnimation(fadeIn);
            okButton.setAnimation(fadeIn);
            mWebView.setAnimation(fadeOut);
            backArrow.setAnimation(fadeOut);

            innerRelativeLayout.setVisibility(RelativeLayout.VISIBLE);
            mWebView.setVisibility(WebView.GONE);
            okButton.setVisibility(Button.VISIBLE);
            backArrow.setVisibility(ImageView.INVISIBLE);
        } else {
            dismiss();
        }
    }


    /**
     * ClickListener used to manage clicks on list items.
     */
    private class CheckablePowerUpItemClickListener implements AdapterView.OnItemClickListener {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter type is checked so that an unexpected adapter turns the tap into a
            // no-op.
            BaseAdapter adapter = (BaseAdapter)powerUpsListView.getAdapter();
            /* Make sure the current adapter is the expected one */
            if(adapter instanceof PowerUpsDialogAdapter) {
                PowerUpsDialogAdapter powerUpsDialogAdapter = (PowerUpsDialogAdapter)adapter;
                PowerUpListItem item = (PowerUpListItem)powerUpsDialogAdapter.getItem(position);
                // Any non-zero price, even one set in another currency, shows the "not available"
                // toast instead of toggling the item.
                if(item.getPrice() != 0) {
                    String notAvailableText = getResources().getString(R.string.power_ups_purchase_not_available);
                    Toast.makeText(getActivity(), notAvailableText, Toast.LENGTH_SHORT).show();
                } else {
                    powerUpsDialogAdapter.changeItemCheckStatus(position);
                }
            }
        }
    }


    /**
     * ClickListener used to manage clicks on the OK button.
     */
    private class DialogOkButtonClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            if(mListener != null) {
                BaseAdapter adapter = (BaseAdapter)powerUpsListView.getAdapter();
                if(adapter instanceof PowerUpsDialogAdapter) {
                    PowerUpsDialogAdapter powerUpsAdapter = (PowerUpsDialogAdapter)adapter;
                    // Passes the full dataset, checked and unchecked items alike, and dismisses
                    // only after the listener has returned.
                    mListener.onPowerUpDialogOkButtonClick(powerUpsAdapter.getDataset());
                    dismiss();
                }
            }
        }
    }


    /**
     * ClickListener used to manage clicks on the back arrow. It has the same effect of the device back button.
     */
    private class DialogBackButtonClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            onBackPressed();
        }
    }


    /**
     * Key listener used to manage click on the device back button.
     */
    private class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            // Returning true for the back key-up consumes it, so the dialog's default back
            // handling does not also cancel it. Other keys, and the key-down, are left to the
            // default handling.
            if ((i == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                onBackPressed();
                return true;
            }
            return false;
        }
    }
}
