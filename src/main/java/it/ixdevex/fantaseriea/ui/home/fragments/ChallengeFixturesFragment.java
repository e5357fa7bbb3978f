/*
 * Shows one matchday's challenges as a two-group list that always stays expanded. Around the list
 * are a date header, a matchday label, a warning line and, for an upcoming current matchday, a
 * footer button that opens the challenge maker. newInstance packs the arguments and onCreate
 * unpacks them; onViewCreated then builds the adapter for the matchday status, and updateLayout
 * and updateStatus keep the date, dataset, label and warning in step with the held fields. The
 * arrow listener steps the matchday number, reads that matchday from the local database, derives
 * its status against today's matchday and asks the host activity for new data, which comes back
 * through updateValues. Pull-to-refresh makes the same round trip, and tapping a challenge opens
 * the match screen for its id.
 */
package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.datamodel.MatchdayWrapper;
import it.ixdevex.fantaseriea.persistence.MatchDay;
import it.ixdevex.fantaseriea.ui.challenge.ChallengeMakerActivity;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.adapters.ChallengeListAdapter;
import it.ixdevex.fantaseriea.ui.home.interfaces.ChallengeFixturesFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.match.MatchActivity;
import it.ixdevex.fantaseriea.ui.view.TooltipWindow;
import it.ixdevex.fantaseriea.utils.DateUtils;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;
import it.ixdevex.fantaseriea.utils.TooltipPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Arrows and refresh reach the host only through mListener. If the host activity does not
 * implement ChallengeFixturesFragmentInteractionListener, the listener stays null and both actions
 * do nothing.
 */
