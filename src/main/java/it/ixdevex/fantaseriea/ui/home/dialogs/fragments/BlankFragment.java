/*
 * Shows one power-up's bonus, malus, descriptions and price for the current matchday, and lets the
 * user switch the power-up on or off. The type arrives through the arguments set by newInstance.
 * Each onResume calls reloadViewStatus, which reads the user, the power-up and the matchday entry
 * from the local database. It then rebuilds the texts, the cost visibility, the button label and
 * the click listener. A click sends an enable or disable request through RESTPowerUpsManager; on
 * success the balance and flag are saved and the view is rebuilt. If the host activity implements
 * BlankFragmentInteractionListener, it is asked to open the shop when the balance is short.
 */
package it.ixdevex.fantaseriea.ui.home.dialogs.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.callaren.androidarsenal.android.widgets.TextUtils;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.networking.dtos.ErrorResponseDTO;
import it.ixdevex.fantaseriea.networking.dtos.ResponseBaseDTO;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTPowerUpsManager;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.persistence.MatchDayPowerUps;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.dialogs.interfaces.BlankFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import org.jdeferred.impl.DeferredObject;

/**
 * Il fragment mostra i dettagli di un powerup e contiene il controllo che
 * abilita/disabilita il powerup per la giornata corrente.
 */
public class BlankFragment extends BaseFragment {
    // the fragment initialization parameters
    public static final String TAG = "it.ixdevex.fantaseriea.ui.home.dialogs.fragment" +
            ".BlankFragment.TAG";
    /**
     * Key under which newInstance stores the power-up type and onCreate reads it back.
     */
    private static final String ARG_CURRENT_POWERUP = "it.ixdevex.fantaseriea.ui.home" +
            ".dialogs.fragment.BlankFragment.ARG_CURRENT_POWERUP";
    @BindView(R.id.fragment_blank_price_disclaimer)
    TextView disclaimerTextView;
    @BindView(R.id.fragment_blank_positive_multiplier)
    TextView positiveMultiplier;
    @BindView(R.id.fragment_blank_negative_multiplier)
    TextView negativeMultiplier;
    @BindView(R.id.fragment_blank_powerup_name)
    TextView powerUpNameTextView;
    @BindView(R.id.fragment_blank_description)
    TextView longDescTextView;
    @BindView(R.id.fragment_blank_top_text)
    TextView shortDescTextView;
    @BindView(R.id.fragment_blank_icon_timcoin)
    ImageView timcoinImageView;
    @BindView(R.id.fragment_blank_price)
    TextView powerupPrice;
    @BindView(R.id.fragment_blank_activate_button)
    RelativeLayout onOffButton;
    @BindView(R.id.fragment_blank_vertical_separator)
    ImageView verticalSeparator;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding the same binding twice throws.
     */
    Unbinder unbinder;
    /**
     * Read from the arguments in onCreate and used as the type filter when reloadViewStatus
     * queries PowerUps.
     */
    private SinglePowerUpDTO.PowerUpType currentPowerUpType;
    /**
     * The user row flagged is_me; refreshed in reloadViewStatus and again before each enable
     * click.
     */
    private User meUser;
    /**
     * This power-up's entry for the current matchday, set by reloadViewStatus; both click
     * listeners read and save it, so a reload must have run first.
     */
    private MatchDayPowerUps matchDayPowerUps;
    /**
     * Created in onViewCreated, so it exists before the bound button can be clicked.
     */
    private RESTPowerUpsManager mPowerUpsManager;
    /**
     * Stays null when the host activity does not implement the interface, and then the shop
     * request is skipped.
     */
    private BlankFragmentInteractionListener mListener;

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type the power-up type shown by the fragment.
     * @return A new instance of fragment BlankFragment.
     */

    public static BlankFragment newInstance(SinglePowerUpDTO.PowerUpType type) {
        // Storing the type as a Serializable argument lets it survive fragment recreation;
        // onCreate reads these arguments, so the fragment should be built through this method.
        Bundle args = new Bundle();
        args.putSerializable(ARG_CURRENT_POWERUP, type);

        BlankFragment fragment = new BlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPowerUpType = (SinglePowerUpDTO.PowerUpType) getArguments().getSerializable
                (ARG_CURRENT_POWERUP);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPowerUpsManager = new RESTPowerUpsManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a balance or flag saved elsewhere shows when the page
        // returns.
        reloadViewStatus();
    }

