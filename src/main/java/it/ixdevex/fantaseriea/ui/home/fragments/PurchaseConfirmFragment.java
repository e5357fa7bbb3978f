/*
 * Shows a confirmation screen for buying a player and reports the user's confirmation to the host
 * activity. newInstance packs every value into the arguments bundle. onCreate copies them into
 * fields, and onViewCreated loads the images with Picasso and fills the text views. It also
 * computes the available budget as the balance plus the replaced player's FB value, and the
 * balance left after the purchase. The confirm button calls mListener if a compatible host is
 * attached. The cancel menu item ends the activity with its transition.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.ui.home.interfaces.PurchaseConfirmFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

/**
 * Fragment that contains the logic to confirm the purchase of a player.
 * Activities that contain this fragment must implement the {@link PurchaseConfirmFragmentInteractionListener}
 * interface to handle interaction events.
 */
public class PurchaseConfirmFragment extends BaseFragment {
  /**
   * Fragment tag.
   */
  public static final String TAG = "PurchaseConfirmFragment.TAG";

  /**
   * Bundle keys for the arguments. Each one is written in newInstance and read in onCreate, so
   * both places must use the same key.
   */
  private final static String ARG_PLAYER_FIRST_NAME = "PurchaseConfirmFragment.ARG_PLAYER_FIRST_NAME";
  private final static String ARG_PLAYER_LAST_NAME = "PurchaseConfirmFragment.ARG_PLAYER_LAST_NAME";
  private final static String ARG_PLAYER_TEAM = "PurchaseConfirmFragment.ARG_PLAYER_TEAM";
  private final static String ARG_PLAYER_IMAGE_URL = "PurchaseConfirmFragment.ARG_PLAYER_IMAGE_URL";
  private final static String ARG_PLAYER_VALUE = "PurchaseConfirmFragment.ARG_PLAYER_VALUE";
  private final static String ARG_PLAYER_ROLE = "PurchaseConfirmFragment.ARG_PLAYER_ROLE";
  private final static String ARG_PLAYER_TREND = "PurchaseConfirmFragment.ARG_PLAYER_TREND";
  private final static String ARG_BALANCE = "PurchaseConfirmFragment.ARG_BALANCE";
  private final static String ARG_REPLACED_PLAYER_NAME = "PurchaseConfirmFragment.ARG_REPLACED_PLAYER_NAME";
  private final static String ARG_REPLACED_PLAYER_FB = "PurchaseConfirmFragment.ARG_REPLACED_PLAYER_FB";
  private final static String ARG_TEAM_BADGE_RESOURCE_ID = "PurchaseConfirmFragment.ARG_TEAM_BADGE_RESOURCE_ID";
  private final static String ARG_TEAM_BACKGROUND_IMAGE_URL = "PurchaseConfirmFragment.ARG_TEAM_BACKGROUND_IMAGE_URL";
  private final static String ARG_IS_LIVE = "PurchaseConfirmFragment.ARG_IS_LIVE";

  @BindView(R.id.fragment_purchase_confirm_player_image)
  CircleImageView playerImageView;

  @BindView(R.id.fragment_purchase_confirm_player_name_textview)
  TextView playerNameTextView;

  @BindView(R.id.fragment_purchase_confirm_variation_imageview)
  ImageView playerTrendImageView;

  @BindView(R.id.fragment_purchase_confirm_team_name_textview)
  TextView teamNameTextView;

  @BindView(R.id.fragment_purchase_confirm_player_value_textview)
  TextView playerValueTextView;

  @BindView(R.id.fragment_purchase_confirm_budget_value)
  TextView budgetTextView;

  @BindView(R.id.fragment_purchase_confirm_budget_desc)
  TextView budgetDescTextView;

  @BindView(R.id.fragment_purchase_confirm_expected_balance_value)
  TextView futureBalanceTextView;

  @BindView(R.id.fragment_purchase_confirm_button)
  Button purchaseConfirmButton;

