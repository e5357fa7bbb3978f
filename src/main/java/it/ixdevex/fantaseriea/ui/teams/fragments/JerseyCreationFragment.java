package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.teams.interfaces.CustomizationFragmentInteractionListener;

/**
 * A fragment to collect from the user the information necessary to build his/her jersey.
 * Activities or fragements that host an instance must implement {@link CustomizationFragmentInteractionListener}
 */
public class JerseyCreationFragment extends BaseFragment {

    /**
     * Number of choices placed on one row. Row counts below are the ceiling of size / 5; for
     * example 12 choices give 12 / 5 = 2 plus 1 for the remainder, so 3 rows.
     */
    private static final int CHOICES_PER_ROW = 5;

    private static final String ARG_PATTERNS = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_PATTERNS";
    private static final String ARG_PRIMARY_COLORS = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_PRIMARY_COLORS";
    private static final String ARG_SECONDARY_COLORS = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_SECONDARY_COLORS";

    private static final String ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID";
    private static final String ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID";

    private static final String ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";
    private static final String ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";

    /**
     * Information tags
     */
    public static final String TAG = "com.tim.fantaseriea.wizardactivity.fragments.JerseyCreationFragment.TAG";

    @BindView(R.id.fragment_jersey_creation_pattern_group_container) LinearLayout patternContainer;
    @BindView(R.id.fragment_jersey_creation_primary_group_container) LinearLayout primaryColorsContainer;
    @BindView(R.id.fragment_jersey_creation_secondary_group_container) LinearLayout secondaryColorsContainer;

    private CustomizationFragmentInteractionListener mListener;

    /**
     * Data sets: patterns, primary and secondary colours.
     * The fragment requires 3 non-null data sets in order to work: the caller has to pass them
     * as arguments into the newInstance() method.
     */
    private int[] patterns;
    private int[] primaryColors;
    private int[] secondaryColors;

    /**
     * IDs of the unchecked and checked choice drawables and of their layers to be tinted.
     */
    private int patternBaseUncheckedChoiceDrawableId;
    private int patternBaseCheckedChoiceDrawableId;
    private int patternUncheckedDrawableLayerToBeTintedId;
    private int patternCheckedDrawableLayerToBeTintedId;
            
    /**
     * Unbinder - required as we are using ButterKnife to retrieve View objects
     */
    Unbinder unbinder;
    
    public JerseyCreationFragment() {
        // Required empty public constructor
    }

