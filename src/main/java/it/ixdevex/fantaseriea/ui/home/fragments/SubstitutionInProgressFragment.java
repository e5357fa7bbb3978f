/*
 * Shows one substitution, giving the outgoing and the incoming player each a round image and a
 * family-name label. newInstance packs the six strings into the arguments Bundle, onCreate copies
 * them into fields, onCreateView inflates the layout and binds the four views, and onViewCreated
 * fills them. onDestroyView releases the bindings. For each image a non-empty URL is loaded,
 * otherwise a team placeholder resource if one exists. Build the fragment only through
 * newInstance, because onCreate reads every value from getArguments() and would fail on a fragment
 * created without arguments.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

/**
 * The fragment used to display substitution details.
 */
public class SubstitutionInProgressFragment extends BaseFragment {
    /**
     * Bundle keys for the six values; the class-name prefix keeps them apart from keys other code
     * may put in the same Bundle.
     */
    private static final String ARG_SUBSTITUTED_PLAYER_IMAGE_URL = "SubstitutionInProgressFragment.ARG_SUBSTITUTED_PLAYER_IMAGE_URL";
    private static final String ARG_SUBSTITUTED_PLAYER_FAMILY_NAME = "SubstitutionInProgressFragment.ARG_SUBSTITUTED_PLAYER_FAMILY_NAME";
    private static final String ARG_JOINING_PLAYER_IMAGE_URL = "SubstitutionInProgressFragment.ARG_JOINING_PLAYER_IMAGE_URL";
    private static final String ARG_JOINING_PLAYER_FAMILY_NAME = "SubstitutionInProgressFragment.ARG_JOINING_PLAYER_FAMILY_NAME";
    private static final String ARG_SUBSTITUTED_PLAYER_TEAM = "SubstitutionInProgressFragment.ARG_SUBSTITUTED_PLAYER_TEAM";
    private static final String ARG_JOINING_PLAYER_TEAM = "SubstitutionInProgressFragment.ARG_JOINING_PLAYER_TEAM";

    public static final String TAG = "SubstitutionInProgressFragment.TAG";

    /**
     * Filled once in onCreate from the arguments; any of them is null when newInstance received
     * null for it.
     */
    private String substitutedPlayerImageUrl;
    private String substitutedPlayerFamilyName;
    private String joiningPlayerImageUrl;
    private String joiningPlayerFamilyName;
    private String substitutedPlayerTeam;
    private String joiningPlayerTeam;

    /**
     * The four view fields are set by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind() in onDestroyView, so they may be used only between those two calls.
     */
    @BindView(R.id.fragment_substitution_in_progress_player_to_be_substituted_image)
    CircleImageView substitutedPlayerImageView;
    @BindView(R.id.fragment_substitution_in_progress_substituted_player_textview)
    TextView substitutedPlayerTextView;
    @BindView(R.id.fragment_substitution_in_progress_player_to_join_the_match_image)
    CircleImageView playerToJoinImageView;
    @BindView(R.id.fragment_substitution_in_progress_player_to_join_the_match_textview)
    TextView playerToJoinTextView;

    /**
     * Held so that onDestroyView can clear the view fields bound in onCreateView.
     */
    Unbinder unbinder;