  @BindView(R.id.fragment_purchase_confirm_team_badge)
  ImageView teamBadgeImageView;

  @BindView(R.id.fragment_purchase_confirm_background_team_image)
  ImageView teamBackgroundImageView;

  /**
   * These fields are filled from the arguments in onCreate and are only read in onViewCreated.
   */
  private String playerFirstName;
  private String playerLastName;
  private String playerTeam;
  private String playerImageURL;
  private String playerValue;
  private Player.Trend playerTrend;
  private GeneralUtilityClasses.PlayerUtilities.PlayerPosition mPlayerRole;
  private String balance;
  private String replacedPlayerName;
  private String replacedPlayerFb;
  private int teamBadgeResId;
  private String teamBackgroundImageUrl;
  private boolean isLive;

  Unbinder unbinder;

  private PurchaseConfirmFragmentInteractionListener mListener;

  /**
   * Use this factory method to create a new instance of
   * this fragment with the parameters passed.
   *
   * @param firstName             First name if the player.
   * @param lastName              Last name of the player.
   * @param team                  Team of the player.
   * @param image                 Image URL of the player.
   * @param value                 Price of the player.
   * @param balance               Balance left.
   * @param teamBadgeResId        Resource identifier of the team badge.
   * @param trend                 Trend of the player price.
   * @param position              Role of the player.
   * @param replacedPlayerName    Replaced player name.
   * @param replacedPlayerFb      Replaced player FB value.
   * @param teamBackgroundImageUrl The URL of team background image.
   * @param isLive                {@code true} if the replaced player FB value must be ignored, {@code false} otherwise
   * @return A new instance of {@link PurchaseConfirmFragment}.
   */
  public static PurchaseConfirmFragment newInstance(final String firstName, final String lastName,
                                                    final String team, final String image,
                                                    final String value, final String balance,
                                                    final int teamBadgeResId, final Player.Trend trend,
                                                    final GeneralUtilityClasses.PlayerUtilities.PlayerPosition position,
                                                    final String replacedPlayerName, final String replacedPlayerFb,
                                                    final String teamBackgroundImageUrl, final boolean isLive) {
    // The bundle travels with the fragment, so the values are still there when the system
    // recreates it.
    final Bundle args = new Bundle();

    args.putString(ARG_PLAYER_FIRST_NAME, firstName);
    args.putString(ARG_PLAYER_TEAM, team);
    args.putString(ARG_PLAYER_IMAGE_URL, image);
    args.putString(ARG_PLAYER_VALUE, value);
    args.putString(ARG_BALANCE, balance);
    args.putSerializable(ARG_PLAYER_TREND, trend);
    args.putString(ARG_PLAYER_LAST_NAME, lastName);
    args.putSerializable(ARG_PLAYER_ROLE, position);
    args.putString(ARG_REPLACED_PLAYER_NAME, replacedPlayerName);
    args.putString(ARG_REPLACED_PLAYER_FB, replacedPlayerFb);
    args.putInt(ARG_TEAM_BADGE_RESOURCE_ID, teamBadgeResId);
    args.putString(ARG_TEAM_BACKGROUND_IMAGE_URL, teamBackgroundImageUrl);
    args.putBoolean(ARG_IS_LIVE, isLive);

    final PurchaseConfirmFragment fragment = new PurchaseConfirmFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call onCreateOptionsMenu is never invoked, and the cancel action would not
    // appear.
    setHasOptionsMenu(true);

    // This assumes the fragment was built by newInstance; a fragment built any other way has no
    // arguments here.
    final Bundle args = getArguments();

    playerFirstName = args.getString(ARG_PLAYER_FIRST_NAME);
    playerLastName = args.getString(ARG_PLAYER_LAST_NAME);
    playerTeam = args.getString(ARG_PLAYER_TEAM);
    playerImageURL = args.getString(ARG_PLAYER_IMAGE_URL);
    playerValue = args.getString(ARG_PLAYER_VALUE);
    balance = args.getString(ARG_BALANCE);
    // getSerializable returns Object, so the enum values are cast back to their types.
    playerTrend = (Player.Trend) args.getSerializable(ARG_PLAYER_TREND);
    mPlayerRole = (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) args.getSerializable(ARG_PLAYER_ROLE);
    replacedPlayerName = args.getString(ARG_REPLACED_PLAYER_NAME);
    replacedPlayerFb = args.getString(ARG_REPLACED_PLAYER_FB);
    teamBadgeResId = args.getInt(ARG_TEAM_BADGE_RESOURCE_ID);
    teamBackgroundImageUrl = args.getString(ARG_TEAM_BACKGROUND_IMAGE_URL);
    isLive = args.getBoolean(ARG_IS_LIVE);
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater,
                           final ViewGroup container, final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_purchase_confirm_new, container, false);

    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Integer.MIN_VALUE is treated as meaning there is no placeholder for this team, and the
    // generic placeholder is used instead.
    final int placeHolderResourceIdentifier = GeneralUtilityClasses.PlayerUtilities.getPlaceHolderForTeamName(playerTeam);
    // If a URL is available, then it is prioritized.
    if (!TextUtils.isEmpty(playerImageURL)) {
      // With a URL, the team placeholder (or the generic one) is shown while loading and when the
      // load fails.
      Picasso
          .with(getActivity().getApplicationContext())
          .load(playerImageURL)
          .placeholder(placeHolderResourceIdentifier != Integer.MIN_VALUE ? placeHolderResourceIdentifier : R.drawable.people_placeholder_generic)
          .error(placeHolderResourceIdentifier != Integer.MIN_VALUE ? placeHolderResourceIdentifier : R.drawable.people_placeholder_generic)
          .resizeDimen(R.dimen.fragment_purchase_confirm_player_image_width_height, R.dimen.fragment_purchase_confirm_player_image_width_height)
          .into(playerImageView);
    }
    // Otherwise, teh resource is used.
    else if (placeHolderResourceIdentifier != Integer.MIN_VALUE) {
      Picasso
          .with(getActivity().getApplicationContext())
          .load(placeHolderResourceIdentifier)
          .resizeDimen(R.dimen.fragment_purchase_confirm_player_image_width_height, R.dimen.fragment_purchase_confirm_player_image_width_height)
          .into(playerImageView);
    }
    // Or a generic placehoder is displayed.
    else {
      // This last fallback uses different size dimensions and center-crops the generic image.
      Picasso
          .with(getContext())
          .load(R.drawable.people_placeholder_generic)
          .resizeDimen(R.dimen.player_details_fragment_list_header_image_width,
              R.dimen.player_details_fragment_list_header_image_height)
          .centerCrop()
          .noFade()
          .into(playerImageView);
    }
    final String fullName = playerFirstName + " " + playerLastName;