    /**
     * All three sections are drawn with the same base drawables and tinted layer IDs given here.
     * Only the arrays differ between sections.
     */
    public static JerseyCreationFragment newInstance(int[] patterns, int[] primaryColors, int[] secondaryColors,
            int patternBaseUncheckedChoiceDrawableId, int patternBaseCheckedChoiceDrawableId,
            int patternUncheckedChoiceDrawableLayerToBeTiedId, int patternCheckedChoiceDrawableLayerToBeTiedId) {
        
        Bundle args = new Bundle();
        args.putIntArray(ARG_PATTERNS, patterns);
        args.putInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID, patternBaseUncheckedChoiceDrawableId);
        args.putInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID, patternBaseCheckedChoiceDrawableId);
        args.putInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, patternUncheckedChoiceDrawableLayerToBeTiedId);
        args.putInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, patternCheckedChoiceDrawableLayerToBeTiedId);
        args.putIntArray(ARG_PRIMARY_COLORS, primaryColors);
        args.putIntArray(ARG_SECONDARY_COLORS, secondaryColors);
        JerseyCreationFragment fragment = new JerseyCreationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are only set by newInstance(). Without them nothing is read and the three
        // arrays stay null, while onViewCreated reads their lengths. So this fragment must be
        // created through newInstance().
        Bundle extras = getArguments();
        if (extras != null) {

            patterns = extras.getIntArray(ARG_PATTERNS);
            if (patterns == null) {
                // Error is not a subclass of Exception, so a catch (Exception) around this
                // lifecycle call does not absorb a missing data set.
                throw new Error("Error: JerseyCreationFragment requires passing a non-null "
                        + "integer array representing patterns within its newInstance() method");
            }
            primaryColors = extras.getIntArray(ARG_PRIMARY_COLORS);
            if (primaryColors == null) {
                throw new Error("Error: JerseyCreationFragment requires passing a non-null "
                        + "integer array representing primary colours within its newInstance() method");
            }
            secondaryColors = extras.getIntArray(ARG_SECONDARY_COLORS);
            if (secondaryColors == null) {
                throw new Error("Error: JerseyCreationFragment requires passing a non-null "
                        + "integer array representing secondary colours within its newInstance() method");
            }

            // Bundle.getInt returns 0 for an absent key, so these IDs are 0 unless newInstance()
            // supplied them.
            patternBaseUncheckedChoiceDrawableId = extras.getInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID);
            patternBaseCheckedChoiceDrawableId = extras.getInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID);
            patternUncheckedDrawableLayerToBeTintedId = extras.getInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);
            patternCheckedDrawableLayerToBeTintedId = extras.getInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);

        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_jersey_creation, container, false);
        // Binding fills the three container fields that onViewCreated uses, so it must happen
        // here, before onViewCreated runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the container fields. A second unbind without a new bind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * First section of the fragment: jersey pattern selection.
         * Build the views and install them into their container, patternContainer.
         */
        int rows = patterns.length / CHOICES_PER_ROW;
        if (patterns.length % CHOICES_PER_ROW != 0)
            rows++;
        RadioGroup[] patternContainers = createChoiceRows(rows);

        // Create the view to represent the choices..
        RadioButton[] patternButtonDependencies = createChoices(patterns,
                patternBaseUncheckedChoiceDrawableId, patternBaseCheckedChoiceDrawableId,
                patternUncheckedDrawableLayerToBeTintedId, patternCheckedDrawableLayerToBeTintedId, RowType.PATTERN);

        // ..and install them in the containers
        int maxRow = 0;
        // 13dp converted to pixels, for example 26px on a density-2.0 screen. It is computed once
        // and reused by all three sections.
        int choiceDiffMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        // Choices fill rows in order, so with 12 choices indices 0-4 go to row 0, 5-9 to row 1 and
        // 10-11 to row 2.
        for (int i = 0; i < patternButtonDependencies.length; i++) {
            int choiceIndex = i + 1;
            int modCount = choiceIndex % CHOICES_PER_ROW;
            // Every choice except the last of its row gets right padding. This spaces the choices
            // without a trailing gap at the row end.
            if (modCount != 0)
                patternButtonDependencies[i].setPadding(0, 0, choiceDiffMargin, 0);

            // Add the choice to the current row; move to the next row once this one is full.
            patternContainers[maxRow].addView(patternButtonDependencies[i]);

            // The row advances after the 5th, 10th, ... choice. With an exact multiple of five,
            // maxRow ends one past the last row, but no addView follows.
            if (i != 0 && modCount == 0) {
                maxRow++;
            }
        }

        // Each of the rows of radio buttons are then placed in patternContainer,
        // having the respective RadioGroup as container.
        for (RadioGroup rg : patternContainers) {
            // A RadioGroup keeps only one choice checked within itself. The sync listener clears
            // the other rows of the same container, so each section holds a single selection.
            rg.setOnCheckedChangeListener(new RadioGroupSync(patternContainer));
            patternContainer.addView(rg);
        }

        /**
         * Second section of the fragment: primary colours.
         * Same procedure applied to the patterns
         */
        int primaryRows = primaryColors.length / CHOICES_PER_ROW;
        // Same ceiling division as for the patterns.
        if (primaryColors.length % CHOICES_PER_ROW != 0)
            primaryRows++;
        RadioGroup[] primaryColorsContainers = createChoiceRows(primaryRows);

        // Create the view to represent the choices..
        RadioButton[] primaryColorsButtonDependencies = createChoices(primaryColors,
                patternBaseUncheckedChoiceDrawableId, patternBaseCheckedChoiceDrawableId,
                patternUncheckedDrawableLayerToBeTintedId, patternCheckedDrawableLayerToBeTintedId, RowType.PRIMARY);

        // ..and install them in the containers
        maxRow = 0;
        for (int i = 0; i < primaryColorsButtonDependencies.length; i++) {
            int choiceIndex = i + 1;
            int modCount = choiceIndex % CHOICES_PER_ROW;
            if (modCount != 0)
                primaryColorsButtonDependencies[i].setPadding(0, 0, choiceDiffMargin, 0);

            // Add the choice to the current row; move to the next row once this one is full.
            primaryColorsContainers[maxRow].addView(primaryColorsButtonDependencies[i]);

            if (i != 0 && modCount == 0) {
                maxRow++;
            }
        }

        // Each of the rows of radio buttons are then placed in primaryColorsContainer,
        // having the respective RadioGroup as container.
        for (RadioGroup rg : primaryColorsContainers) {
            rg.setOnCheckedChangeListener(new RadioGroupSync(primaryColorsContainer));
            primaryColorsContainer.addView(rg);
        }

        /**
         * Third section of the fragment: secondary colours.
         * Same procedure applied to the primary colours
         */
        int secondaryRows = secondaryColors.length / CHOICES_PER_ROW;
        if (secondaryColors.length % CHOICES_PER_ROW != 0)
            secondaryRows++;
        RadioGroup[] secondaryColorsContainers = createChoiceRows(secondaryRows);

        // Create the view to represent the choices..
        RadioButton[] secondaryColorsButtonDependencies = createChoices(secondaryColors,
                patternBaseUncheckedChoiceDrawableId, patternBaseCheckedChoiceDrawableId,
                patternUncheckedDrawableLayerToBeTintedId, patternCheckedDrawableLayerToBeTintedId, RowType.SECONDARY);

        // ..and install them in the containers
        maxRow = 0;
        for (int i = 0; i < secondaryColorsButtonDependencies.length; i++) {
            int choiceIndex = i + 1;
            int modCount = choiceIndex % CHOICES_PER_ROW;
            if (modCount != 0)
                secondaryColorsButtonDependencies[i].setPadding(0, 0, choiceDiffMargin, 0);

            // Add the choice to the current row; move to the next row once this one is full.
            secondaryColorsContainers[maxRow].addView(secondaryColorsButtonDependencies[i]);

            if (i != 0 && modCount == 0) {
                maxRow++;
            }
        }

        // Each of the rows of radio buttons are then placed in secondaryColorsContainer,
        // having the respective RadioGroup as container.
        for (RadioGroup rg : secondaryColorsContainers) {
            rg.setOnCheckedChangeListener(new RadioGroupSync(secondaryColorsContainer));
            secondaryColorsContainer.addView(rg);
        }
    }

    /**
     * Create a number of radio groups as requested by the caller.
     * @param rows The number of radio groups
     * @return An array containing the radio groups
     */
    private RadioGroup[] createChoiceRows(final int rows) {
        // A row count of 0 gives an empty array, and nothing is added to the container.
        RadioGroup[] groupsArray = new RadioGroup[rows];
        for (int i = 0; i < rows; i++) {
            RadioGroup rg = new RadioGroup(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            rg.setLayoutParams(params);
            // Rows are horizontal so the weighted choices share the row width side by side.
            rg.setOrientation(LinearLayout.HORIZONTAL);
            rg.setGravity(Gravity.START);
            groupsArray[i] = rg;
        }
        return groupsArray;
    }

    /**
     * Build the view objects the user can manipulate in order to select jersey patterns or colors
     * - depending on the current data set the user is allowed to choose from (respectively there's only one of them)
     * Please note that this method is bound to be called from within onViewCreated()
     *
     * @param dataset The data that must be represented by the created objects.
     * @param patternBaseUncheckedChoiceDrawableId The ID of the base LayerDrawable shown for an unchecked choice.
     */
    private RadioButton[] createChoices(final int[] dataset,
            final int patternBaseUncheckedChoiceDrawableId, final int patternBaseCheckedChoiceDrawableId,
            final int patternUncheckedChoiceDrawableLayerToBeTiedId, final int patternCheckedChoiceDrawableLayerToBeTiedId,
            final RowType mType) {

        // One RadioButton per value, in array order, so the position in the data set decides the
        // row and column.
        RadioButton[] choicesArray = new RadioButton[dataset.length];

        for (int i = 0; i < dataset.length; i++) {
            // Create the unchecked and checked LayerDrawables
            LayerDrawable uncheckedPatternBaseLayerDrawable = (LayerDrawable) ContextCompat.getDrawable(
                    getActivity().getApplicationContext(), patternBaseUncheckedChoiceDrawableId);
            // Drawables loaded from one resource share state. mutate() lets setColor below tint
            // only this choice instead of every choice.
            uncheckedPatternBaseLayerDrawable.mutate();
            LayerDrawable checkedPatternBaseLayerDrawable = (LayerDrawable) ContextCompat.getDrawable(
                    getActivity().getApplicationContext(), patternBaseCheckedChoiceDrawableId);
            checkedPatternBaseLayerDrawable.mutate();

            // Set the pattern ID drawable and color it accordingly
            GradientDrawable colorH =
                    (GradientDrawable) uncheckedPatternBaseLayerDrawable.findDrawableByLayerId(patternUncheckedChoiceDrawableLayerToBeTiedId);
            colorH.mutate();
            GradientDrawable colorH2 =
                    (GradientDrawable) checkedPatternBaseLayerDrawable.findDrawableByLayerId(patternCheckedChoiceDrawableLayerToBeTiedId);
            colorH2.mutate();
            // Each value, patterns included, is applied directly as an ARGB colour to both the
            // checked and the unchecked image.
            colorH.setColor(dataset[i]);
            colorH2.setColor(dataset[i]);
            uncheckedPatternBaseLayerDrawable.setDrawableByLayerId(patternUncheckedChoiceDrawableLayerToBeTiedId, colorH);
            checkedPatternBaseLayerDrawable.setDrawableByLayerId(patternCheckedChoiceDrawableLayerToBeTiedId, colorH2);

            // A StateListDrawable shows the first entry whose state matches. Both states are
            // listed explicitly, one for checked and one for unchecked.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_checked }, checkedPatternBaseLayerDrawable);
            stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, uncheckedPatternBaseLayerDrawable);

            RadioButton rb = new RadioButton(getActivity());
            // Zero width plus equal weights split the row evenly. A full row gives each choice 1/5
            // of the width; a last row of 2 gives each half.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 20;
            rb.setLayoutParams(lp);
            rb.setButtonDrawable(stateListDrawable);
            // A final copy of the loop index is needed for capture by the listener.
            final int currentIndex = i;
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only checks are reported. Unchecks, including those caused by RadioGroupSync
                    // clearing other rows, are ignored.
                    if (isChecked) {
                        switch (mType) {
                            case PATTERN:
                                if (mListener != null)
                                    mListener.OnJerseyPatternSelected(Integer.toHexString(dataset[currentIndex]));
                                break;
                            case PRIMARY:
                                if (mListener != null)
                                    mListener.OnJerseyPrimaryColorSelected(Integer.toHexString(dataset[currentIndex]));
                                break;
                            case SECONDARY:
                                if (mListener != null)
                                    mListener.OnJerseySecondaryColorSelected(Integer.toHexString(dataset[currentIndex]));
                                break;
                            default:
                                // RowType has only three values, so this is reached only if one is
                                // added without a case here.
                                throw new Error("Error: unexisting group selected");
                        }
                    }
                }
            });
            choicesArray[i] = rb;
        }
        return choicesArray;
    }

    /**
     * OnCheckedChangeListener implementation for RadioGroups.
     * This class, when installed on a RadioGroup, will cause it to automatically unselect
     * a previously selected choice made on other RadioGroups that share the same destination
     * LinearLayout container.
     */
    private class RadioGroupSync implements RadioGroup.OnCheckedChangeListener {

        private LinearLayout rowContainer;

        RadioGroupSync(LinearLayout rowContainer) {
            this.rowContainer = rowContainer;
        }

        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            // unbind() nulls all three container fields together, so null here means the view is
            // torn down. rowContainer is a captured reference and stays set.
            if (patternContainer != null) {
                int rowsCount = rowContainer.getChildCount();
                for (int i = 0; i < rowsCount; i++) {
                    // Only RadioGroup children are cleared, and any other child of the container
                    // is skipped.
                    if (rowContainer.getChildAt(i) instanceof RadioGroup) {
                        RadioGroup mGroup = (RadioGroup) rowContainer.getChildAt(i);

                        if (!mGroup.equals(group)) {
                            mGroup.setOnCheckedChangeListener(null);
                            mGroup.clearCheck();
                            mGroup.setOnCheckedChangeListener(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * A parent fragment takes precedence over the activity as listener. A host that does not
     * implement the interface gets a ClassCastException naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (getParentFragment() != null)
                mListener = (CustomizationFragmentInteractionListener) getParentFragment();
            else
                mListener = (CustomizationFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            if (getParentFragment() != null)
                throw new ClassCastException(getParentFragment().toString()
                        + " must implement CustomizationFragmentInteractionListener");
            else
                throw new ClassCastException(activity.toString()
                        + " must implement CustomizationFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If there is neither a parent fragment nor an activity, mListener keeps its current
        // value.
        try {
            if (getParentFragment() != null)
                mListener = (CustomizationFragmentInteractionListener) getParentFragment();
            else if (getActivity() != null)
                mListener = (CustomizationFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) {
            if (getParentFragment() != null)
                throw new ClassCastException(getParentFragment().toString()
                        + " must implement CustomizationFragmentInteractionListener");
            else
                throw new ClassCastException(getActivity().toString()
                        + " must implement CustomizationFragmentInteractionListener");
        }
    }

    /**
     * Dropping the listener means later selections are ignored. Every call site checks mListener
     * for null.
     */
    @Override public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @Override public void initToolbar() { }

    private enum RowType {
        PATTERN,
        PRIMARY,
        SECONDARY
    }
}