    private void reloadViewStatus() {
        meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

        MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();

        // With no current matchday nothing is updated, and the disclaimer keeps its layout
        // visibility.
        if (currentMatchdayWrapper != null) {
            MatchDay currentMatchDay = currentMatchdayWrapper.getMatchday();
            PowerUps currentPowerUp = new Select().from(PowerUps.class).where("type = ?",
                    currentPowerUpType).executeSingle();

            // Only the bonus gets an explicit plus sign: a bonus of 20 shows as "+20%", while the
            // malus is printed as stored followed by "%".
            positiveMultiplier.setText("+" + currentPowerUp.positiveBonus + "%");
            negativeMultiplier.setText(currentPowerUp.negativeMalus + "%");

            // Descriptions are stored as HTML markup and rendered as styled text.
            shortDescTextView.setText(Html.fromHtml(currentPowerUp.shortDescription));
            longDescTextView.setText(Html.fromHtml(currentPowerUp.description));

            // Finds this power-up's row for the current matchday by the two database ids.
            matchDayPowerUps = new Select().from(MatchDayPowerUps.class).where("powerup = ? AND matchday = ?", currentPowerUp.getId(), currentMatchDay.getId()).executeSingle();

            // The balance is stored as a string and parsed here to fill the disclaimer.
            int userBalance = Integer.parseInt(meUser.timcoinBalance);

            powerupPrice.setText(String.valueOf(matchDayPowerUps.price));

            // Popolo la view in base al powerup della giornata corrente.
            if (matchDayPowerUps.available) {
                // 1. Disclaimer in base al prezzo del powerup.
                if (matchDayPowerUps.price == 0) {
                    // The zero-price string takes the name and the balance; the other string also
                    // takes the price between them.
                    disclaimerTextView.setText(getResources().getString
                            (R.string.powerup_dynamic_disclaimer_price_is_zero, currentPowerUp
                                    .name, userBalance));
                } else {
                    disclaimerTextView.setText(getResources().getString
                            (R.string.powerup_dynamic_disclaimer_price_is_not_zero, currentPowerUp
                                    .name, matchDayPowerUps.price, userBalance));
                }
                // 2. Powerup disponibile. La vista è potenzialmente cliccabile.
                if (matchDayPowerUps.enabled) {
                    // 2.1 Powerup abilitato. Disabilitare il powerup.
                    hideCostInformation();
                    // An enabled power-up is already paid for, so its cost details are hidden, the
                    // label reads disable plus the name, and a click sends the disable request.
                    StringBuilder sb = new StringBuilder(getResources().getString(R.string.disable))
                            .append(" ").append(currentPowerUp.name);
                    powerUpNameTextView.setText(sb.toString());
                    onOffButton.setOnClickListener(new PowerUpDisableClickListener());
                } else {
                    // 2.2 Powerup disabilitato. Abilitare il powerup.
                    StringBuilder sb = new StringBuilder(getResources().getString(R.string.enable))
                            .append(" ").append(currentPowerUp.name);
                    powerUpNameTextView.setText(sb.toString());
                    // Replacing the listener makes the same button send an enable request; cost
                    // details appear only when the price is above zero.
                    onOffButton.setOnClickListener(new PowerUpEnableClickListener());

                    if (matchDayPowerUps.price == 0) {
                        hideCostInformation();
                    } else {
                        showCostInformation();
                    }
                }
            } else {
                // 3. Powerup non disponibile. La vista non è cliccabile.
                disclaimerTextView.setText(getResources().getString
                        (R.string.powerup_not_available_current_matchday));

                // For an unavailable power-up the price is still shown when non-zero, the label
                // reads disabled and the button is switched off.
                if (matchDayPowerUps.price == 0) {
                    hideCostInformation();
                } else {
                    showCostInformation();
                }

                String disabledString = getResources().getString(R.string.disabled);
                powerUpNameTextView.setText(disabledString);
                powerupPrice.setText(String.valueOf(matchDayPowerUps.price));

                // The button stays off, because the status check below re-enables it only for
                // available power-ups.
                onOffButton.setEnabled(false);
            }

            // Changes are allowed only outside the live, post and none statuses; during a live
            // matchday even an available power-up's button is disabled.
            if (!currentMatchdayWrapper.getStatus().equals(DashboardActivity.MatchdayStatus
                    .STATUS_LIVE) && !currentMatchdayWrapper.getStatus().equals(DashboardActivity
                    .MatchdayStatus.STATUS_POST) && !currentMatchdayWrapper.getStatus().equals
                    (DashboardActivity.MatchdayStatus.STATUS_NONE)) {
                if (matchDayPowerUps.available) {
                    onOffButton.setEnabled(true);
                }
            } else {
                onOffButton.setEnabled(false);
            }

            // Made visible only after a matchday was found, once one of the branches above has set
            // its text.
            disclaimerTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used whenever nothing needs paying: the price is zero or the power-up is already enabled.
     */
    private void hideCostInformation() {
        timcoinImageView.setVisibility(View.GONE);
        powerupPrice.setVisibility(View.GONE);
        verticalSeparator.setVisibility(View.GONE);
    }

    private void showCostInformation() {
        timcoinImageView.setVisibility(View.VISIBLE);
        powerupPrice.setVisibility(View.VISIBLE);
        verticalSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void initToolbar() {

    }

    /**
     * Older attach callback, still called on some platform versions; both overloads try to take
     * the host activity as the listener and ignore a non-matching type.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (BlankFragmentInteractionListener) activity;
        } catch (ClassCastException cce) {
        }
    }

    /**
     * Uses getActivity rather than the context, so the listener is set only when an activity is
     * already attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mListener = (BlankFragmentInteractionListener) getActivity();
            }
        } catch (ClassCastException cce) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so no shop request reaches a detached activity.
        mListener = null;
    }

    /**
     * Installed only while the power-up is enabled, so it always reverts an enabled power-up.
     */
    private class PowerUpDisableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DeferredObject<ResponseBaseDTO, ErrorResponseDTO, Integer> deferredDisablePowerUp
                    = new DeferredObject<>();
            MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
            // Sends the power-up type and the matchday mid with the user's access token under the
            // Bearer scheme.
            mPowerUpsManager.disablePowerUp(0, deferredDisablePowerUp,
                    matchDayPowerUps.powerUp.type,
                    currentMatchdayWrapper.getMatchday().mid, "Bearer", meUser.accessToken);

            // On success the price is refunded locally: a balance of "120" with a price of 30
            // becomes "150".
            deferredDisablePowerUp.promise().then(result -> {
                int price = matchDayPowerUps.price;
                MatchDayPowerUps.PowerUpCurrency currency = matchDayPowerUps.currency;
                switch (currency) {
                    case TIMCOIN:
                        int currentTimcoinBalance = Integer.parseInt(meUser.timcoinBalance);
                        currentTimcoinBalance = currentTimcoinBalance + price;
                        meUser.timcoinBalance = String.valueOf(currentTimcoinBalance);
                        break;
                    // Other currencies only show a toast; the enabled flag is still cleared and
                    // saved below.
                    default:
                        Toast.makeText(getActivity(), "Error! Currency not supported!", Toast.LENGTH_SHORT).show();
                        break;
                }
                meUser.save();
                matchDayPowerUps.enabled = false;
                matchDayPowerUps.save();
                // With enabled now false, the rebuild shows the enable action and installs the
                // enable listener.
                reloadViewStatus();


            }).fail(dtoErrorResponse -> {
                // An error without a message shows nothing, and local state stays unchanged.
                if (dtoErrorResponse != null) {
                    if (!TextUtils.isEmpty(dtoErrorResponse.getMessage())) {
                        GeneralUtilityClasses.showErrorSnackbar(dtoErrorResponse.getMessage());
                    }
                }
            });


        }
    }

    /**
     * Enables the power-up, or asks the host to open the shop when the balance is short.
     */
    private class PowerUpEnableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Read again so the check uses the latest stored balance.
            meUser = new Select().from(User.class).where("is_me = ?", true).executeSingle();

            int userBalance = Integer.parseInt(meUser.timcoinBalance);

            // A price equal to the balance is allowed: a price of 30 with a balance of 30
            // proceeds, while a balance of 20 requests the shop.
            if (matchDayPowerUps.price > userBalance) {
                if (mListener != null) {
                    mListener.requestShowShop();
                }
            } else {
                // Balance sufficiente: abilitare il powerup.
                DeferredObject<ResponseBaseDTO, ErrorResponseDTO, Integer> deferredDisablePowerUp
                        = new DeferredObject<>();
                MatchdayWrapper currentMatchdayWrapper = DateUtils.getCurrentMatchdayWrapper();
                mPowerUpsManager.enablePowerUp(0, deferredDisablePowerUp,
                        matchDayPowerUps.powerUp.type,
                        currentMatchdayWrapper.getMatchday().mid, "Bearer", meUser.accessToken);

                // Success deducts the price locally: a balance of "120" minus a price of 30 is
                // saved as "90".
                deferredDisablePowerUp.promise().then(result -> {
                    int price = matchDayPowerUps.price;
                    MatchDayPowerUps.PowerUpCurrency currency = matchDayPowerUps.currency;
                    switch (currency) {
                        case TIMCOIN:
                            int currentTimcoinBalance = Integer.parseInt(meUser.timcoinBalance);
                            currentTimcoinBalance = currentTimcoinBalance - price;
                            meUser.timcoinBalance = String.valueOf(currentTimcoinBalance);
                            break;
                        default:
                            Toast.makeText(getActivity(), "Error! Currency not supported!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    meUser.save();
                    matchDayPowerUps.enabled = true;
                    matchDayPowerUps.save();
                    // The rebuild now offers the disable action and hides the cost details.
                    reloadViewStatus();

                }).fail(dtoErrorResponse -> {
                    // Same handling as a failed disable: only a non-empty message is shown.
                    if (dtoErrorResponse != null) {
                        if (!TextUtils.isEmpty(dtoErrorResponse.getMessage())) {
                            GeneralUtilityClasses.showErrorSnackbar(dtoErrorResponse.getMessage());
                        }
                    }
                });
            }
        }
    }
}