    /**
     * Team names are the third and sixth parameters here but are stored last in the Bundle; the
     * order of the put calls has no effect because every value is read back by its key.
     */
    public static SubstitutionInProgressFragment newInstance(String substitutedPlayerImageUrl,
                                                             String substitutedPlayerFamilyName,
                                                             String substitutedPlayerTeam,
                                                             String joiningPlayerImageUrl,
                                                             String joiningPlayerFamilyName,
                                                             String joiningPlayerTeam) {
        SubstitutionInProgressFragment fragment = new SubstitutionInProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SUBSTITUTED_PLAYER_IMAGE_URL, substitutedPlayerImageUrl);
        args.putString(ARG_SUBSTITUTED_PLAYER_FAMILY_NAME, substitutedPlayerFamilyName);
        args.putString(ARG_JOINING_PLAYER_IMAGE_URL, joiningPlayerImageUrl);
        args.putString(ARG_JOINING_PLAYER_FAMILY_NAME, joiningPlayerFamilyName);
        args.putString(ARG_SUBSTITUTED_PLAYER_TEAM, substitutedPlayerTeam);
        args.putString(ARG_JOINING_PLAYER_TEAM, joiningPlayerTeam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless newInstance set it, so this line is where a fragment built
        // another way would fail.
        substitutedPlayerImageUrl = getArguments().getString(ARG_SUBSTITUTED_PLAYER_IMAGE_URL);
        substitutedPlayerFamilyName = getArguments().getString(ARG_SUBSTITUTED_PLAYER_FAMILY_NAME);
        joiningPlayerImageUrl = getArguments().getString(ARG_JOINING_PLAYER_IMAGE_URL);
        joiningPlayerFamilyName = getArguments().getString(ARG_JOINING_PLAYER_FAMILY_NAME);
        substitutedPlayerTeam = getArguments().getString(ARG_SUBSTITUTED_PLAYER_TEAM);
        joiningPlayerTeam = getArguments().getString(ARG_JOINING_PLAYER_TEAM);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_substitution_in_progress, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a URL, a placeholder of Integer.MIN_VALUE skips loading, and the image view keeps
        // whatever the layout gives it.
        int substitutedPlaceHolder = GeneralUtilityClasses.PlayerUtilities.getPlaceHolderForTeamName(substitutedPlayerTeam);
        // Both placeholders are looked up up front even though each is used only when its URL is
        // null or empty.
        int joiningPlaceHolder = GeneralUtilityClasses.PlayerUtilities.getPlaceHolderForTeamName(joiningPlayerTeam);
        // The URL takes priority, and an empty string counts as missing. For example, a URL of ""
        // with a team that has a placeholder loads the placeholder, while a non-empty URL ignores
        // the team entirely.
        if (substitutedPlayerImageUrl != null && !substitutedPlayerImageUrl.isEmpty()) {
            Picasso.with(getActivity())
                    .load(substitutedPlayerImageUrl)
                    .resizeDimen(R.dimen.fragment_substitution_in_progress_player_image_width, R.dimen.fragment_substitution_in_progress_player_image_height)
                    .into(substitutedPlayerImageView);
        } else if (substitutedPlaceHolder != Integer.MIN_VALUE) {
            // Loads a drawable resource id rather than a URL, at the same size as the network
            // image so both cases look alike.
            Picasso.with(getActivity())
                    .load(substitutedPlaceHolder)
                    .resizeDimen(R.dimen.fragment_substitution_in_progress_player_image_width, R.dimen.fragment_substitution_in_progress_player_image_height)
                    .into(substitutedPlayerImageView);
        }
        // The name is set whichever image branch ran, including when no image was loaded at all.
        substitutedPlayerTextView.setText(substitutedPlayerFamilyName);
        if (joiningPlayerImageUrl != null && !joiningPlayerImageUrl.isEmpty()) {
            Picasso.with(getActivity())
                    .load(joiningPlayerImageUrl)
                    .resizeDimen(R.dimen.fragment_substitution_in_progress_player_image_width, R.dimen.fragment_substitution_in_progress_player_image_height)
                    .into(playerToJoinImageView);
        } else if (joiningPlaceHolder != Integer.MIN_VALUE) {
            Picasso.with(getActivity())
                    .load(joiningPlaceHolder)
                    .resizeDimen(R.dimen.fragment_substitution_in_progress_player_image_width, R.dimen.fragment_substitution_in_progress_player_image_height)
                    .into(playerToJoinImageView);
        }
        playerToJoinTextView.setText(joiningPlayerFamilyName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four view fields; calling it a second time throws IllegalStateException from
        // the binding's unbind.
        unbinder.unbind();
    }

    /**
     * Override of the BaseFragment hook, left empty because this layout has no toolbar.
     */
    @Override
    public void initToolbar() {
        // No toolbar for this fragment
    }

}