    playerNameTextView.setText(fullName);
    teamNameTextView.setText(playerTeam);

    playerValueTextView.setText(playerValue);

    // The switch needs a non-null trend; any trend value other than the three listed leaves the
    // image view unchanged.
    switch (playerTrend) {
      case UP:
        Picasso
            .with(getActivity().getApplicationContext())
            .load(R.drawable.arrow_up)
            .into(playerTrendImageView);
        break;

      case STABLE:
        Picasso
            .with(getActivity().getApplicationContext())
            .load(R.drawable.ic_equals)
            .into(playerTrendImageView);
        break;

      case DOWN:
        Picasso
            .with(getActivity().getApplicationContext())
            .load(R.drawable.arrow_down)
            .into(playerTrendImageView);
        break;
    }

    // The value stays 0 when the replaced player's FB is null or empty, or when isLive is true. In
    // that case the budget is just the balance.
    int replacedPlayerFbInt = 0;

    if (replacedPlayerFb != null && !replacedPlayerFb.isEmpty() && !isLive) {
      // Integer.parseInt throws NumberFormatException unless the text is a plain integer. The same
      // holds for balance and playerValue below.
      replacedPlayerFbInt = Integer.parseInt(replacedPlayerFb);
    }

    // Java adds the two ints before joining the string. For example, balance "100" and FB 20 give
    // "120 " followed by the currency label, not "10020".
    String budgetFull = Integer.parseInt(balance) + replacedPlayerFbInt + " " +
        getResources().getString(R.string.custom_balance_header_fantabit_string);

