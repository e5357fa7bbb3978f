package it.ixdevex.fantaseriea.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.BaseFragment;
import it.ixdevex.fantaseriea.ui.home.adapters.OtherExpandableListAdapter;
import it.ixdevex.fantaseriea.ui.home.interfaces.MoreFragmentInteractionListener;

/**
 * The "More" tab of the dashboard (tab 4): a two-section list built by OtherExpandableListAdapter,
 * with the user's settings first (notifications, profile) and the help pages after (prizes,
 * support, regulations, quick guide, terms and conditions, privacy, system status). Tapping an
 * entry asks the host, through MoreFragmentInteractionListener, to open the matching screen.
 * <p>
 * The positions below follow the adapter's icons and must follow the order of the entries of
 * R.array.fragment_other_section_one_entries and R.array.fragment_other_section_two_entries.
 */
public class MoreFragment extends BaseFragment {

    /** Profile section: notification settings. */
    private static final int PROFILE_NOTIFICATIONS_POSITION = 0;
    /** Profile section: profile settings. */
    private static final int PROFILE_SETTINGS_POSITION = 1;
    /** Profile section: TimCoin shop (the adapter has its icon; shown only if the section counts it). */
    private static final int PROFILE_TIMCOIN_SHOP_POSITION = 2;

    private static final int HELP_PRIZES_POSITION = 0;
    private static final int HELP_SUPPORT_POSITION = 1;
    private static final int HELP_REGULATIONS_POSITION = 2;
    private static final int HELP_QUICK_GUIDE_POSITION = 3;
    private static final int HELP_TERMS_POSITION = 4;
    private static final int HELP_PRIVACY_POSITION = 5;
    private static final int HELP_SYSTEM_STATUS_POSITION = 6;

    @BindView(R.id.fragment_more_expandable_list)
    ExpandableListView mExpandableListView;

    private Unbinder mUnbinder;

    private MoreFragmentInteractionListener mListener;

    public MoreFragment() {
    }

    /**
     * The fragment takes no arguments; the factory matches the other dashboard tabs.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OtherExpandableListAdapter adapter = new OtherExpandableListAdapter();
        mExpandableListView.setAdapter(adapter);

        // Both sections stay open: a tap on a section title does not collapse it.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        mExpandableListView.setOnChildClickListener(new MoreItemClickListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof MoreFragmentInteractionListener) {
            mListener = (MoreFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void initToolbar() {
    }

    /**
     * Maps a tapped entry to the host method that opens its screen.
     */
    private class MoreItemClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (mListener == null) {
                return false;
            }

            if (groupPosition == OtherExpandableListAdapter.PROFILE_GROUP_POSITION) {
                switch (childPosition) {
                    case PROFILE_NOTIFICATIONS_POSITION:
                        mListener.showNotificationOptions();
                        return true;
                    case PROFILE_SETTINGS_POSITION:
                        mListener.showProfileSettings();
                        return true;
                    case PROFILE_TIMCOIN_SHOP_POSITION:
                        mListener.showTimCoinPurchase();
                        return true;
                }
            } else if (groupPosition == OtherExpandableListAdapter.HELP_GROUP_POSITION) {
                switch (childPosition) {
                    case HELP_PRIZES_POSITION:
                        mListener.showPrizesContent();
                        return true;
                    case HELP_SUPPORT_POSITION:
                        mListener.showSupportContent();
                        return true;
                    case HELP_REGULATIONS_POSITION:
                        mListener.showRegulationsContent();
                        return true;
                    case HELP_TERMS_POSITION:
                        mListener.showTermsAndConditionsContent();
                        return true;
                    case HELP_PRIVACY_POSITION:
                        mListener.showPrivacyContent();
                        return true;
                    case HELP_QUICK_GUIDE_POSITION:
                        mListener.showQuickGuideContent();
                        return true;
                    case HELP_SYSTEM_STATUS_POSITION:
                        mListener.showSystemStatusContent();
                        return true;
                }
            }
            return false;
        }
    }
}
