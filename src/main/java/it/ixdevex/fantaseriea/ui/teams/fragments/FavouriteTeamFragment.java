/*
 * Shows a selectable list of team choices passed in through the arguments, optionally with a
 * non-clickable header row, and reports the user's choice and swipe-to-refresh requests to the
 * host activity, which must implement the listener interface. newInstance packs the list and the
 * header flag, onCreate reads them back, onCreateView binds the views, and onViewCreated adds the
 * header, the adapter and the listeners. The adapter keeps the selection, and the menu action
 * passes the selected id on. onRefreshCompleted swaps the data only when it is flagged as updated,
 * and it always stops the spinner.
 */
package it.ixdevex.fantaseriea.ui.teams.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.base.RefreshableFragment;
import it.ixdevex.fantaseriea.datamodel.FavouriteTeamChoice;
import it.ixdevex.fantaseriea.ui.teams.interfaces.FavouriteTeamFragmentInteractionListener;
import it.ixdevex.fantaseriea.ui.teams.listadapters.FavouriteTeamListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment displaying a {@link ListView} showing the list of {@code FavouriteTeamChoice} elements.
 * An optional header layout can be shown above the list.
 */
public class FavouriteTeamFragment extends RefreshableFragment {

	public static final String ARG_TEAMS_LIST = "FavouriteTeamFragment.ARG_TEAMS_LIST";
	public static final String ARG_SHOW_UPPER_LAYOUT = "FavouriteTeamFragment.ARG_SHOW_UPPER_LAYOUT";
	public static final String TAG = "FavouriteTeamFragment.TAG";

	@BindView(R.id.fragment_favourite_team_listview)
	ListView mListView;
	@BindView(R.id.fragment_favourite_team_refreshable_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	Unbinder unbinder;

	private List<FavouriteTeamChoice> mDataset;
	private boolean showUpperLayout;
	private FavouriteTeamFragmentInteractionListener mListener;


	public FavouriteTeamFragment() {
		super();
	}

	/**
	 * The list is stored as parcelables next to the header flag so both can be read back in
	 * onCreate, including after the fragment is recreated.
	 */
	public static FavouriteTeamFragment newInstance(ArrayList<FavouriteTeamChoice> entries, boolean showUpperLayout) {
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_TEAMS_LIST, entries);
		args.putBoolean(ARG_SHOW_UPPER_LAYOUT, showUpperLayout);
		FavouriteTeamFragment fragment = new FavouriteTeamFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle receivedArgs = getArguments();
		// Relies on the arguments set by newInstance, because without them getArguments returns
		// null.
		mDataset = receivedArgs.getParcelableArrayList(ARG_TEAMS_LIST);
		showUpperLayout = receivedArgs.getBoolean(ARG_SHOW_UPPER_LAYOUT);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_favourite_team, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (showUpperLayout) {
			View headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_favourite_team_list_header, null);
			// A header makes the ListView wrap the adapter, so the lookups below unwrap it.
			// Passing false for isSelectable keeps the header from being clickable.
			mListView.addHeaderView(headerView, null, false);
		}
		FavouriteTeamListAdapter adapter = new FavouriteTeamListAdapter(getActivity(), mDataset);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ListItemClickListener());
		mSwipeRefreshLayout.setOnRefreshListener(new RefreshRequestListener());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_fragment_favourite_team, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_favourite_team_selected:
				if (mListener != null) {
					String selectedItemId;
					// With a header, getAdapter returns the wrapper, so the list adapter must be
					// taken through getWrappedAdapter, and a direct cast would fail.
					if (mListView.getHeaderViewsCount() != 0) {
						selectedItemId = ((FavouriteTeamListAdapter) ((WrapperListAdapter) mListView.getAdapter()).getWrappedAdapter()).getSelectedItemId();
					} else {
						selectedItemId = ((FavouriteTeamListAdapter) mListView.getAdapter()).getSelectedItemId();
					}
					mListener.OnFavouriteTeamSelected(selectedItemId);
				}
				// Reported as handled even without a listener, so the event goes no further.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Both attach overloads set the listener, so hosts calling either are covered. A host that
	 * lacks the interface gets a ClassCastException naming it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (getActivity() != null) {
				mListener = (FavouriteTeamFragmentInteractionListener) getActivity();
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement FavouriteTeamFragmentInteractionListener");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (FavouriteTeamFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FavouriteTeamFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Both the menu handler and the refresh handler check for null, so nothing is sent after
		// detach.
		mListener = null;
	}

	@Override
	public void onRefreshCompleted(List<? extends Object> data, boolean isAppUpdated) {
		// Assumes the refreshed data holds FavouriteTeamChoice items. The new adapter resets any
		// selection, and mDataset follows so that a recreated view shows the new list.
		if (isAppUpdated) {
			FavouriteTeamListAdapter adapter = new FavouriteTeamListAdapter(getActivity(), (List<FavouriteTeamChoice>) data);
			mDataset = (List<FavouriteTeamChoice>) data;
			mListView.setAdapter(adapter);
		}
		// Runs whether or not the data changed, so the spinner always stops.
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Marks the clicked team as the selected one, skipping any header view.
	 */
	private class ListItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FavouriteTeamListAdapter adapter;
			if (mListView.getHeaderViewsCount() != 0) {
				adapter = ((FavouriteTeamListAdapter) ((WrapperListAdapter) mListView.getAdapter()).getWrappedAdapter());
			} else {
				adapter = ((FavouriteTeamListAdapter) mListView.getAdapter());
			}
			// Positions count header rows, so the header count is subtracted: with one header, a
			// click at position 3 selects item 2.
			adapter.setItemSelected(position - mListView.getHeaderViewsCount());
		}
	}

	/**
	 * Forwards swipe-to-refresh requests to the listener.
	 */
	private class RefreshRequestListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			if (mListener != null) {
				mListener.onFavouriteTeamsListRefreshRequested();
			}
		}
	}
}
