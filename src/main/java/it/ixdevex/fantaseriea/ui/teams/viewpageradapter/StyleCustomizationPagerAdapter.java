package it.ixdevex.fantaseriea.ui.teams.viewpageradapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.ixdevex.fantaseriea.ui.teams.fragments.BadgeCreationFragment;

/**
 * Pager for the team style editor. The page count follows pageNames, but getItem builds only the
 * badge page, so any entry past the first makes getItem throw for that position.
 */
public class StyleCustomizationPagerAdapter extends FragmentPagerAdapter
{
    public static final int FRAGMENT_BADGE_CUSTOMIZATION_INDEX = 0; //index of the fragment in which users can customize the style of their badge;

    private String[] pageNames; //page names

    private int[] patterns;

    private int[] primaryColors; //colors associated to the primary layer

    private int[] secondaryColors; //colors associated to the secondary layer

    private int[] badgeSymbols; //symbols associated to the symbol layer

    private int patternsBaseUncheckedChoiceDrawableId; //the background drawable of a button not selected
    private int patternsBaseCheckedChoiceDrawableId; //the background drawable of a button selected
    private int patternsUncheckedDrawableToBeTintedId; //the drawable shape to be colored if the pattern button is not selected
    private int patternsCheckedDrawableToBeTintedId; //the drawable shape to be colored if the pattern button is selected

    private int othersBaseUncheckedChoiceDrawableId; //the background drawable of a button not selected
    private int othersBaseCheckedChoiceDrawableId; //the background drawable of a button selected
    private int othersUncheckedDrawableToBeTintedId; //the drawable shape to be colored if the other button is not selected
    private int othersCheckedDrawableToBeTintedId; //the drawable shape to be colored if the other button is selected

    private Fragment mCurrentFragment;

    /**
     * The constructor takes the "others" drawable ids before the "patterns" ones. The arrays are
     * kept as given, not copied.
     */
    public StyleCustomizationPagerAdapter(FragmentManager fm, String[] pageNames, int[] patterns,
                                          int[] primaryColors, int[] secondaryColors,
                                          int[] badgeSymbols,
                                          int othersBaseUncheckedDrawableId,
                                          int othersBaseCheckedDrawableId,
                                          int othersUncheckedDrawableToBeTintedId,
                                          int othersCheckedDrawableToBeTintedId,
                                          int patternsBaseUncheckedDrawableId,
                                          int patternsBaseCheckedDrawableId,
                                          int patternsUncheckedDrawableToBeTintedId,
                                          int patternsCheckedDrawableToBeTintedId)
    {
        super(fm);
        this.pageNames = pageNames;
        this.patterns = patterns;
        this.othersBaseUncheckedChoiceDrawableId = othersBaseUncheckedDrawableId;
        this.othersBaseCheckedChoiceDrawableId = othersBaseCheckedDrawableId;
        this.othersUncheckedDrawableToBeTintedId = othersUncheckedDrawableToBeTintedId;
        this.othersCheckedDrawableToBeTintedId = othersCheckedDrawableToBeTintedId;
        this.patternsBaseUncheckedChoiceDrawableId = patternsBaseUncheckedDrawableId;
        this.patternsBaseCheckedChoiceDrawableId = patternsBaseCheckedDrawableId;
        this.patternsUncheckedDrawableToBeTintedId = patternsUncheckedDrawableToBeTintedId;
        this.patternsCheckedDrawableToBeTintedId = patternsCheckedDrawableToBeTintedId;
        this.primaryColors = primaryColors;
        this.secondaryColors = secondaryColors;
        this.badgeSymbols = badgeSymbols;
    }


    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet. A
        // page created here is reused afterwards.
        switch (position)
        {
            case FRAGMENT_BADGE_CUSTOMIZATION_INDEX:
                //Badge customization fragment
                return BadgeCreationFragment.newInstance(patterns, primaryColors, secondaryColors,
                        badgeSymbols,
                        patternsBaseUncheckedChoiceDrawableId,
                        patternsBaseCheckedChoiceDrawableId,
                        patternsUncheckedDrawableToBeTintedId,
                        patternsCheckedDrawableToBeTintedId,
                        othersBaseUncheckedChoiceDrawableId,
                        othersBaseCheckedChoiceDrawableId,
                        othersUncheckedDrawableToBeTintedId,
                        othersCheckedDrawableToBeTintedId);
            default:
                // This throws Error rather than Exception, so a catch (Exception) around the pager
                // will not stop it.
                throw new Error("Error: invalid page requested");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls setPrimaryItem many times while scrolling. The reference check only
        // reassigns when the visible page actually changes.
        if (getCurrentFragment() != object)
        {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * @return the instance of the fragment currently visible in the viewpager
     */
    public Fragment getCurrentFragment() {
        // This is null until the pager has called setPrimaryItem for the first time.
        return mCurrentFragment;
    }

    @Override
    public int getCount()
    {
        return pageNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be a valid index of pageNames.
        return pageNames[position];
    }
}