public class ChallengeFixturesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public final static String TAG = "ChallengeFixturesFragment.TAG";
    /**
     * Bundle keys written by newInstance and read back in onCreate. Each carries the class name as
     * a prefix so it cannot clash with other keys in the same arguments bundle.
     */
    private final static String ARG_CURRENT_MATCHDAY_START_DATE = "ChallengeFixturesFragment.ARG_CURRENT_MATCHDAY_START_DATE";
    private final static String ARG_CURRENT_MATCHDAY_NUMBER = "ChallengeFixturesFragment.ARG_CURRENT_MATCHDAY_NUMBER";
    private final static String ARG_CURRENT_MATCHDAY_STATUS = "ChallengeFixturesFragment.ARG_CURRENT_MATCHDAY_STATUS";
    private final static String ARG_CURRENT_MATCHDAY_DATASET = "ChallengeFixturesFragment.ARG_CURRENT_MATCHDAY_DATASET";
    private final static String ARG_IS_CURRENT = "ChallengeFixturesFragment.ARG_IS_CURRENT";
    /**
     * Text that setChallengeTooltip shows above the challenge button. The embedded line breaks
     * decide how the tooltip wraps.
     */
    private final static String CHALLENGE_TT_TEXT = "Sfida i tuoi amici su \nFantaSerieA TIM per scoprire \nchi è il migliore";

    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView. Once it is
     * released, the bound views below must not be touched.
     */
    Unbinder unbinder;
    /**
     * Matchday start date, or null when no date was passed. With null, the header shows "----",
     * and the STATUS_NONE branches treat the matchday as not yet played, because Calendar.after
     * returns false for an argument that is not a Calendar.
     */
    private Calendar currentMatchdayDate;
    /**
     * Matchday number kept as text. The arrows, onRefresh and the database lookup parse it with
     * Integer.parseInt, so it must hold only digits.
     */
    private String currentMatchdayNumber;
    /**
     * Status that picks the adapter mode and the label wording. Only onViewCreated handles null;
     * updateValues, updateHeader and updateStatus call equals on it or switch on it, so it must be
     * non-null by then.
     */
    private DashboardActivity.MatchdayStatus currentMatchdayStatus;
    /**
     * Groups shown in the list. Every empty check reads group 0 and group 1, so the list is
     * expected to hold at least two groups.
     */
    private List<ChallengeListGroup> currentMatchdayDataset;
    /**
     * Set by onRefresh and cleared by updateValues, which then stops the swipe spinner. It ties
     * the end of the spinner to the arrival of the refreshed data rather than to the swipe itself.
     */
    private boolean refreshRequested = false;
    /**
     * Lives in the list footer, not in the fragment layout, so onViewCreated looks it up by hand
     * instead of through ButterKnife.
     */
    private Button challengeButton;
    private ChallengeFixturesFragmentInteractionListener mListener;
    /**
     * True when this matchday is today's matchday. It adds the "next" or "ongoing" prefix to the
     * label and, before play, decides whether the challenge button is visible.
     */
    private boolean isCurrentMatchDay;

    private TooltipWindow tipWindow;
    TooltipPreferenceUtils tooltipPreferenceUtils;

    @BindView(R.id.fragment_challenge_fixtures_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_challenge_fixtures_expandable_listview)
    ExpandableListView matchdayExpandableListView;

    @BindView(R.id.current_matchday_header_current_localized_date_textview)
    TextView matchdayLocalizedDateTextView;

    @BindView(R.id.current_matchday_header_next_arrow)
    ImageView nextMatchdayArrowImageView;

    @BindView(R.id.current_matchday_header_previous_arrow)
    ImageView previousMatchdayArrowImageView;

    @BindView(R.id.current_matchday_header_match_number_textview)
    TextView matchdayMatchNumberTextView;

    @BindView(R.id.fragment_challenge_fixtures_warning_textview)
    TextView warningTextView;

    /**
     * Pass data through newInstance, because onCreate reads every field from the arguments bundle
     * and nothing from this constructor.
     */
    public ChallengeFixturesFragment() {
        // Required empty public constructor
    }

    /**
     * Packs one matchday into the arguments. A null start date is left out of the bundle, so
     * onCreate reads the default 0 and keeps currentMatchdayDate null. The status goes in as a
     * Serializable and the dataset as a parcelable list, so ChallengeListGroup must implement
     * Parcelable for this call to compile.
     */
    public static ChallengeFixturesFragment newInstance(Date currentMatchdayStartDate, String currentMatchDayNumber, DashboardActivity.MatchdayStatus currentMatchdayStatus, ArrayList<ChallengeListGroup> currentMatchdayDataset, boolean isCurrent) {
        Bundle args = new Bundle();
        if(currentMatchdayStartDate != null) {
            args.putLong(ARG_CURRENT_MATCHDAY_START_DATE, currentMatchdayStartDate.getTime());
        }
        args.putString(ARG_CURRENT_MATCHDAY_NUMBER, currentMatchDayNumber);
        args.putSerializable(ARG_CURRENT_MATCHDAY_STATUS, currentMatchdayStatus);
        args.putParcelableArrayList(ARG_CURRENT_MATCHDAY_DATASET, currentMatchdayDataset);
        args.putBoolean(ARG_IS_CURRENT, isCurrent);
        ChallengeFixturesFragment fragment = new ChallengeFixturesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty on purpose: this fragment sets up no toolbar of its own.
     */
    @Override
    public void initToolbar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getLong returns 0 when the key is missing, so 0 is read as "no start date". A start
        // exactly at epoch 0 would be treated the same way.
        long currentMatchDayDateTime = args.getLong(ARG_CURRENT_MATCHDAY_START_DATE);
        if(currentMatchDayDateTime != 0) {
            currentMatchdayDate = Calendar.getInstance();
            currentMatchdayDate.setTime(new Date(currentMatchDayDateTime));
        }
        currentMatchdayNumber = args.getString(ARG_CURRENT_MATCHDAY_NUMBER);
        // The status was stored with putSerializable, so it comes back as a Serializable and is
        // cast back to the enum. A missing key yields null, which onViewCreated handles as a plain
        // upcoming matchday.
        currentMatchdayStatus = (DashboardActivity.MatchdayStatus) args.getSerializable(ARG_CURRENT_MATCHDAY_STATUS);
        currentMatchdayDataset = args.getParcelableArrayList(ARG_CURRENT_MATCHDAY_DATASET);
        isCurrentMatchDay = args.getBoolean(ARG_IS_CURRENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_challenge_fixtures, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preference helper used only by the tooltip click handler, which stores the tooltip tag
        // through it.
        tooltipPreferenceUtils =  TooltipPreferenceUtils.getInstance(getActivity());
        ChallengeListAdapter adapter = null;
        View footer;
        Locale locale;
        locale = Locale.getDefault();

        // The footer is inflated with a null parent because it is handed to the list as a footer
        // view, not placed in a container.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footer = inflater.inflate(R.layout.fragment_home_list_footer, null);
        challengeButton = (Button) footer.findViewById(R.id.fragment_home_list_footer_challenge_button);
        challengeButton.setOnClickListener(new ChallengeButtonListener());
        // Each branch picks the adapter mode, the challenge button visibility, the label and the
        // warning. The footer that holds the button is added to the list only in the STATUS_PRE
        // branch and in the null-status branch.
        if(currentMatchdayStatus != null) {
            switch(currentMatchdayStatus) {
                case STATUS_PRE:
                    adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_BEFORE);
                    if(isCurrentMatchDay) {
                        challengeButton.setVisibility(View.VISIBLE);
                        // The English pattern is used only when the default locale equals
                        // Locale.ENGLISH exactly, meaning language alone with no country. With
                        // number "7", English gives "<matchday name> 7" and other locales give "7°
                        // <matchday name>". For the current matchday, the next-matchday string and
                        // " - " go in front.
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }
                    }else {
                        challengeButton.setVisibility(View.GONE);
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }
                    }
                    // The warning shows only when both group 0 and group 1 have no children. For
                    // example, counts 0 and 2 hide it, while counts 0 and 0 show the reminder
                    // text.
                    if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                        warningTextView.setText(getResources().getString(R.string.do_not_forget_deploy));
                        warningTextView.setVisibility(View.VISIBLE);
                    }else{
                        warningTextView.setText("");
                        warningTextView.setVisibility(View.GONE);
                    }
                    // Adding the footer here, before setAdapter, puts the challenge button at the
                    // end of the list for this branch.
                    matchdayExpandableListView.addFooterView(footer);
                break;
                case STATUS_LIVE:
                    //STATUS INIZIATO -> Header: "partite in corso - partita x" - barra progressiva partite - no button footer
                    adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_PROGRESS);
                    // A live matchday never offers the challenge button, whether or not it is the
                    // current one.
                    challengeButton.setVisibility(View.GONE);
                    if(isCurrentMatchDay) {
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.ongoing_matchday) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.ongoing_matchday) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }
                    }else {
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }                    }
                    if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                        warningTextView.setText(getResources().getString(R.string.no_available_matches_current_matchday));
                        warningTextView.setVisibility(View.VISIBLE);
                    }else{
                        warningTextView.setText("");
                        warningTextView.setVisibility(View.GONE);
                    }
                    break;
                // A finished matchday uses the after-match adapter mode and never shows the
                // button. An empty list here means the lineup-not-submitted warning.
                case STATUS_POST:
                    challengeButton.setVisibility(View.GONE);
                    adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_AFTER);
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }                    challengeButton.setVisibility(View.GONE);
                    if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                        warningTextView.setText(getResources().getString(R.string.lineup_not_submitted));
                        warningTextView.setVisibility(View.VISIBLE);
                    }else{
                        warningTextView.setText("");
                        warningTextView.setVisibility(View.GONE);
                    }
                    break;
                case STATUS_NONE:
                    /*STATUS "NONE" -> bisogna controllare la data fine matchday per vedere se è passato:
                    se è passato  -> comportamneto come "TERMINATA"
                    se non è passato -> comporatmento "DA GIOCARE"
                    */
                    Calendar nowCalendar = Calendar.getInstance();
                    challengeButton.setVisibility(View.GONE);
                    // A start date already in the past makes the matchday behave as finished
                    // (TYPE_AFTER); otherwise it behaves as upcoming. A null date always takes the
                    // upcoming branch, yet the button stays hidden here even for the current
                    // matchday.
                    if(nowCalendar.after(currentMatchdayDate)){
                        adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_AFTER);
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }
                        if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                            warningTextView.setText(getResources().getString(R.string.lineup_not_submitted));
                            warningTextView.setVisibility(View.VISIBLE);
                        }else{
                            warningTextView.setText("");
                            warningTextView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_BEFORE);
                        if(isCurrentMatchDay){
                            if(locale.equals(Locale.ENGLISH)){
                                matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                            }else {
                                matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                            }
                        } else {
                            if(locale.equals(Locale.ENGLISH)){
                                matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " +  currentMatchdayNumber);
                            } else {
                                matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name)); }
                        }
                        if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                            warningTextView.setText(getResources().getString(R.string.do_not_forget_deploy));
                            warningTextView.setVisibility(View.VISIBLE);
                        }else{
                            warningTextView.setText("");
                            warningTextView.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    // Any status outside the four handled values stops with an Error. An Error is
                    // not caught by ordinary catch (Exception) blocks.
                    throw new Error("Error: listview status not supported");
            }
        } else {
            // With no status at all, the fragment behaves exactly like STATUS_PRE, footer
            // included.
            adapter = new ChallengeListAdapter(currentMatchdayDataset, ChallengeListAdapter.ChallengeListType.TYPE_BEFORE);
            if(isCurrentMatchDay) {
                challengeButton.setVisibility(View.VISIBLE);
                if(locale.equals(Locale.ENGLISH)){
                    matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                }else {
                    matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                }
            }else {
                challengeButton.setVisibility(View.GONE);
                if(locale.equals(Locale.ENGLISH)){
                    matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                }else {
                    matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                }
            }
            if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                warningTextView.setText(getResources().getString(R.string.do_not_forget_deploy));
                warningTextView.setVisibility(View.VISIBLE);
            }else{
                warningTextView.setText("");
                warningTextView.setVisibility(View.GONE);
            }
            matchdayExpandableListView.addFooterView(footer);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        matchdayExpandableListView.setAdapter(adapter);
        // The interceptor consumes group clicks, so the groups expanded in updateLayout cannot be
        // collapsed by the user.
        matchdayExpandableListView.setOnGroupClickListener(new GroupClickInterceptor());

        previousMatchdayArrowImageView.setOnClickListener(new MatchdaySwitchButtonClickListener());
        nextMatchdayArrowImageView.setOnClickListener(new MatchdaySwitchButtonClickListener());
        matchdayExpandableListView.setOnChildClickListener(new ChallengeClickListener());

        // Must run after setAdapter, because updateLayout reads the adapter back from the list and
        // pushes the held dataset into it.
        updateLayout();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding. Any later call that touches a bound view, such as
        // updateValues after the view is destroyed, would hit stale references.
        unbinder.unbind();
    }

    /**
     * Takes fresh data from the host. It acts only when the number passed equals the number shown,
     * so data for a matchday the user has already stepped away from is ignored. The new dataset
     * must hold at least two groups, because groups 0 and 1 are read.
     */
    public void updateValues(long currentMatchdayStartDateMillis, String currentMatchdayNumber, DashboardActivity.MatchdayStatus currentMatchdayStatus, List<ChallengeListGroup> currentMatchdayDataset, boolean isCurrentMatchdaySwitched) {
        if(this.currentMatchdayNumber.equals(currentMatchdayNumber)) {
            // The date is rebuilt from the millis every time, with no check for a missing value.
            this.currentMatchdayDate = new GregorianCalendar();
            currentMatchdayDate.setTime(new Date(currentMatchdayStartDateMillis));
            isCurrentMatchDay = isCurrentMatchdaySwitched;

            // The change flags are computed before the fields are overwritten, because once the
            // fields are assigned each comparison would see equal values.
            boolean statusChanged = !(this.currentMatchdayStatus.equals(currentMatchdayStatus));
            boolean matchdayNumberChanged = !(this.currentMatchdayNumber.equals(currentMatchdayNumber));
            this.currentMatchdayNumber = currentMatchdayNumber;
            // The dataset counts as changed only by size: the adapter's child counts for groups 0
            // and 1 are compared with the sizes of the new lists. For example, an adapter holding
            // 2 and 3 children against new lists of 2 and 4 gives true, while a same-size swap of
            // items gives false.
            boolean datasetChanged = !(((ChallengeListAdapter) matchdayExpandableListView.getExpandableListAdapter()).getChildrenCount(0) == currentMatchdayDataset.get(0).getItemList().size() && ((ChallengeListAdapter) matchdayExpandableListView.getExpandableListAdapter()).getChildrenCount(1) == currentMatchdayDataset.get(1).getItemList().size());
            this.currentMatchdayDataset = currentMatchdayDataset;
            this.currentMatchdayStatus = currentMatchdayStatus;
            // updateLayout pushes the new dataset into the adapter before updateStatus runs, so
            // the empty checks there read the new child counts.
            updateLayout();
            if (statusChanged || matchdayNumberChanged || datasetChanged) {
                updateStatus();
            }

            // Ends a pull-to-refresh only when onRefresh started one, leaving the spinner alone
            // for updates the fragment did not request.
            if (refreshRequested) {
                swipeRefreshLayout.setRefreshing(false);
                refreshRequested = false;
            }
        }
    }

    /**
     * Refreshes the parts that do not depend on the status: the header date, the adapter's
     * dataset, and the expansion of every group. replaceDataset may show new groups collapsed, so
     * each one is expanded again.
     */
    private void updateLayout() {
        // The date is built as day of month, month name and year. Calendar.MONTH is zero-based, so
        // DateUtils.getMonthNameFromNumber receives 0 to 11. With no date, the text is "----".
        String cachedDateString = currentMatchdayDate != null ? currentMatchdayDate.get(Calendar.DAY_OF_MONTH) + " " + DateUtils.getMonthNameFromNumber(currentMatchdayDate.get(Calendar.MONTH)) + " " + currentMatchdayDate.get(Calendar.YEAR) : "----";
        matchdayLocalizedDateTextView.setText(cachedDateString);
        ChallengeListAdapter adapter = (ChallengeListAdapter) matchdayExpandableListView.getExpandableListAdapter();
        adapter.replaceDataset(currentMatchdayDataset);
        // Expands every group the adapter now reports. Together with GroupClickInterceptor, this
        // keeps the list fully open.
        for(int i=0; i<adapter.getGroupCount(); i++){
            matchdayExpandableListView.expandGroup(i);
        }


    }

    /**
     * Repeats the status branching of onViewCreated on the existing adapter, switching its mode
     * through setMatchDayStatus instead of building a new adapter. It neither adds nor removes the
     * footer, so it only toggles the visibility of a button the list may or may not contain.
     */
    private void updateStatus() {
        ChallengeListAdapter adapter = (ChallengeListAdapter) matchdayExpandableListView.getExpandableListAdapter();
        Locale locale  = Locale.getDefault();
        // Switching on a null enum throws NullPointerException, so currentMatchdayStatus must be
        // set before this is called.
        switch(currentMatchdayStatus) {
            case STATUS_PRE:
                adapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_PRE);
                if(isCurrentMatchDay) {
                    challengeButton.setVisibility(View.VISIBLE);
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }
                } else {
                    challengeButton.setVisibility(View.GONE);
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }
                }
                if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                    warningTextView.setText(getResources().getString(R.string.do_not_forget_deploy));
                    warningTextView.setVisibility(View.VISIBLE);
                }else{
                    warningTextView.setText("");
                    warningTextView.setVisibility(View.GONE);
                }
                break;
            case STATUS_LIVE:
                //STATUS INIZIATO -> Header: "partite in corso - partita x" - barra progressiva partite - no button footer
                adapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_LIVE);
                challengeButton.setVisibility(View.GONE);
                if(isCurrentMatchDay) {
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.ongoing_matchday) + " - " +  getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.ongoing_matchday) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }
                } else {
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° "  + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }
                }
                if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                    warningTextView.setText(getResources().getString(R.string.no_available_matches_current_matchday));
                    warningTextView.setVisibility(View.VISIBLE);
                }else{
                    warningTextView.setText("");
                    warningTextView.setVisibility(View.GONE);
                }
                break;
            case STATUS_POST:
                adapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_POST);
                if(locale.equals(Locale.ENGLISH)){
                    matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                }else {
                    matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                }                challengeButton.setVisibility(View.GONE);
                if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                    warningTextView.setText(getResources().getString(R.string.lineup_not_submitted));
                    warningTextView.setVisibility(View.VISIBLE);
                }else{
                    warningTextView.setText("");
                    warningTextView.setVisibility(View.GONE);
                }
                break;
            case STATUS_NONE:
                    /*STATUS "NONE" -> bisogna controllare la data fine matchday per vedere se è passato:
                    se è passato  -> comportamneto come "TERMINATA"
                    se non è passato -> comporatmento "DA GIOCARE"
                    */
                Calendar nowCalendar = Calendar.getInstance();
                challengeButton.setVisibility(View.GONE);
                // As in onViewCreated, a null currentMatchdayDate makes after return false, so the
                // matchday is handled as upcoming.
                if(nowCalendar.after(currentMatchdayDate)){
                    adapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_POST);
                    if(locale.equals(Locale.ENGLISH)){
                        matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                    }else {
                        matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                    }                    if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                        warningTextView.setText(getResources().getString(R.string.lineup_not_submitted));
                        warningTextView.setVisibility(View.VISIBLE);
                    }else{
                        warningTextView.setText("");
                        warningTextView.setVisibility(View.GONE);
                    }
                } else {
                    // Mode PRE for a matchday whose start is still ahead, which matches the
                    // TYPE_BEFORE adapter that onViewCreated builds in the same case.
                    adapter.setMatchDayStatus(DashboardActivity.MatchdayStatus.STATUS_PRE);
                    if(isCurrentMatchDay){
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " + currentMatchdayNumber);
                        }else {
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.next_match_day_string) + " - " + currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name));
                        }
                    } else {
                        challengeButton.setVisibility(View.GONE);
                        if(locale.equals(Locale.ENGLISH)){
                            matchdayMatchNumberTextView.setText(getResources().getString(R.string.dashboard_home_fragment_matchday_name) + " " +  currentMatchdayNumber);
                        } else {
                            matchdayMatchNumberTextView.setText(currentMatchdayNumber + "° " + getResources().getString(R.string.dashboard_home_fragment_matchday_name)); }
                    }
                    if(adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0 ){
                        warningTextView.setText(getResources().getString(R.string.do_not_forget_deploy));
                        warningTextView.setVisibility(View.VISIBLE);
                    }else{
                        warningTextView.setText("");
                        warningTextView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Any status outside the four handled values stops with an Error, as in
                // onViewCreated.
                throw new Error("Error: listview status not supported");
        }
    }

    /**
     * Anchors a tooltip to the challenge button, so it must run after onViewCreated has found the
     * button. Each call builds a new TooltipWindow and replaces tipWindow. A tap stores the
     * clicked view's tag through TooltipPreferenceUtils and then dismisses the tooltip.
     */
    public void setChallengeTooltip(){
        tipWindow = new TooltipWindow(getActivity());
        tipWindow.setTag("CH");
        tipWindow.setOnClickListener(v -> {
            tooltipPreferenceUtils.setTooltip((String) v.getTag());
            tipWindow.dismissTooltip();
        });

        tipWindow.setAnchor(this.challengeButton);
        tipWindow.setTooltipText(CHALLENGE_TT_TEXT);
        // Shows the tooltip only when the window does not already report it as shown.
        if(!tipWindow.isTooltipShown()){
            tipWindow.showToolTip();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            mListener = (ChallengeFixturesFragmentInteractionListener) context;
        } catch(ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // getActivity can be null while attaching, so the cast is tried only once an activity
            // is present.
            if (getActivity() != null) {
                mListener = (ChallengeFixturesFragmentInteractionListener) getActivity();
            }
        } catch(ClassCastException e){
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener stops callbacks to a detached activity. The click and refresh
        // handlers check for null before using it.
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            this.refreshRequested = true;
            mListener.refreshChallengeFixtures(Integer.parseInt(currentMatchdayNumber));
        }
    }

    /**
     * Applies a newly chosen matchday locally before its data arrives. It sets the date (a null
     * start gives "----"), the current flag and the status, lays out again with the dataset still
     * held, and updates the label when the status or number differs. The number parameter is only
     * compared, never stored.
     */
    private void updateHeader(Date newStartMatchDay, DashboardActivity.MatchdayStatus newMatchdayStatus, boolean isCurrent, String matchDayNumber) {
        this.currentMatchdayDate = null;
        if (newStartMatchDay != null) {
            long asLong = newStartMatchDay.getTime();
            this.currentMatchdayDate = new GregorianCalendar();
            currentMatchdayDate.setTime(new Date(asLong));
        }

        isCurrentMatchDay = isCurrent;
        // Both comparisons run before currentMatchdayStatus is overwritten; otherwise the status
        // would always compare as unchanged.
        boolean statusChanged = !(this.currentMatchdayStatus.equals(newMatchdayStatus));
        boolean matchdayNumerChanged = !(this.currentMatchdayNumber.equals(matchDayNumber));
        this.currentMatchdayStatus = newMatchdayStatus;
        updateLayout();
        if (statusChanged || matchdayNumerChanged) {
            updateStatus();
        }
    }

    /**
     * Returns the number as currently held. The arrow listener changes this value before any new
     * data for that matchday arrives.
     */
    public String getMatchDay() {
        return currentMatchdayNumber;
    }

    /**
     * Steps one matchday back or forward, then updates the header from the local database and asks
     * the host to load that matchday. Nothing happens without a listener.
     */
    private class MatchdaySwitchButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Keeps the number from before the step. It guards the bounds checks below and is
                // what updateHeader compares against.
                String initialMatchdayNumber = currentMatchdayNumber;
                if(v.getId() == previousMatchdayArrowImageView.getId()) {
                    // Steps back only from a positive number other than "1", so the lowest
                    // matchday reachable is 1. For example, "5" becomes "4", while "1" stays "1"
                    // and the same matchday is reloaded.
                    if(currentMatchdayNumber != null && !currentMatchdayNumber.isEmpty() && Integer.parseInt(currentMatchdayNumber) > 0 && !initialMatchdayNumber.equals("1")) {
                        int currMatchday = Integer.parseInt(currentMatchdayNumber);
                        currMatchday--;
                        currentMatchdayNumber = String.valueOf(currMatchday);
                    }
                } else if(v.getId() == nextMatchdayArrowImageView.getId()) {
                    // Steps forward only below "38" and never past today's matchday day from
                    // DateUtils. With today's day 10, a shown "10" would become 11, which is
                    // greater than 10, so the click returns with nothing changed.
                    if (currentMatchdayNumber != null && !currentMatchdayNumber.isEmpty() && Integer.parseInt(currentMatchdayNumber) > 0 && !initialMatchdayNumber.equals("38")) {
                        int currMatchday = Integer.parseInt(currentMatchdayNumber);
                        currMatchday++;

                        if (currMatchday > DateUtils.getCurrentMatchdayWrapper().getMatchday().day) {
                            return;
                        }

                        currentMatchdayNumber = String.valueOf(currMatchday);
                    }
                }
                String currentChampionship = GeneralUtilityClasses.getCurrentChampionship();
                // Looks up the target matchday in the local ActiveAndroid table by championship
                // and day. When no row exists, the click ends here.
                MatchDay nextMatchday = new Select().from(MatchDay.class).where("championship = ? AND day = ?", currentChampionship, Integer.parseInt(currentMatchdayNumber)).executeSingle();
                if(nextMatchday == null) {
                    return;
                }

                MatchdayWrapper todaysMatchDayWrapper = DateUtils.getCurrentMatchdayWrapper();
                DashboardActivity.MatchdayStatus matchdayStatus;
                boolean isCurrentMatchDay = false;
                // The status comes from comparing days with today's matchday. If today's day is
                // 12, a target of 11 gives STATUS_POST, 13 gives STATUS_PRE, and 12 takes today's
                // own status and marks the matchday as current.
                if (nextMatchday.day < todaysMatchDayWrapper.getMatchday().day) {
                    matchdayStatus = DashboardActivity.MatchdayStatus.STATUS_POST;
                } else if (nextMatchday.day > todaysMatchDayWrapper.getMatchday().day) {
                    matchdayStatus = DashboardActivity.MatchdayStatus.STATUS_PRE;
                } else {
                    matchdayStatus = todaysMatchDayWrapper.getStatus();
                    isCurrentMatchDay = true;
                }
                // The matchday's lastDeployDate fills the header date. A null value leaves the
                // header at "----".
                Date lastDeployDate = nextMatchday.lastDeployDate;
                updateHeader(lastDeployDate, matchdayStatus, isCurrentMatchDay, initialMatchdayNumber);
                // Parsing and re-formatting the number sends it in plain form; for example, "07"
                // would be sent as "7".
                mListener.onMatchdaySwitchButtonClicked(String.valueOf(Integer.parseInt(currentMatchdayNumber)));
            }
        }
    }

    /**
     * prevent collapsing of matchday group
     */
    private class GroupClickInterceptor implements ExpandableListView.OnGroupClickListener {
        /**
         * Returning true marks the click as handled, so the list never runs its default collapse
         * or expand for a group.
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return true;
        }
    }

    /**
     * Opens the challenge maker with a plain intent that carries no extras.
     */
    private class ChallengeButtonListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            Intent challengeMaker;
            challengeMaker = new Intent(getActivity(), ChallengeMakerActivity.class);
            startActivity(challengeMaker);
        }
    }

    public enum MatchdaySwitch {
        PREVIOUS,
        NEXT
    }

    /**
     * Opens the match screen for the tapped challenge. The cast assumes every child the adapter
     * returns is a ChallengeListItem.
     */
    private class ChallengeClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Intent viewMatchIntent = new Intent(getActivity(), MatchActivity.class);
            ChallengeListItem clicked = (ChallengeListItem)parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            // Only the match id is passed to MatchActivity, under its EXTRA_MATCH_ID key.
            viewMatchIntent.putExtra(MatchActivity.EXTRA_MATCH_ID, clicked.getMatchId());
            startActivity(viewMatchIntent);
            // Returning true tells the list the child click was handled.
            return true;
        }
    }
}
