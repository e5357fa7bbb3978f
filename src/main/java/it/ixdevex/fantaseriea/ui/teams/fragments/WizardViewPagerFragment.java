/*
 * Hosts a ViewPager of badge-customization pages and collects the user's choices. Child pages
 * report each choice through CustomizationFragmentInteractionListener callbacks, which store it in
 * the selection fields and mirror it onto the preview of the current BadgeCreationFragment. The
 * badge arrays travel from newInstance through the arguments bundle to onCreate, and from there
 * into the pager adapter built in onViewCreated. A host activity that implements
 * WizardViewPagerFragmentInteractionListener is asked to set up, show and hide its tabs across the
 * lifecycle. It also receives the final selection from the done menu action once validation
 * passes.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.ui.teams.interfaces.CustomizationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.interfaces.WizardViewPagerFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.viewpageradapter.StyleCustomizationPagerAdapter;
import it.ixdevex.fantaseriea.utils.BitmapUtils;

public class WizardViewPagerFragment extends BaseFragment implements CustomizationFragmentInteractionListener {
    public static final String TAG = "WizardViewPagerFragment.TAG";
    private static final String ARG_BADGE_PATTERNS = "WizardViewPagerFragment.ARG_BADGE_PATTERNS";
    private static final String ARG_BADGE_PRIMARY_COLOURS = "WizardViewPagerFragment.ARG_BADGE_PRIMARY_COLOURS";
    private static final String ARG_BADGE_SECONDARY_COLOURS = "WizardViewPagerFragment.ARG_BADGE_SECONDARY_COLOURS";
    private static final String ARG_BADGE_SYMBOLS_BLACK = "WizardViewPagerFragment.ARG_BADGE_SYMBOLS_BLACK";
    private static final String ARG_JERSEY_PATTERNS = "com.tim.fantaseriea.wizardactivity.fragments.WizardViewPagerFragment.ARG_JERSEY_PATTERNS";
    private static final String ARG_JERSEY_PRIMARY_COLOURS = "com.tim.fantaseriea.wizardactivity.fragments.WizardViewPagerFragment.ARG_JERSEY_PRIMARY_COLOURS";
    private static final String ARG_JERSEY_SECONDARY_COLOURS = "com.tim.fantaseriea.wizardactivity.fragments.WizardViewPagerFragment.ARG_JERSEY_SECONDARY_COLOURS";

    /**
     * Assigned by the ButterKnife binding in onCreateView and set back to null by unbind in
     * onDestroyView, so every use here assumes the view currently exists.
     */
    @BindView(R.id.fragment_wizard_viewpager_pager)
    ViewPager mPager;

    /**
     * Read from the arguments in onCreate and passed unchanged to the pager adapter.
     */
    private int[] badgePatterns;
    private int[] badgePrimary;
    private int[] badgeSecondary;
    private int[] badgeSymbolsBlack;

    Unbinder unbinder;

    /**
     * Set in onAttach only when the host activity implements the interface, otherwise left null;
     * every use below checks for null first.
     */
    private WizardViewPagerFragmentInteractionListener mListener;

    // badge selection
    private TeamDTO.BadgeCode selectedBadgeCode;
    /**
     * Each selection stays null until the matching child callback fires; the primary colour is
     * also reset to null when a FULL_PIATTA pattern is chosen.
     */
    private String selectedBadgePrimaryColor;
    private String selectedBadgeSecondaryColor;
    private TeamDTO.BadgeSymbolCode selectedSymbolCode;

    /**
     * Holds the primary colour while a FULL_PIATTA pattern hides it, so choosing another pattern
     * restores it: with primary C, picking FULL_PIATTA gives primary null and stash C, then
     * picking another pattern gives primary C and stash null.
     */
    private String previouslySelectedBadgePrimaryColor;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * Only the badge arrays are stored in the arguments.
     *
     * @return A new instance of fragment WizardViewPagerFragment.
     */

    public static WizardViewPagerFragment newInstance(
            int [] badgePatterns, int [] badgePrimaryColors, int [] badgeSecondaryColors, int [] badgeSymbolsBlack,
            int [] jerseyPatterns, int [] jerseyPrimaryColors, int [] jerseySecondaryColors)
    {
        WizardViewPagerFragment fragment = new WizardViewPagerFragment();

        // Values go into the arguments bundle because the framework recreates fragments through
        // the empty constructor and restores only the arguments.
        Bundle args = new Bundle();
        args.putIntArray(ARG_BADGE_PATTERNS, badgePatterns);
        args.putIntArray(ARG_BADGE_PRIMARY_COLOURS, badgePrimaryColors);
        args.putIntArray(ARG_BADGE_SECONDARY_COLOURS, badgeSecondaryColors);
        args.putIntArray(ARG_BADGE_SYMBOLS_BLACK, badgeSymbolsBlack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor required for that framework recreation.
     */
    public WizardViewPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when the fragment was created through newInstance or otherwise given
        // arguments.
        Bundle arguments = getArguments();
        badgePatterns = arguments.getIntArray(ARG_BADGE_PATTERNS);
        badgePrimary = arguments.getIntArray(ARG_BADGE_PRIMARY_COLOURS);
        badgeSecondary = arguments.getIntArray(ARG_BADGE_SECONDARY_COLOURS);
        badgeSymbolsBlack = arguments.getIntArray(ARG_BADGE_SYMBOLS_BLACK);
        // Needed so onCreateOptionsMenu is called and the done action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mPager so the fragment no longer points at the destroyed view hierarchy.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_viewpager, container, false);
        // Binds mPager, which onViewCreated needs immediately afterwards.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pages are built on the child fragment manager, so they belong to this fragment; the
        // adapter receives the tab titles, the badge arrays, and pairs of unchecked and checked
        // drawables and view ids.
        StyleCustomizationPagerAdapter styleCustomizationPagerAdapter =
                new StyleCustomizationPagerAdapter(getChildFragmentManager(),
                        getResources().getStringArray(R.array.style_customization_badge_tabs),
                        badgePatterns, badgePrimary, badgeSecondary, badgeSymbolsBlack,
                        R.drawable.color_circle_unchecked,
                        R.drawable.color_circle_checked,
                        R.id.unchecked_rectangle_background_shape,
                        R.id.checked_rectangle_background_shape,
                        R.drawable.color_circle_unchecked_drawable,
                        R.drawable.color_circle_checked_drawable,
                        R.id.unchecked_rectangle_background_shape_drawable,
                        R.id.checked_rectangle_background_shape_drawable);

        mPager.setAdapter(styleCustomizationPagerAdapter);

        // Read once into a local before the null check and the call.
        WizardViewPagerFragmentInteractionListener listener = this.mListener;
        if(listener != null) {
            // Runs after setAdapter so the host's tabs can read the pages from the pager.
            listener.setupTabs(mPager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WizardViewPagerFragmentInteractionListener listener = this.mListener;
        if(listener != null) {
            // Tabs are shown on resume and hidden on pause, so they are visible only while this
            // fragment is in the foreground.
            listener.showTabs();
        }
    }

    @Override
    public void onPause() {
        WizardViewPagerFragmentInteractionListener listener = this.mListener;
        if(listener != null) {
            // Hidden before super.onPause, while the fragment is still fully resumed.
            listener.hideTabs();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_wizard_customization, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The done action forwards the selection only when it is complete. A pattern must be
        // chosen. FULL_PIATTA needs just the secondary colour, and any other pattern needs both
        // colours. Otherwise the pager jumps back to page 0. The symbol is optional and may still
        // be null.
        int id = menuItem.getItemId();
        if (id != R.id.action_customization_done) {
            return super.onOptionsItemSelected(menuItem);
        }

        // the user clicked the "done" menu button
        if(mListener == null)
            return true;

        /*
        check that a badge pattern and the required colors are selected
         */
        if(selectedBadgeCode == null) {
            // force user to go to the first tab
            mPager.setCurrentItem(0);
            getResources().getString(R.string.style_customization_viewpager_error_string);
        } else if(selectedBadgeCode.equals(TeamDTO.BadgeCode.FULL_PIATTA)
                && selectedBadgeSecondaryColor == null) {
            // force user to go to the first tab
            mPager.setCurrentItem(0);
            getResources().getString(R.string.style_customization_viewpager_error_string);
        } else if(!selectedBadgeCode.equals(TeamDTO.BadgeCode.FULL_PIATTA)
                && (selectedBadgePrimaryColor == null || selectedBadgeSecondaryColor == null)) {
            // force user to go to the first tab
            mPager.setCurrentItem(0);
            getResources().getString(R.string.style_customization_viewpager_error_string);
        }  else {
            /*
            inform listeners that customization is over and forward selected values
             */
            mListener.customizationDone(selectedBadgeCode,
                    selectedBadgePrimaryColor,
                    selectedBadgeSecondaryColor,
                    selectedSymbolCode);
        }
        // Every path past the done check returns true, so the item counts as handled whether or
        // not validation passed.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that doesn't implement the interface raises ClassCastException, which is
        // swallowed so that mListener stays null.
        try {
            mListener = (WizardViewPagerFragmentInteractionListener) activity;
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casts the host activity rather than the given context; a null activity leaves
            // mListener unchanged.
            Activity activity = getActivity();
            if(activity != null)
                mListener = (WizardViewPagerFragmentInteractionListener) getActivity();
        } catch (ClassCastException ignored) {
        }
    }

    @Override
    public void onDetach() {
        // Cleared so no callbacks reach an activity the fragment has left.
        mListener = null;
        super.onDetach();
    }

    /**
     * Empty override of the BaseFragment hook; this fragment sets up no toolbar.
     */
    @Override
    public void initToolbar() {
    }

    @Override
    public void OnBadgePatternSelected(TeamDTO.BadgeCode selectedPatternCode) {
        // set pattern code
        selectedBadgeCode = selectedPatternCode;

        // update the badge preview
        StyleCustomizationPagerAdapter pagerAdapter = (StyleCustomizationPagerAdapter)mPager.getAdapter();
        // The preview is updated only when the visible page is a BadgeCreationFragment; on other
        // pages the pattern is recorded and the FULL_PIATTA stash step below is skipped, so the
        // primary colour is left as it was.
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if(fragment != null && fragment instanceof BadgeCreationFragment) {
            BadgeCreationFragment badgeCreationFragment = (BadgeCreationFragment)fragment;

            // full piatta badges have no primary color
            if (selectedPatternCode.equals(TeamDTO.BadgeCode.FULL_PIATTA)) {
                // save selected color as previously selected
                previouslySelectedBadgePrimaryColor = selectedBadgePrimaryColor;
                // set primary color to null/undefined
                selectedBadgePrimaryColor = null;
                // hide primary color layout
                badgeCreationFragment.hidePrimaryColorLayout();
            } else {
                // restore the previously selected primary color
                if(previouslySelectedBadgePrimaryColor != null) {
                    // Restores and clears the stash so that a later FULL_PIATTA choice saves the
                    // colour afresh.
                    selectedBadgePrimaryColor = previouslySelectedBadgePrimaryColor;
                    previouslySelectedBadgePrimaryColor = null;
                }
                // show primary color layout
                badgeCreationFragment.showPrimaryColorLayout();
            }
            // update badge code color - primary layout
            if(selectedBadgePrimaryColor != null) {
                // The stored colour is hex without alpha; the "#FF" prefix makes it opaque ARGB,
                // for example "1a2b3c" becomes "#FF1A2B3C". Color.parseColor throws
                // IllegalArgumentException on a malformed string.
                int primaryColorResource = Color.parseColor("#FF" + selectedBadgePrimaryColor.toUpperCase());
                badgeCreationFragment.setPreviewPrimaryColorResource(primaryColorResource);
            }

            // update badge code color - secondary layout
            if(selectedBadgeSecondaryColor != null) {
                // The secondary preview is a drawable chosen by pattern and colour together, so it
                // is resolved again whenever the pattern changes.
                int secondaryColorResource = BitmapUtils.getDrawableIdFromBadgePatternAndColor(selectedPatternCode, selectedBadgeSecondaryColor);
                badgeCreationFragment.setPreviewSecondaryColorResource(secondaryColorResource);
            }
        }
    }

    @Override
    public void OnBadgePrimaryColorSelected(String selectedColorCode) {
        // set primary color
        selectedBadgePrimaryColor = selectedColorCode;

        // update pattern's color
        StyleCustomizationPagerAdapter pagerAdapter = (StyleCustomizationPagerAdapter)mPager.getAdapter();
        Fragment fragment = pagerAdapter.getCurrentFragment();
        // The colour is always stored, but the preview changes only once a pattern exists.
        if(selectedBadgeCode != null) {
            // Parsed before the page-type check, so a malformed colour throws even when no preview
            // is shown.
            int resource = Color.parseColor("#FF" + selectedBadgePrimaryColor.toUpperCase());
            if(fragment != null && fragment instanceof BadgeCreationFragment) {
                ((BadgeCreationFragment)fragment).setPreviewPrimaryColorResource(resource);
            }
        }

    }

    @Override
    public void OnBadgeSecondaryColorSelected(String selectedColorCode) {
        // set secondary color
        selectedBadgeSecondaryColor = selectedColorCode;

        // update client badge image
        StyleCustomizationPagerAdapter pagerAdapter = (StyleCustomizationPagerAdapter) mPager.getAdapter();
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (selectedBadgeCode != null) {
            // Resolved from the current pattern and the new colour, matching the lookup in
            // OnBadgePatternSelected.
            int resource = BitmapUtils.getDrawableIdFromBadgePatternAndColor(selectedBadgeCode, selectedColorCode);
            if (fragment != null && fragment instanceof BadgeCreationFragment) {
                ((BadgeCreationFragment) fragment).setPreviewSecondaryColorResource(resource);
            }
        }
    }

    @Override
    public void OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode symbolCode) {
        // The symbol is stored even without a pattern; the preview shows it only once a pattern
        // exists.
        selectedSymbolCode = symbolCode;
        // update client badge image
        StyleCustomizationPagerAdapter pagerAdapter = (StyleCustomizationPagerAdapter) mPager.getAdapter();
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (selectedBadgeCode != null) {
            int resource = BitmapUtils.getDrawableIdFromBadgeSymbol(symbolCode);
            if (fragment != null && fragment instanceof BadgeCreationFragment) {
                ((BadgeCreationFragment) fragment).setPreviewSymbolResource(resource);
            }
        }
    }

    /**
     * Jersey selections are ignored; this fragment records only badge choices.
     */
    @Override
    public void OnJerseyPatternSelected(String code) {

    }

    @Override
    public void OnJerseyPrimaryColorSelected(String code) {

    }

    @Override
    public void OnJerseySecondaryColorSelected(String code) {

    }

}
