package it.ixdevex.fantaseriea.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseAppCompatActivity;
import it.ixdevex.fantaseriea.datamodel.Player;
import it.ixdevex.fantaseriea.ui.home.fragments.SubstituteSelectionFragment;
import it.ixdevex.fantaseriea.ui.home.interfaces.SubstituteSelectionFragmentInteractionListener;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

import java.util.ArrayList;

/**
 * Screen where the user picks the substitute who comes on for a player of a challenge in progress.
 * SingleChallengeActivity opens it for a result (SUBSTITUTION_REQUEST_CODE) with a shared-element
 * transition on the "appbar" view; it hosts a SubstituteSelectionFragment and, once a substitute
 * is chosen, returns RESULT_OK with that player's id and closes with the reverse transition.
 * <p>
 * All extras are optional: with none, the list of substitutes is empty and Up or Back close the
 * screen with RESULT_CANCELED.
 */
public class SubstitutionActivity extends BaseAppCompatActivity implements SubstituteSelectionFragmentInteractionListener
{
    /** Role of the player leaving the pitch (a GeneralUtilityClasses.PlayerUtilities.PlayerPosition). */
    public static final String EXTRA_PLAYER_ROLE = "SubstitutionActivity.EXTRA_PLAYER_ROLE";
    /** Family name of the player leaving the pitch. */
    public static final String EXTRA_REPLACED_PLAYER_NAME = "SubstitutionActivity.EXTRA_REPLACED_PLAYER_NAME";
    /** The players who may come on, as an ArrayList of datamodel.Player. */
    public static final String EXTRA_SUBSTITUTES = "SubstitutionActivity.EXTRA_SUBSTITUTES";

    /** Result extra: id of the chosen substitute. */
    public static final String RESULT_SELECTED_PLAYER_ID = "SubstitutionActivity.RESULT_SELECTED_PLAYER_ID";

    @BindView(R.id.activity_substitution_toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_substitution);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null)
        {
            Intent intent = getIntent();
            GeneralUtilityClasses.PlayerUtilities.PlayerPosition role =
                (GeneralUtilityClasses.PlayerUtilities.PlayerPosition) intent.getSerializableExtra(EXTRA_PLAYER_ROLE);
            String replacedPlayerName = intent.getStringExtra(EXTRA_REPLACED_PLAYER_NAME);
            ArrayList<Player> substitutes = intent.getParcelableArrayListExtra(EXTRA_SUBSTITUTES);

            SubstituteSelectionFragment fragment = SubstituteSelectionFragment.newInstance(role,
                replacedPlayerName, substitutes != null ? substitutes : new ArrayList<>());

            getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_substitution_content_frame, fragment, SubstituteSelectionFragment.TAG)
                .commit();
        }
    }

    @Override
    public void setToolbarProgressVisibility(int visibility)
    {
    }

    /**
     * The fragment has stored the tapped player: it goes back to the caller as the result.
     */
    @Override
    public void OnSubstituteSelected()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SubstituteSelectionFragment.TAG);

        if (fragment instanceof SubstituteSelectionFragment)
        {
            Player substitute = ((SubstituteSelectionFragment) fragment).getSelectedSubstitute();

            if (substitute != null)
            {
                Intent result = new Intent();
                result.putExtra(RESULT_SELECTED_PLAYER_ID, substitute.getPlayerId());
                setResult(RESULT_OK, result);

                ActivityCompat.finishAfterTransition(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up reverses the shared-element transition, as in SingleChallengeActivity.
            ActivityCompat.finishAfterTransition(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