    budgetTextView.setText(budgetFull);

    // The breakdown is shown only when an FB value was added. For balance "100" and FB "20" it
    // reads "100", the remaining label, then "+ 20" and the replaced player's name.
    if (replacedPlayerFbInt != 0) {
      StringBuilder budgetDesc = new StringBuilder(balance)
          .append(" ")
          .append(getResources().getString(R.string.remaining))
          .append(" + ")
          .append(replacedPlayerFb)
          .append(" ")
          .append(replacedPlayerName);
      budgetDescTextView.setText(budgetDesc.toString());
    } else {
      budgetDescTextView.setVisibility(View.GONE);
    }

    // Both 0 and Integer.MIN_VALUE are treated as having no badge resource.
    if (teamBadgeResId != Integer.MIN_VALUE && teamBadgeResId != 0) {
      Picasso.with(getActivity().getApplicationContext())
          .load(teamBadgeResId)
          .into(teamBadgeImageView);
    }
    // Otherwise, an empty badge is shown.
    else {
      Picasso
          .with(getActivity().getApplicationContext())
          .load(R.drawable.scudetto_vuoto)
          .resizeDimen(R.dimen.fragment_share_team_badge_width_height, R.dimen.fragment_share_team_badge_width_height)
          .into(teamBadgeImageView);
    }

    // With no background URL, the image view keeps whatever the layout gives it.
    if (teamBackgroundImageUrl != null && !teamBackgroundImageUrl.isEmpty()) {
      Picasso.with(getActivity().getApplicationContext())
          .load(teamBackgroundImageUrl)
          .into(teamBackgroundImageView);
    }

    // Balance plus FB minus the price. For example, 100 + 20 − 30 gives "90 " followed by the
    // currency label. The result can be negative when the price exceeds the budget.
    String budgetExpected = Integer.parseInt(balance) + replacedPlayerFbInt - Integer.parseInt(playerValue) + " " +
        getResources().getString(R.string.custom_balance_header_fantabit_string);

    futureBalanceTextView.setText(budgetExpected);

    purchaseConfirmButton.setOnClickListener(new ConfirmPurchaseButtonListener());
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    try {
      // Unlike the leagues fragment, a host that does not implement the listener is accepted.
      // mListener then stays null and confirm clicks do nothing.
      mListener = (PurchaseConfirmFragmentInteractionListener) activity;
    } catch (final ClassCastException e) {
      // The host may not implement the listener; clicks are then ignored.
    }
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);

    try {
      // Does the same cast for the Context-based attach, skipped when there is no activity.
      if (getActivity() != null) {
        mListener = (PurchaseConfirmFragmentInteractionListener) getActivity();
      }
    } catch (final ClassCastException e) {
      // The host may not implement the listener; clicks are then ignored.
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so that clicks after detach reach no activity.
    mListener = null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_fragment_purchase_confirm, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Cancel closes the whole hosting activity, not just this fragment.
    if (item.getItemId() == R.id.action_cancel) {
      // Animated finishing of the current fragment/activity.
      ActivityCompat.finishAfterTransition(getActivity());
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * This fragment adds nothing to the toolbar.
   */
  @Override
  public void initToolbar() {
  }

  /**
   * Class that handles the click on the purchase confirm button.
   */
  private class ConfirmPurchaseButtonListener implements View.OnClickListener {
    @Override
    public void onClick(final View view) {
      // The fragment itself does nothing with the purchase; the host handles it from here.
      if (mListener != null) {
        mListener.OnPurchaseConfirm();
      }
    }
  }
}
