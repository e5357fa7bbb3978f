/*
 * Builds a badge editor with four choice grids (patterns, primary colours, secondary colours and
 * symbols), a preview, and a button that swaps the symbol colour. newInstance packs the arrays and
 * drawable resource ids into arguments, and onCreate unpacks them. onViewCreated then turns each
 * array into RadioButtons laid out four per row, with one RadioGroup per row inside a container.
 * RadioGroupSync clears a container's other rows when one row changes, so the rows act as one
 * group. Each choice reports to mListener, which onAttach takes from the parent fragment or the
 * activity, as a badge code or a hex colour string.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;
import it.ixdevex.fantaseriea.ui.teams.interfaces.CustomizationFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.view.BadgePreviewView;
import it.ixdevex.fantaseriea.utils.BitmapUtils;

public class BadgeCreationFragment extends BaseFragment
{
    /*
     **********************************************************************************************
     *  VARIABLES
     **********************************************************************************************
     */

    //*** VARIABLES FOR FRAGMENT ARGUMENTS
    private static final String ARG_PATTERNS = "BadgeCreationFragment.ARG_PATTERNS";
    /**
     * Key for the primary colour array. Its values are ARGB colour ints that createChoices paints
     * into a layer, unlike the pattern and symbol arrays, which hold drawable resource ids.
     */
    private static final String ARG_PRIMARY_COLORS = "BadgeCreationFragment.ARG_PRIMARY_COLORS";
    private static final String ARG_SECONDARY_COLORS = "BadgeCreationFragment.ARG_SECONDARY_COLORS";
    /**
     * Key for the symbol drawable ids. These are drawn with the pattern base drawables, and the
     * button's index, not the id, decides which symbol code is reported.
     */
    private static final String ARG_SYMBOLS_BLACK = "BadgeCreationFragment.ARG_SYMBOLS_BLACK";

    /**
     * These four keys hold the layer-list drawables and layer ids used by the primary and
     * secondary colour choices. The drawables must be LayerDrawables whose tinted layer is a
     * GradientDrawable, or the casts in createChoices fail.
     */
    private static final String ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID = "BadgeCreationFragment.ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID";
    private static final String ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID = "BadgeCreationFragment.ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID";
    private static final String ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID =
                                                        "BadgeCreationFragment.ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";
    private static final String ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID =
                                                        "BadgeCreationFragment.ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";

    /**
     * These four keys serve the pattern and symbol rows, where the layer with the given id is
     * replaced by a circular bitmap rather than tinted.
     */
    private static final String ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_ID =
                                                        "BadgeCreationFragment.ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_ID";
    private static final String ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_ID =
                                                        "BadgeCreationFragment.ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_ID";
    private static final String ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID =
                                                        "BadgeCreationFragment.ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";
    private static final String ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID =
                                                        "BadgeCreationFragment.ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID";

    /**
     * Row width for every grid. Each grid's row count is its array length divided by four, rounded
     * up, and the last button of each full row gets no right padding.
     */
    private static final int CHOICES_PER_ROW = 4;

    //*** Members for holding fragment arguments
    private int[] patterns, primaryColors, secondaryColors, badgeSymbolsBlack;

    /**
     * Drawable and layer ids for the primary and secondary colour rows, filled from arguments in
     * onCreate.
     */
    private int othersBaseUncheckedChoiceDrawableId;
    private int othersBaseCheckedChoiceDrawableId;
    private int othersUncheckedDrawableLayerToBeTintedId;
    private int othersCheckedDrawableLayerToBeTintedId;

    /**
     * Drawable and layer ids for the pattern rows, which the symbol rows reuse as well.
     */
    private int patternBaseUncheckedChoiceDrawableId;
    private int patternBaseCheckedChoiceDrawableId;
    private int patternUncheckedDrawableLayerToBeTintedId;
    private int patternCheckedDrawableLayerToBeTintedId;


    //*** Members for Views binding
    @BindView(R.id.fragment_badge_creation_pattern_group_container) LinearLayout patternContainer;
    @BindView(R.id.fragment_badge_creation_primary_group_container) LinearLayout primaryColorsContainer;
    @BindView(R.id.fragment_badge_creation_secondary_group_container) LinearLayout secondaryColorsContainer;
    @BindView(R.id.fragment_badge_creation_symbol_black_group_container) LinearLayout blackSymbolsContainer;
    @BindView(R.id.fragment_badge_creation_badge_image) BadgePreviewView mBadgePreviewView;
    @BindView(R.id.fragment_badge_creation_invert_symbol_color_button) Button invertSymbolColourButton;
    @BindView(R.id.fragment_badge_creation_secondary_color_textview) TextView secondaryColorChoiceTextView;

    //*** Private members
    private CustomizationFragmentInteractionListener mListener;

    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Symbol code last sent to the listener. Symbol choices and the invert button both write it,
     * and the invert button reads it to resend the same shape in the other colour.
     */
    private TeamDTO.BadgeSymbolCode lastSelectedSymbolCode;
    /**
     * Colour used for the next symbol choice. It starts black and each click of the invert button
     * flips it.
     */
    private SymbolColour actualSymbolColour = SymbolColour.BLACK;

    /*
     **********************************************************************************************
     *  PUBLIC CONSTANTS
     **********************************************************************************************
     */
    public static final String TAG = "BadgeCreationFragment.TAG";

    /*
     **********************************************************************************************
     *  CREATION METHODS
     **********************************************************************************************
     */
    public static BadgeCreationFragment newInstance(int[] patterns, int[] primaryColors, int[] secondaryColors,
                                                    int[] badgeSymbolsBlack,
                                                    int baseUncheckedChoiceDrawableId, int baseCheckedChoiceDrawableId,
                                                    int unCheckedDrawableLayerToBeTintedId, int checkedDrawableLayerToBeTintedId,
                                                    int patternBaseUncheckedChoiceDrawableId, int patternBaseCheckedChoiceDrawableId,
                                                    int unCheckedDrawableLayerToBeTintedIdPattern, int checkedDrawableLayerToBeTintedIdPattern)
    {
        // Every value goes into one Bundle so the framework can rebuild the fragment from it. All
        // four arrays and eight ids are always stored, so onCreate finds every key.
        Bundle args = new Bundle();

        args.putIntArray(ARG_PATTERNS, patterns);
        args.putInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID, baseUncheckedChoiceDrawableId);
        args.putInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID, baseCheckedChoiceDrawableId);
        args.putInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, unCheckedDrawableLayerToBeTintedId);
        args.putInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, checkedDrawableLayerToBeTintedId);

        args.putInt(ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_ID, patternBaseUncheckedChoiceDrawableId);
        args.putInt(ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_ID, patternBaseCheckedChoiceDrawableId);
        args.putInt(ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, unCheckedDrawableLayerToBeTintedIdPattern);
        args.putInt(ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID, checkedDrawableLayerToBeTintedIdPattern);

        args.putIntArray(ARG_PRIMARY_COLORS, primaryColors);
        args.putIntArray(ARG_SECONDARY_COLORS, secondaryColors);

        args.putIntArray(ARG_SYMBOLS_BLACK, badgeSymbolsBlack);

        BadgeCreationFragment fragment = new BadgeCreationFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /*
     **********************************************************************************************
     *  CALLBACKS
     **********************************************************************************************
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Reads the arguments back into fields before any view exists. onViewCreated depends on
        // all four arrays, so a missing array stops creation at once with an Error instead of
        // failing later during layout.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if(args != null)
        {
            patterns = args.getIntArray(ARG_PATTERNS);
            if(patterns == null)
            {
                throw new Error("Error: BadgeCreationFragment requires passing a non-null integer array representing patterns "
                                + "within its newInstance() method");
            }

            primaryColors = args.getIntArray(ARG_PRIMARY_COLORS);
            if(primaryColors == null)
            {
                throw new Error("Error: BadgeCreationFragment requires passing a non-null integer array representing primary"
                                + " colours "
                                + "within its newInstance() method");
            }

            secondaryColors = args.getIntArray(ARG_SECONDARY_COLORS);
            if(secondaryColors == null)
            {
                throw new Error("Error: BadgeCreationFragment requires passing a non-null integer array representing secondary"
                                + " colours "
                                + "within its newInstance() method");
            }

            badgeSymbolsBlack = args.getIntArray(ARG_SYMBOLS_BLACK);
            if(badgeSymbolsBlack == null)
            {
                throw new Error("Error: BadgeCreationFragment requires passing a non-null integer array representing available "
                                + "symbols "
                                + "within its newInstance() method");
            }

            // The int ids are read without checks, and an absent key would yield 0.
            othersBaseUncheckedChoiceDrawableId = args.getInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_ID);
            othersBaseCheckedChoiceDrawableId = args.getInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_ID);
            othersUncheckedDrawableLayerToBeTintedId = args.getInt(ARG_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);
            othersCheckedDrawableLayerToBeTintedId = args.getInt(ARG_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);

            patternBaseUncheckedChoiceDrawableId = args.getInt(ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_ID);
            patternBaseCheckedChoiceDrawableId = args.getInt(ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_ID);
            patternUncheckedDrawableLayerToBeTintedId = args.getInt(ARG_PATTERN_BASE_UNCHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);
            patternCheckedDrawableLayerToBeTintedId = args.getInt(ARG_PATTERN_BASE_CHECKED_CHOICE_DRAWABLE_LAYER_TO_BE_TINTED_ID);
        }
    }

    /**
     * Inflates the layout and binds the annotated fields to its views. Those fields stay usable
     * until onDestroyView unbinds them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_badge_creation, container, false);

        unbinder = ButterKnife.bind(this, view);


        return view;
    }

    /**
     * Builds the four grids one after another, then pre-checks defaults. setChecked(true) fires
     * each button's listener, and onAttach has already set that listener. So the listener receives
     * the second pattern, the first primary colour and the first secondary colour as soon as the
     * view is made; no symbol is pre-checked.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The button only flips the symbol colour. It becomes visible on the first symbol choice
        // if it was GONE.
        invertSymbolColourButton.setOnClickListener(new InvertColourButtonClickListener());

        //SET UP THE PATTERNS ROWS
        int rawPatternRowsNumber = (patterns.length / CHOICES_PER_ROW);
        // Ceiling of length over four. For example, 10 patterns give 10 / 4 = 2 with remainder 2,
        // so 3 rows, while 8 patterns give exactly 2.
        int neededRows;

        //Get the needed rows
        if(patterns.length % CHOICES_PER_ROW == 0)
        {
            neededRows = rawPatternRowsNumber;
        }
        else
        {
            neededRows = rawPatternRowsNumber + 1;
        }

        //Generate the choice rows
        RadioGroup[] patternRadioGroupRows = createChoiceRows(neededRows);

        //Generate the RadioButton choices
        RadioButton[] patternRadioButtons = createChoices(patterns, patternBaseUncheckedChoiceDrawableId,
                                                          patternBaseCheckedChoiceDrawableId,
                                                          patternUncheckedDrawableLayerToBeTintedId,
                                                          patternCheckedDrawableLayerToBeTintedId, RowType.PATTERN);

        //Insert buttons into rows
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        int rowIndex = 0; //Indicates which row we have to put the button into

        // Buttons are placed in array order, four per row. Every button except the fourth of a row
        // gets 13dp of right padding, converted to pixels above. rowIndex advances after indices
        // 3, 7, 11 and so on, so ten buttons fill rows 0 and 1 and leave two in row 2.
        for(int i = 0; i < patternRadioButtons.length; i++)
        {
            if((i + 1) % CHOICES_PER_ROW != 0)
            {
                patternRadioButtons[i].setPadding(0, 0, (int) margin, 0);
            }

            // rowIndex is read before it advances, so the fourth button of a row stays in that row
            // and the next button starts the following one.
            patternRadioGroupRows[rowIndex].addView(patternRadioButtons[i]);

            if(i != 0)
            {
                if((i + 1) % CHOICES_PER_ROW == 0)
                {
                    rowIndex++;
                }
            }
        }

        // Every row gets a listener tied to this same container, so checking a button in one row
        // clears the other pattern rows. Rows are added in order, which is the order
        // RadioGroupSync walks them.
        for(RadioGroup row : patternRadioGroupRows)
        {
            row.setOnCheckedChangeListener(new RadioGroupSync(patternContainer));
            patternContainer.addView(row);
        }

        ((RadioButton) patternRadioGroupRows[0].getChildAt(1)).setChecked(true);

        //SET UP THE PRIMARY COLORS ROWS
        rawPatternRowsNumber = (primaryColors.length / CHOICES_PER_ROW);

        //Get the needed rows
        if(primaryColors.length % CHOICES_PER_ROW == 0)
        {
            neededRows = rawPatternRowsNumber;
        }
        else
        {
            neededRows = rawPatternRowsNumber + 1;
        }

        //Generate the choice rows
        RadioGroup[] primaryColorRadioGroupRows = createChoiceRows(neededRows);

        //Generate the RadioButton choices
        RadioButton[] primaryColorsRadioButton = createChoices(primaryColors, othersBaseUncheckedChoiceDrawableId,
                                                            othersBaseCheckedChoiceDrawableId,
                                                            othersUncheckedDrawableLayerToBeTintedId,
                                                            othersCheckedDrawableLayerToBeTintedId, RowType.PRIMARY);

        //Insert buttons into rows
        rowIndex = 0; //Indicates which row we have to put the button into

        // Same placement as the pattern grid, but the buttons use the colour base drawables,
        // tinted with the primary colours.
        for(int i = 0; i < primaryColorsRadioButton.length; i++)
        {
            if((i + 1) % CHOICES_PER_ROW != 0)
            {
                primaryColorsRadioButton[i].setPadding(0, 0, (int) margin, 0);
            }

            primaryColorRadioGroupRows[rowIndex].addView(primaryColorsRadioButton[i]);

            if(i != 0)
            {
                if((i + 1) % CHOICES_PER_ROW == 0)
                {
                    rowIndex++;
                }
            }
        }

        // Primary rows sync only among themselves, because their RadioGroupSync walks
        // primaryColorsContainer.
        for(RadioGroup row : primaryColorRadioGroupRows)
        {
            row.setOnCheckedChangeListener(new RadioGroupSync(primaryColorsContainer));
            primaryColorsContainer.addView(row);
        }

        ((RadioButton) primaryColorRadioGroupRows[0].getChildAt(0)).setChecked(true);

        //SET UP THE SECONDARY COLORS ROWS
        rawPatternRowsNumber = (secondaryColors.length / CHOICES_PER_ROW);

        //Get the needed rows
        if(secondaryColors.length % CHOICES_PER_ROW == 0)
        {
            neededRows = rawPatternRowsNumber;
        }
        else
        {
            neededRows = rawPatternRowsNumber + 1;
        }

        //Generate the choice rows
        RadioGroup[] secondaryColorRadioGroupRows = createChoiceRows(neededRows);

        //Generate the RadioButton choices
        RadioButton[] secondaryColorsRadioButton = createChoices(secondaryColors, othersBaseUncheckedChoiceDrawableId,
                                                               othersBaseCheckedChoiceDrawableId,
                                                               othersUncheckedDrawableLayerToBeTintedId,
                                                               othersCheckedDrawableLayerToBeTintedId, RowType.SECONDARY);

        //Insert buttons into rows
        rowIndex = 0; //Indicates which row we have to put the button into

        // Same four-per-row placement. Secondary rows share the colour drawables with the primary
        // rows but report through OnBadgeSecondaryColorSelected.
        for(int i = 0; i < secondaryColorsRadioButton.length; i++)
        {
            if((i + 1) % CHOICES_PER_ROW != 0)
            {
                secondaryColorsRadioButton[i].setPadding(0, 0, (int) margin, 0);
            }

            secondaryColorRadioGroupRows[rowIndex].addView(secondaryColorsRadioButton[i]);

            if(i != 0)
            {
                if((i + 1) % CHOICES_PER_ROW == 0)
                {
                    rowIndex++;
                }
            }
        }

        // Secondary rows are kept exclusive within secondaryColorsContainer only.
        for(RadioGroup row : secondaryColorRadioGroupRows)
        {
            row.setOnCheckedChangeListener(new RadioGroupSync(secondaryColorsContainer));
            secondaryColorsContainer.addView(row);
        }

        //SET UP THE SYMBOLS ROWS
        rawPatternRowsNumber = (badgeSymbolsBlack.length / CHOICES_PER_ROW);

        //Get the needed rows
        if(badgeSymbolsBlack.length % CHOICES_PER_ROW == 0)
        {
            neededRows = rawPatternRowsNumber;
        }
        else
        {
            neededRows = rawPatternRowsNumber + 1;
        }

        //force selection of the first secondary color
        ((RadioButton) secondaryColorRadioGroupRows[0].getChildAt(0)).setChecked(true);

        //Generate the choice rows
        RadioGroup[] symbolsBlackRadioGroupRows = createChoiceRows(neededRows);

        //Generate the RadioButton choices
        RadioButton[] symbolsBlackRadioButtons = createChoices(badgeSymbolsBlack, patternBaseUncheckedChoiceDrawableId,
                                                               patternBaseCheckedChoiceDrawableId,
                                                               patternUncheckedDrawableLayerToBeTintedId,
                                                               patternCheckedDrawableLayerToBeTintedId, RowType.SYMBOL);


        //Insert buttons into rows
        rowIndex = 0; //Indicates which row we have to put the button into

        // Symbol buttons reuse the pattern base drawables and layer ids, so they are drawn as
        // circular bitmaps like the patterns.
        for(int i = 0; i < symbolsBlackRadioButtons.length; i++)
        {
            if((i + 1) % CHOICES_PER_ROW != 0)
            {
                symbolsBlackRadioButtons[i].setPadding(0, 0, (int) margin, 0);
            }

            symbolsBlackRadioGroupRows[rowIndex].addView(symbolsBlackRadioButtons[i]);

            if(i != 0)
            {
                if((i + 1) % CHOICES_PER_ROW == 0)
                {
                    rowIndex++;
                }
            }
        }

        // No symbol button is checked here, so lastSelectedSymbolCode keeps its initial value
        // until the user picks a symbol.
        for(RadioGroup row : symbolsBlackRadioGroupRows)
        {
            row.setOnCheckedChangeListener(new RadioGroupSync(blackSymbolsContainer));
            blackSymbolsContainer.addView(row);
        }
    }

    /**
     * Unbinding releases the bound views. The preview setters and the show and hide methods rely
     * on those views, so they must not run until the view is created again.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();
    }

    /*
     **********************************************************************************************
     * CLASSES
     **********************************************************************************************
     */
    private class RadioGroupSync implements RadioGroup.OnCheckedChangeListener
    {

        /**
         * Container whose RadioGroup children this listener keeps mutually exclusive.
         */
        private LinearLayout rowContainer;

        RadioGroupSync(LinearLayout rowContainer)
        {
            this.rowContainer = rowContainer;
        }

        /**
         * When a row's checked button changes, every other RadioGroup in the container is cleared.
         * Each cleared group has its listener removed during clearCheck and restored afterwards,
         * so the clear cannot call back here and clear the row just chosen. The buttons unchecked
         * this way fire their own listeners with isChecked false, which they ignore. Children that
         * are not RadioGroups are skipped.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if (patternContainer != null)
            {
                int radioGroupCount = rowContainer.getChildCount();
                for (int i = 0; i < radioGroupCount; i++)
                {
                    if (rowContainer.getChildAt(i) instanceof RadioGroup)
                    {
                        RadioGroup iteratingGroup = ((RadioGroup) rowContainer.getChildAt(i));
                        if (!iteratingGroup.equals(group))
                        {
                            iteratingGroup.setOnCheckedChangeListener(null);
                            iteratingGroup.clearCheck();
                            iteratingGroup.setOnCheckedChangeListener(this);
                        }
                    }
                }
            }
        }
    }

    /*
     **********************************************************************************************
     * ENUM CLASSES
     **********************************************************************************************
     */

    private enum RowType
    {
        /**
         * Chooses how createChoices draws each button and which listener call a checked button
         * makes. PRIMARY and SECONDARY tint a layer, while PATTERN and SYMBOL show a bitmap.
         */
        PATTERN,
        PRIMARY,
        SECONDARY,
        SYMBOL
    }

    /**
     * Current symbol colour. Symbol choices read it to pick a BLACK_ or WHITE_ code.
     */
    private enum SymbolColour
    {
        BLACK, //means that the symbols displayed on screen are of black colour
        WHITE //means that the symbols displayed on screen are of white colour
    }

    /*
     **********************************************************************************************
     * LISTENERS
     **********************************************************************************************
     */

    private class InvertColourButtonClickListener implements View.OnClickListener
    {

        /**
         * Flips actualSymbolColour. When a listener is attached, it then maps
         * lastSelectedSymbolCode to the same shape in the other colour, reports it and stores it,
         * so repeated clicks alternate, for example BLACK_STAR, WHITE_STAR, BLACK_STAR. Without a
         * listener only the flag changes, and it still decides the colour of the next symbol
         * choice.
         */
        @Override
        public void onClick(View v)
        {
            if(actualSymbolColour.equals(SymbolColour.BLACK))
            {
                actualSymbolColour = SymbolColour.WHITE;
            }
            else
            {
                actualSymbolColour = SymbolColour.BLACK;
            }

            if(mListener != null)
            {
                switch(lastSelectedSymbolCode)
                {
                    case BLACK_CROSS:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_CROSS);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_CROSS;
                        break;
                    case BLACK_PLUS:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_PLUS);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_PLUS;
                        break;
                    case BLACK_SLASH:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_SLASH);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_SLASH;
                        break;
                    case BLACK_STAR:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_STAR);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_STAR;
                        break;
                    case WHITE_CROSS:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_CROSS);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_CROSS;
                        break;
                    case WHITE_PLUS:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_PLUS);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_PLUS;
                        break;
                    case WHITE_SLASH:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_SLASH);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_SLASH;
                        break;
                    case WHITE_STAR:
                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_STAR);
                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_STAR;
                        break;
                }
            }
        }
    }

    /*
     **********************************************************************************************
     *  UTILITY METHODS
     **********************************************************************************************
     */

    private RadioGroup[] createChoiceRows(int neededRows)
    {
        // Creates neededRows empty horizontal RadioGroups, each wrapping its content. A neededRows
        // of 0 yields an empty array.
        RadioGroup[] neededRowsRadioGroup = new RadioGroup[neededRows];

        for (int i = 0; i < neededRowsRadioGroup.length; i++)
        {
            RadioGroup singleRowRadioGroup = new RadioGroup(getActivity());

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT
                    , RadioGroup.LayoutParams.WRAP_CONTENT);

            // Both the row's layout gravity and its own gravity are centre-horizontal, so a short
            // last row sits centred under the full rows.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

            singleRowRadioGroup.setLayoutParams(layoutParams);
            singleRowRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
            singleRowRadioGroup.setGravity(Gravity.CENTER_HORIZONTAL);

            neededRowsRadioGroup[i] = singleRowRadioGroup;
        }

        return neededRowsRadioGroup;
    }

    /**
     * Builds one RadioButton per entry of drawableIds. The values are colour ints for PRIMARY and
     * SECONDARY rows and drawable resource ids for PATTERN and SYMBOL rows. Each button draws a
     * StateListDrawable that switches between a checked and an unchecked layer list, and carries a
     * listener that turns its index and row type into a listener call. The array is returned in
     * input order, which onViewCreated uses for placement.
     */
    private RadioButton[] createChoices(final int[] drawableIds, int unCheckedDrawableId, int checkedDrawableId,
                                        int unCheckedDrawableLayerToBeTintedId, int checkedDrawableLayerToBeTintedId,
                                        final RowType type)
    {
        RadioButton[] choices = new RadioButton[drawableIds.length];

        for(int i = 0; i < drawableIds.length; i++)
        {
            // A fresh LayerDrawable is loaded for each button and mutated, so changing its layers
            // affects only this button and not other drawables loaded from the same resource.
            LayerDrawable unCheckedDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity().getApplicationContext(),
                                                                              unCheckedDrawableId);
            unCheckedDrawable.mutate();

            LayerDrawable checkedDrawable = (LayerDrawable) ContextCompat.getDrawable(getActivity().getApplicationContext(),
                                                                            checkedDrawableId);
            checkedDrawable.mutate();

            // Colour rows: the layer found by id must be a GradientDrawable, and its fill is set
            // to this entry's colour in both states.
            if(!type.equals(RowType.PATTERN) && !type.equals(RowType.SYMBOL))
            {
                GradientDrawable unCheckedGradientDrawable = (GradientDrawable) unCheckedDrawable.findDrawableByLayerId
                        (unCheckedDrawableLayerToBeTintedId);
                unCheckedGradientDrawable.mutate();
                GradientDrawable checkedGradientDrawable = (GradientDrawable) checkedDrawable.findDrawableByLayerId
                                                                                        (checkedDrawableLayerToBeTintedId);
                checkedGradientDrawable.mutate();

                unCheckedGradientDrawable.setColor(drawableIds[i]);
                checkedGradientDrawable.setColor(drawableIds[i]);

                unCheckedDrawable.setDrawableByLayerId(unCheckedDrawableLayerToBeTintedId, unCheckedGradientDrawable);
                checkedDrawable.setDrawableByLayerId(checkedDrawableLayerToBeTintedId, checkedGradientDrawable);
            }
            else
            {
                // Pattern and symbol rows: the entry is a bitmap drawable resource. Its bitmap is
                // copied into a mutable ARGB_8888 bitmap before going to BitmapUtils, so the
                // resource's own bitmap is not handed over.
                BitmapDrawable bmpDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), drawableIds[i]);
                bmpDrawable.mutate();

                Bitmap bmp2 = bmpDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

                // The circle size dimension resource is passed for both width and height. The
                // result is wrapped in one new BitmapDrawable that the checked and unchecked layer
                // lists share.
                Bitmap roundedBitmap = BitmapUtils.getCircularCroppedBitmapDimen(bmp2, R.dimen.color_circle_width_height,
                                                                        R.dimen.color_circle_width_height,
        1);

                BitmapDrawable newBmpDrawable = new BitmapDrawable(getResources(), roundedBitmap);
                unCheckedDrawable.setDrawableByLayerId(unCheckedDrawableLayerToBeTintedId, newBmpDrawable);
                checkedDrawable.setDrawableByLayerId(checkedDrawableLayerToBeTintedId, newBmpDrawable);

                // Layers 0 and 1 of both layer lists are inset by color_border_width_inset on all
                // four sides. These are positional layer indices, not the layer ids used above.
                unCheckedDrawable.setLayerInset(0, (int) getResources().getDimension(R.dimen.color_border_width_inset), (int)
                        getResources().getDimension(R.dimen.color_border_width_inset), (int) getResources().getDimension(R
                        .dimen.color_border_width_inset), (int) getResources().getDimension(R.dimen.color_border_width_inset));
                unCheckedDrawable.setLayerInset(1, (int) getResources().getDimension(R.dimen.color_border_width_inset), (int)
                        getResources().getDimension(R.dimen.color_border_width_inset), (int) getResources().getDimension(R
                        .dimen.color_border_width_inset), (int) getResources().getDimension(R.dimen.color_border_width_inset));
                checkedDrawable.setLayerInset(0, (int) getResources().getDimension(R.dimen.color_border_width_inset), (int)
                        getResources().getDimension(R.dimen.color_border_width_inset), (int) getResources().getDimension(R
                        .dimen.color_border_width_inset), (int) getResources().getDimension(R.dimen.color_border_width_inset));
                checkedDrawable.setLayerInset(1, (int) getResources().getDimension(R.dimen.color_border_width_inset), (int)
                        getResources().getDimension(R.dimen.color_border_width_inset), (int) getResources().getDimension(R
                        .dimen.color_border_width_inset), (int) getResources().getDimension(R.dimen.color_border_width_inset));
            }

            // A StateListDrawable uses the first state set that matches, so a checked button shows
            // checkedDrawable and any other shows unCheckedDrawable.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);
            stateListDrawable.addState(new int[] {-android.R.attr.state_checked}, unCheckedDrawable);

            RadioButton choice = new RadioButton(getActivity());
            // Zero width with weight 25 makes the buttons in a row split its width by weight
            // instead of by their own content size.
            RadioGroup.LayoutParams choiceButtonParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
            choiceButtonParams.weight = 25F;
            choice.setLayoutParams(choiceButtonParams);

            // The state list replaces the standard radio circle, so the checked look comes only
            // from the two layer lists.
            choice.setButtonDrawable(stateListDrawable);
            // The captured index is the position in drawableIds, so what a pattern or symbol
            // button means depends on array order.
            final int buttonIndex = i;

            final BadgeCreationFragment fragment = this;

            // The listener acts only when a button becomes checked, so unchecking by RadioGroup or
            // RadioGroupSync sends nothing.
            choice.setOnCheckedChangeListener((buttonView, isChecked) ->
            {
                if(isChecked)
                {
                    switch(type)
                    {
                        // Pattern indices 0 to 3 map to FULL_VERTICALI, FULL_ORIZZONTALI, FULL_DUE
                        // and FULL_PIATTA. Checking any later index sends nothing.
                        case PATTERN:
                            if(mListener != null)
                            {
                                if(buttonIndex == 0)
                                {
                                    mListener.OnBadgePatternSelected(TeamDTO.BadgeCode.FULL_VERTICALI);
                                }
                                else if(buttonIndex == 1)
                                {
                                    mListener.OnBadgePatternSelected(TeamDTO.BadgeCode.FULL_ORIZZONTALI);
                                }
                                else if(buttonIndex == 2)
                                {
                                    mListener.OnBadgePatternSelected(TeamDTO.BadgeCode.FULL_DUE);
                                }
                                else if(buttonIndex == 3)
                                {
                                    mListener.OnBadgePatternSelected(TeamDTO.BadgeCode.FULL_PIATTA);
                                }
                            }
                            break;
                        case PRIMARY:
                            if(mListener != null)
                            {
                                // toHexString gives eight digits for a colour whose alpha byte is
                                // at least 0x10, and substring(2) drops the alpha. For example,
                                // 0xFF1E88E5 gives ff1e88e5, then 1e88e5.
                                mListener.OnBadgePrimaryColorSelected(Integer.toHexString(drawableIds[buttonIndex]).substring(2));
                            }
                            break;
                        case SECONDARY:
                            if(mListener != null)
                            {
                                // Same hex conversion as the primary case, reported as the
                                // secondary colour.
                                mListener.OnBadgeSecondaryColorSelected(Integer.toHexString(drawableIds[buttonIndex]).substring(2));
                            }
                            break;
                        case SYMBOL:
                            if(mListener != null)
                            {
                                // The first symbol choice reveals the invert button if it is GONE.
                                if(fragment.invertSymbolColourButton.getVisibility() == View.GONE)
                                {
                                    fragment.invertSymbolColourButton.setVisibility(View.VISIBLE);
                                }

                                // Symbol indices 0 to 3 map to star, plus, slash and cross, each
                                // in the colour held by actualSymbolColour. The code sent is
                                // stored so the invert button can flip it.
                                if(buttonIndex == 0)
                                {
                                    if(fragment.actualSymbolColour.equals(SymbolColour.BLACK))
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_STAR);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_STAR;
                                    }
                                    else
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_STAR);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_STAR;
                                    }
                                }
                                else if(buttonIndex == 1)
                                {
                                    if(fragment.actualSymbolColour.equals(SymbolColour.BLACK))
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_PLUS);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_PLUS;
                                    }
                                    else
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_PLUS);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_PLUS;
                                    }
                                }
                                else if(buttonIndex == 2)
                                {
                                    if(fragment.actualSymbolColour.equals(SymbolColour.BLACK))
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_SLASH);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_SLASH;
                                    }
                                    else
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_SLASH);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_SLASH;
                                    }
                                }
                                else if(buttonIndex == 3)
                                {
                                    if(fragment.actualSymbolColour.equals(SymbolColour.BLACK))
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.BLACK_CROSS);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.BLACK_CROSS;
                                    }
                                    else
                                    {
                                        mListener.OnBadgeSymbolAdded(TeamDTO.BadgeSymbolCode.WHITE_CROSS);
                                        lastSelectedSymbolCode = TeamDTO.BadgeSymbolCode.WHITE_CROSS;
                                    }
                                }
                            }
                            break;
                        // Every RowType value has a case above, so this throws only if a new value
                        // is added without one.
                        default:
                            throw new Error("Error: unexisting group selected");
                    }
                }
            });

            choices[i] = choice;
        }

        return choices;
    }

    /**
     * Forwards to the preview view, and so works only while the views are bound.
     */
    public void setPreviewPrimaryColorResource(int resourceId)
    {
        mBadgePreviewView.setPrimaryColorResource(resourceId);
    }

    /**
     * Forwards the secondary colour resource to the preview, under the same binding rule as above.
     */
    public void setPreviewSecondaryColorResource(int resourceId)
    {
        mBadgePreviewView.setSecondaryColorResource(resourceId);
    }

    /**
     * Forwards the symbol resource to the preview, under the same binding rule as above.
     */
    public void setPreviewSymbolResource(int resourceId)
    {
        mBadgePreviewView.setSymbolResource(resourceId);
    }

    /**
     * Left empty, so this fragment sets up no toolbar.
     */
    @Override
    public void initToolbar()
    {

    }

    /**
     * Takes the parent fragment as the listener when the fragment is nested, otherwise the
     * activity. A host that does not implement CustomizationFragmentInteractionListener throws
     * ClassCastException, which is caught, so the assignment is skipped. Every use of mListener
     * checks for null first.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            if (getParentFragment() != null)
            {
                mListener = (CustomizationFragmentInteractionListener) getParentFragment();
            }
            else
            {
                mListener = (CustomizationFragmentInteractionListener) activity;
            }
        }
        catch (ClassCastException e)
        {

        }
    }

    /**
     * Does the same lookup through getActivity, and skips the assignment when there is no parent
     * fragment and no activity.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            if (getParentFragment() != null)
            {
                mListener = (CustomizationFragmentInteractionListener) getParentFragment();
            }
            else if (getActivity() != null)
            {
                mListener = (CustomizationFragmentInteractionListener) getActivity();
            }
        }
        catch (ClassCastException e)
        {

        }
    }

    /**
     * Clears the listener before detaching, so selections or clicks that arrive afterwards send
     * nothing.
     */
    @Override
    public void onDetach()
    {
        mListener = null;
        super.onDetach();
    }

    /**
     * Hides the primary colour grid together with the secondary colour label.
     * showPrimaryColorLayout makes both visible again.
     */
    public void hidePrimaryColorLayout()
    {
        secondaryColorChoiceTextView.setVisibility(View.GONE);
        primaryColorsContainer.setVisibility(View.GONE);
    }

    public void showPrimaryColorLayout()
    {
        secondaryColorChoiceTextView.setVisibility(View.VISIBLE);
        primaryColorsContainer.setVisibility(View.VISIBLE);
    }
}
