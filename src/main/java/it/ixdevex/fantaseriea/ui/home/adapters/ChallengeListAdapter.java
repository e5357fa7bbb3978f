/*
 * Feeds an ExpandableListView with challenge groups, each holding match rows or notification
 * cards, and draws them according to the matchday phase held in type. Groups come from mDataset.
 * getGroupView draws a header for each group that has a name and items, while getChildView picks a
 * layout from the child's class and, for match rows, from type. Before the match only names and
 * badges show; while live and after the match, the parsed scores drive colors, a balance bar, a
 * result symbol and an outcome text, and after the match the share icons post ShareEvent objects
 * on the default EventBus. setMatchDayStatus and replaceDataset change this shared state and call
 * notifyDataSetChanged so the list rebinds its visible views.
 */
package it.ixdevex.fantaseriea.ui.home.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.datamodel.ChallengeListGroup;
import it.ixdevex.fantaseriea.datamodel.ChallengeListItem;
import it.ixdevex.fantaseriea.datamodel.ChallengeNotificationListItem;
import it.ixdevex.fantaseriea.ui.home.DashboardActivity;
import it.ixdevex.fantaseriea.ui.home.events.ShareEvent;

import java.util.List;
import java.util.Locale;

/**
 * This is the adapter that manages data for the Challenge List
 */
public class ChallengeListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Inflater taken once from the application context in the constructor and reused for every
	 * header, match row and notification card.
	 */
	private LayoutInflater mLayoutInflater;

	/**
	 * The data set on which the adapter works
	 */
	private List<ChallengeListGroup> mDataset;

	/**
	 * The value that determines the type of list to generate
	 */
	private ChallengeListType type;

	/**
	 * Public constructor
	 * @param myDataset The data set for the adapter
	 * @param setType The type of list that this adapter will build
	 */
	public ChallengeListAdapter(List<ChallengeListGroup> myDataset, ChallengeListType setType)
	{
		// App.getContext() supplies the Context here, so the adapter holds no Activity; the
		// inflater is always used with the parent passed to each view call.
		mLayoutInflater = (LayoutInflater)App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The list is kept by reference, not copied, so changes the caller makes to it appear on
		// the next rebind; replaceDataset swaps it wholesale.
		mDataset = myDataset;
		// Chooses which layout getChildView fills for match rows until setMatchDayStatus changes
		// it; a null type makes the enum switch in getChildView throw NullPointerException.
		type = setType;
	}

	@Override
	public int getGroupCount()
	{
		// One group per list entry, including null or empty entries; getGroupView turns those into
		// blank placeholders instead of dropping them, so positions stay aligned with mDataset.
		return mDataset.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Unlike getChild, this guards against a position past the end, a null group and a null
		// item list, reporting 0 children in each case. Example: a group whose getItemList()
		// returns null yields 0, so no rows are requested for it.
		if(groupPosition < mDataset.size() && mDataset.get(groupPosition) != null && mDataset.get(groupPosition).getItemList() != null)
			return mDataset.get(groupPosition).getItemList().size();
		else return 0;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		// Returns the raw entry, which may be null; getGroupView checks for that before reading
		// it.
		return mDataset.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// No bounds or null checks here; callers rely on getChildrenCount, which already reports 0
		// for a null group or a null item list.
		return mDataset.get(groupPosition).getItemList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Every group reports id 0, and hasStableIds returns false, so the list is told these ids
		// do not identify groups across data changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids are likewise all 0.
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	/**
	 * This method is used to get a group view
	 * @param groupPosition The position of the group in the list
	 * @param isExpanded Is the group currently expanded
	 * @param convertView A view to be reused
	 * @param parent The parent view group
	 * @return The view associated to the group
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		/* Build group view */
		ChallengeGroupViewHolder groupViewHolder;

		// An empty FrameLayout is the placeholder built below for groups without a name or items;
		// dropping it forces a real header to be inflated instead of reading a holder whose views
		// are all null.
		if(convertView instanceof FrameLayout)
			convertView = null;

		ChallengeListGroup challengeGroup = (ChallengeListGroup)getGroup(groupPosition);

		// A header is drawn only when the group exists, has a non-empty name and a non-empty item
		// list. Example: a named group with zero items falls through to the placeholder branch.
		if(challengeGroup != null && challengeGroup.getGroupName() != null && !challengeGroup.getGroupName().isEmpty() && challengeGroup.getItemList() != null && !challengeGroup.getItemList().isEmpty())
		{
			if(convertView == null)
			{
				/* Initialize the View */
				convertView = mLayoutInflater.inflate(R.layout.fixtures_list_group, parent, false);

				groupViewHolder = new ChallengeGroupViewHolder();

				/* Initialize Views pointers */
				groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.fragment_more_list_group_section_title);
				groupViewHolder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_more_list_group_outer_layout);
				groupViewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.fixtures_list_group_container_layout);

				// The holder goes into the tag so the else branch can recover it when this view
				// comes back as convertView.
				convertView.setTag(groupViewHolder);
			}
			else
			{
				// A convertView reaching this point is never the FrameLayout placeholder, which
				// was cleared above, so its tag is a holder filled by the inflate branch.
				groupViewHolder = (ChallengeGroupViewHolder) convertView.getTag();
			}

			if(challengeGroup.getGroupName() != null && !challengeGroup.getGroupName().isEmpty())
			{
				// Made visible explicitly on every bind instead of relying on the state of the
				// recycled view.
				groupViewHolder.containerLayout.setVisibility(View.VISIBLE);

				/* Set values to fields */
				groupViewHolder.groupName.setText(challengeGroup.getGroupName());
				// Bold, all-caps styling is applied in code on each bind, so the letter case of
				// the name in the data does not change how it is displayed.
				groupViewHolder.groupName.setTypeface(null, Typeface.BOLD);
				groupViewHolder.groupName.setAllCaps(true);
			}
		}
		else
		{
			// Placeholder for a null, unnamed or empty group. Its tag is a holder with every field
			// null, and the instanceof check above keeps it from being reused as a real header.
			convertView = new FrameLayout(App.getContext());
			convertView.setTag(new ChallengeGroupViewHolder());
		}

		return convertView;
	}

	/**
	 * This method returns a child view for a specific position
	 * @param groupPosition The position of this child group in the group list
	 * @param childPosition The position of the child in the child group
	 * @param isLastChild Is this the last child of child group
	 * @param convertView A view to be reused
	 * @param parent The parent view group
	 * @return The child view
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		/* Build child view */
		ChallengeViewHolder itemViewHolder;
		// Only one of the two holders is set, depending on the class of the child.
		ChallengeNotificationViewHolder notificationViewHolder;

		// Holds the view to return; each of the three branches below assigns it.
		View newConvertView;

		// The class of the child object picks the layout, not its position: ChallengeListItem gets
		// a match row, ChallengeNotificationListItem gets a notification card, and any other
		// object returns the given convertView, which may be null.
		if(getChild(groupPosition, childPosition) instanceof ChallengeListItem)
		{
			ChallengeListItem challengeItem = (ChallengeListItem)getChild(groupPosition, childPosition);

			// Same holder pattern as the header: the thirteen views of a match row are looked up
			// once per inflated row and cached in its tag.
			if(convertView == null)
			{
				/* Initialize the View */
				convertView = mLayoutInflater.inflate(R.layout.fragment_home_list_item, parent, false);

				itemViewHolder = new ChallengeViewHolder();

				/* Initialize Views pointers
					This is common to all types.
					The views that are not used will be set to GONE.
				 */
				itemViewHolder.homeTeamLogo = (ImageView) convertView.findViewById(R.id.fragment_home_list_item_home_team_badge_imageview);
				itemViewHolder.homeTeamName = (TextView) convertView.findViewById(R.id.fragment_home_list_item_home_team_textview);
				itemViewHolder.homeTeamScore = (TextView) convertView.findViewById(R.id.fragment_home_list_item_home_team_score_textview);
				itemViewHolder.awayTeamLogo = (ImageView) convertView.findViewById(R.id.fragment_home_list_item_away_team_badge_imageview);
				itemViewHolder.awayTeamScore = (TextView) convertView.findViewById(R.id.fragment_home_list_item_away_team_score_textview);
				itemViewHolder.awayTeamName = (TextView) convertView.findViewById(R.id.fragment_home_team_list_away_team_textview);
				itemViewHolder.scoreBalanceBar = (ProgressBar) convertView.findViewById(R.id.fragment_home_list_item_balance_bar);
				itemViewHolder.resultContainer = (LinearLayout) convertView.findViewById(R.id.fragment_home_list_item_extended_container);
				itemViewHolder.resultExtendedText = (TextView) convertView.findViewById(R.id.fragment_home_list_item_extended_result_textview);
				itemViewHolder.resultSymbol = (ImageView) convertView.findViewById(R.id.fragment_home_list_item_result_imageview);
				itemViewHolder.facebookShare = (ImageView) convertView.findViewById(R.id.fragment_home_list_item_share_facebook);
				itemViewHolder.twitterShare = (ImageView) convertView.findViewById(R.id.fragment_home_list_item_share_twitter);
				itemViewHolder.outcomeTextView = (TextView) convertView.findViewById(R.id.fragment_home_list_item_result_outcome_textview);

				convertView.setTag(itemViewHolder);
			}
			else
			{
				// Precondition: a convertView handed back for a match row carries a
				// ChallengeViewHolder tag, since the tag is cast directly.
				itemViewHolder = (ChallengeViewHolder) convertView.getTag();
			}

			/* Set values to fields */
			switch(type)
			{
				// Before kickoff only the two names and badges show. Scores, balance bar, outcome
				// and result container are hidden, because a recycled row may come from a live or
				// finished layout where they were visible.
				case TYPE_BEFORE:

					// Show Views that are used in this specific layout only
					itemViewHolder.homeTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamScore.setVisibility(View.GONE);
					itemViewHolder.awayTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamScore.setVisibility(View.GONE);
					itemViewHolder.scoreBalanceBar.setVisibility(View.GONE);
					itemViewHolder.outcomeTextView.setVisibility(View.GONE);
					itemViewHolder.resultContainer.setVisibility(View.GONE);

					// Set values to views that are in use in this layout only
					itemViewHolder.homeTeamName.setText(challengeItem.getHomeTeamName());
					itemViewHolder.awayTeamName.setText(challengeItem.getAwayTeamName());

					// Picasso shows the empty shield drawable while the badge loads and also if
					// the load fails, scaled to the badge dimension on both sides. Binding into a
					// recycled ImageView replaces any earlier request made for it.
					Picasso.with(App.getContext())
							.load(challengeItem.getHomeTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.homeTeamLogo);

					Picasso.with(App.getContext())
							.load(challengeItem.getAwayTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.awayTeamLogo);

					break;

				// While live every view shows except the share icons; the current scores decide
				// the colors, bar, symbol and outcome text.
				case TYPE_PROGRESS:

					// Show Views that are used in this specific layout only
					itemViewHolder.homeTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamScore.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamScore.setVisibility(View.VISIBLE);
					itemViewHolder.scoreBalanceBar.setVisibility(View.VISIBLE);
					itemViewHolder.resultContainer.setVisibility(View.VISIBLE);
					itemViewHolder.outcomeTextView.setVisibility(View.VISIBLE);

					// Set values to views that are in use in this layout only
					itemViewHolder.homeTeamName.setText(challengeItem.getHomeTeamName());
					itemViewHolder.homeTeamScore.setText(challengeItem.getHomeTeamScore());
					itemViewHolder.awayTeamName.setText(challengeItem.getAwayTeamName());
					itemViewHolder.awayTeamScore.setText(challengeItem.getAwayTeamScore());
					// Share icons stay hidden while the match is live; TYPE_AFTER shows them again
					// on the same recycled row.
					itemViewHolder.facebookShare.setVisibility(View.GONE);
					itemViewHolder.twitterShare.setVisibility(View.GONE);

					// Scores arrive as strings and are parsed for comparison; a value that is not
					// a number makes Float.parseFloat throw NumberFormatException, which
					// propagates out of getChildView.
					float homeTeamScore = Float.parseFloat(challengeItem.getHomeTeamScore());
					float awayTeamScore = Float.parseFloat(challengeItem.getAwayTeamScore());

					// The bar spans the combined score and its progress, set after the branches,
					// is the home score, so the filled part is the home team's share. Example:
					// 72.5 and 68 give max (int)140.5 = 140 and progress 72, about 51 percent.
					itemViewHolder.scoreBalanceBar.setMax((int)(homeTeamScore + awayTeamScore));

					// Ties also get the home-winning bar drawable; only a strictly higher away
					// score switches to the away drawable.
					if(homeTeamScore >= awayTeamScore)
					{
						itemViewHolder.scoreBalanceBar.setProgressDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_home_winning));

						// The strict comparison separates a home lead from a draw, which gets gray
						// scores and the equals symbol.
						if(homeTeamScore > awayTeamScore)
						{
							// Home team winning!
							itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));
							itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

							// Home team selected
							if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
							{
								// getmUserTeam() tells which side the user backed; the text, color
								// and arrow follow that side's standing, not the home team's.
								itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.winning));
								itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

								// Only the leading side's outcome gets a literal plus sign; losing
								// and drawn outcomes are printed as stored. Example: a home
								// outcome of 3 shows +3 followed by the localized points string.
								itemViewHolder.outcomeTextView.setText("+" + challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

								Picasso.with(App.getContext())
										.load(R.drawable.arrow_up)
										.into(itemViewHolder.resultSymbol);
							}
							else
							{
								// Away team selected
								itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.losing));
								itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

								// Shown as stored, with no plus sign, followed by the localized
								// points string.
								itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

								Picasso.with(App.getContext())
										.load(R.drawable.arrow_down)
										.into(itemViewHolder.resultSymbol);
							}
						}
						else
						{
							// Draw
							itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));
							// In a draw both scores and the outcome are gray, and the outcome is
							// taken from whichever side the user backed.
							itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.tying));

							if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
								itemViewHolder.outcomeTextView.setText(challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));
							else
								itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							Picasso.with(App.getContext())
									.load(R.drawable.ic_equals)
									.into(itemViewHolder.resultSymbol);
						}
					}
					else
					{
						// Away team is leading the challenge
						itemViewHolder.scoreBalanceBar.setProgressDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_away_winning));
						// Away leading mirrors the home-leading branch: colors are swapped, and
						// the backed side decides between the up and the down arrow.
						itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));
						itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

						// Home team selected
						if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
						{
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.losing));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

							itemViewHolder.outcomeTextView.setText(challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

							Picasso.with(App.getContext())
									.load(R.drawable.arrow_down)
									.into(itemViewHolder.resultSymbol);
						}
						else
						{
							// Away team selected
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.winning));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

							itemViewHolder.outcomeTextView.setText("+" + challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							Picasso.with(App.getContext())
									.load(R.drawable.arrow_up)
									.into(itemViewHolder.resultSymbol);
						}
					}

					// Update progress bar
					itemViewHolder.scoreBalanceBar.setProgress((int) homeTeamScore);

					Picasso.with(App.getContext())
							.load(challengeItem.getHomeTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.homeTeamLogo);

					Picasso.with(App.getContext())
							.load(challengeItem.getAwayTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.awayTeamLogo);

					break;

				// After the match the layout matches the live one, but the share icons show. The
				// first comparison sets the score colors, bar drawable and symbol. A second pass
				// on the backed side then sets the final result text, the outcome and the share
				// handlers.
				case TYPE_AFTER:

					// Show Views that are used in this specific layout only
					itemViewHolder.homeTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.homeTeamScore.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamLogo.setVisibility(View.VISIBLE);
					itemViewHolder.outcomeTextView.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamName.setVisibility(View.VISIBLE);
					itemViewHolder.awayTeamScore.setVisibility(View.VISIBLE);
					itemViewHolder.scoreBalanceBar.setVisibility(View.VISIBLE);
					itemViewHolder.resultContainer.setVisibility(View.VISIBLE);

					// Set values to views that are in use in this layout only
					itemViewHolder.homeTeamName.setText(challengeItem.getHomeTeamName());
					itemViewHolder.homeTeamScore.setText(challengeItem.getHomeTeamScore());
					itemViewHolder.awayTeamName.setText(challengeItem.getAwayTeamName());
					itemViewHolder.awayTeamScore.setText(challengeItem.getAwayTeamScore());
					// Shown again here because the live layout may have hidden them on this
					// recycled row.
					itemViewHolder.facebookShare.setVisibility(View.VISIBLE);
					itemViewHolder.twitterShare.setVisibility(View.VISIBLE);

					// Parsed the same way as in the live case, with the same NumberFormatException
					// on a value that is not a number.
					float homeTeamFinalScore = Float.parseFloat(challengeItem.getHomeTeamScore());
					float awayTeamFinalScore = Float.parseFloat(challengeItem.getAwayTeamScore());

					// Same bar arithmetic as the live case: the max is the truncated sum, and the
					// progress is the truncated home score.
					itemViewHolder.scoreBalanceBar.setMax((int)(homeTeamFinalScore + awayTeamFinalScore));

					if(homeTeamFinalScore >= awayTeamFinalScore)
					{
						itemViewHolder.scoreBalanceBar.setProgressDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_home_winning));

						if(homeTeamFinalScore > awayTeamFinalScore)
						{
							// Home team winning!
							itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));
							itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

							// Home team selected
							if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
							{
								itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.winning));
								itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

								itemViewHolder.outcomeTextView.setText("+" + challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

								Picasso.with(App.getContext())
										.load(R.drawable.arrow_up)
										.into(itemViewHolder.resultSymbol);
							}
							else
							{
								// Away team selected
								itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.losing));
								itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

								itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

								Picasso.with(App.getContext())
										.load(R.drawable.arrow_down)
										.into(itemViewHolder.resultSymbol);
							}
						}
						else
						{
							// Draw
							itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));
							itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.tying));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
								itemViewHolder.outcomeTextView.setText(challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));
							else
								itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							Picasso.with(App.getContext())
									.load(R.drawable.ic_equals)
									.into(itemViewHolder.resultSymbol);
						}
					}
					else
					{
						// Away team is leading the challenge
						itemViewHolder.scoreBalanceBar.setProgressDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.match_balance_bar_away_winning));
						// The arrow symbol points down if the home team was selected and up if the
						// away team was selected.
						itemViewHolder.homeTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));
						itemViewHolder.awayTeamScore.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

						// For an away lead only the symbol is chosen here; the result text and
						// outcome for this case come from the second pass below.
						Picasso.with(App.getContext())
								.load(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME) ? R.drawable.arrow_down : R.drawable.arrow_up)
								.into(itemViewHolder.resultSymbol);
					}

					// Update progress bar
					itemViewHolder.scoreBalanceBar.setProgress((int) homeTeamFinalScore);

					// Home team selected
					if(challengeItem.getmUserTeam().equals(ChallengeListItem.UserTeam.HOME))
					{
						// Second pass, user backed home. Its texts overwrite any set in the first
						// pass because they run later. Each branch also replaces both share click
						// listeners, so a recycled row does not keep another match's handler.
						if(homeTeamFinalScore > awayTeamFinalScore)
						{
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_won));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

							itemViewHolder.outcomeTextView.setText("+" + challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

							// The lambda captures this row's challengeItem. On tap it joins
							// message_1, won, message_2 and the away team's name with single
							// spaces, then posts a ShareEvent tagged facebook with the match id.
							itemViewHolder.facebookShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.won))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getAwayTeamName());

								ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});

							// Same message as the Facebook handler, posted with the twitter tag.
							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.won))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getAwayTeamName());

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
						else if(homeTeamFinalScore == awayTeamFinalScore)
						{
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_tied));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							// A drawn outcome is printed without a plus sign, in gray.
							itemViewHolder.outcomeTextView.setText(challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

							itemViewHolder.facebookShare.setOnClickListener(v -> {
								// Draw message: the first draw string, a space, then the
								// opponent's name.
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_draw_share_message_one));
								sb.append(" ");
								sb.append(challengeItem.getAwayTeamName());

								// Locale.equals also compares country and variant, so only a
								// default locale of plain en with no country appends the second
								// part; en_US, for one, does not.
								if (Locale.getDefault().equals(Locale.ENGLISH)){
									sb.append(" ");
									sb.append(App.getContext().getString(R.string.post_match_draw_share_message_two));
								}

								ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});

							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_draw_share_message_one));
								sb.append(" ");
								sb.append(challengeItem.getAwayTeamName());

								if (Locale.getDefault().equals(Locale.ENGLISH)){
									sb.append(" ");
									sb.append(App.getContext().getString(R.string.post_match_draw_share_message_two));
								}

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
						else
						{
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_lost));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

							itemViewHolder.outcomeTextView.setText(challengeItem.getHomeTeamOutcome() + " " + App.getContext().getString(R.string.points));

							// Anonymous class rather than a lambda, with the same behavior:
							// message_1, lost, message_2 and the away team's name.
							itemViewHolder.facebookShare.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
											.append(App.getContext().getString(R.string.lost))
											.append(" ")
											.append(App.getContext().getString(R.string.post_match_share_message_2))
											.append(" ")
											.append(challengeItem.getAwayTeamName());

									ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
									EventBus.getDefault().post(event);
								}
							});

							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.lost))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getAwayTeamName());

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
					}
					else
					{
						// Away team selected
						if(homeTeamFinalScore > awayTeamFinalScore)
						{
							// User backed away: every share message here names the home team as
							// the opponent, and the outcome comes from getAwayTeamOutcome.
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_lost));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_red));

							itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							itemViewHolder.facebookShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.lost))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getHomeTeamName());

								ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});

							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.lost))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getHomeTeamName());

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
						else if(homeTeamFinalScore == awayTeamFinalScore)
						{
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_tied));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_gray));

							itemViewHolder.outcomeTextView.setText(challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							itemViewHolder.facebookShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_draw_share_message_one));
								sb.append(" ");
								sb.append(challengeItem.getHomeTeamName());

								if (Locale.getDefault().equals(Locale.ENGLISH)){
									sb.append(" ");
									sb.append(App.getContext().getString(R.string.post_match_draw_share_message_two));
								}

								ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});

							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_draw_share_message_one));
								sb.append(" ");
								sb.append(challengeItem.getHomeTeamName());

								if (Locale.getDefault().equals(Locale.ENGLISH)){
									sb.append(" ");
									sb.append(App.getContext().getString(R.string.post_match_draw_share_message_two));
								}

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
						else
						{
							// The away side won, so the outcome gets the plus sign and green, and
							// the share text uses won.
							itemViewHolder.resultExtendedText.setText(App.getContext().getResources().getString(R.string.match_result_won));
							itemViewHolder.outcomeTextView.setTextColor(ContextCompat.getColor(App.getContext(), R.color.fanta_green));

							itemViewHolder.outcomeTextView.setText("+" + challengeItem.getAwayTeamOutcome() + " " + App.getContext().getString(R.string.points));

							itemViewHolder.facebookShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.won))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getHomeTeamName());

								ShareEvent event = new ShareEvent("facebook", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});

							itemViewHolder.twitterShare.setOnClickListener(v -> {
								StringBuilder sb = new StringBuilder(App.getContext().getString(R.string.post_match_share_message_1)).append(" ")
										.append(App.getContext().getString(R.string.won))
										.append(" ")
										.append(App.getContext().getString(R.string.post_match_share_message_2))
										.append(" ")
										.append(challengeItem.getHomeTeamName());

								ShareEvent event = new ShareEvent("twitter", sb.toString(),challengeItem.getMatchId());
								EventBus.getDefault().post(event);
							});
						}
					}

					// In every phase the badges are loaded last, with the same Picasso settings as
					// in the other cases.
					Picasso.with(App.getContext())
							.load(challengeItem.getHomeTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.homeTeamLogo);

					Picasso.with(App.getContext())
							.load(challengeItem.getAwayTeamBadgeUrl())
							.resizeDimen(R.dimen.fragment_home_list_item_badge_width_height, R.dimen.fragment_home_list_item_badge_width_height)
							.placeholder(R.drawable.scudetto_vuoto)
							.error(R.drawable.scudetto_vuoto)
							.into(itemViewHolder.awayTeamLogo);

					break;

				default:
					// All three types are handled above, so this runs only if a ChallengeListType
					// is added without a case; Error is unchecked and propagates out of
					// getChildView.
					throw new Error("Case not covered");
			}

			newConvertView = convertView;
		}
		else if(getChild(groupPosition, childPosition) instanceof ChallengeNotificationListItem)
		{
			ChallengeNotificationListItem challengeNotificationItem = (ChallengeNotificationListItem)getChild(groupPosition, childPosition);

			if(convertView == null)
			{
				// Notification rows use their own layout and holder; on each bind only the message
				// text is written.
				convertView = mLayoutInflater.inflate(R.layout.fragment_home_challenge_notification_list_item, parent, false);

				notificationViewHolder = new ChallengeNotificationViewHolder();

				notificationViewHolder.notificationCardView = (CardView) convertView.findViewById(R.id.fragment_home_challenge_notification_list_item_outer_container);
				notificationViewHolder.notificationBadgeImageView = (ImageView) convertView.findViewById(R.id.fragment_home_challenge_notification_list_item_badge_image);
				notificationViewHolder.notificationRemoveImageView = (ImageView) convertView.findViewById(R.id.fragment_home_challenge_notification_list_item_remove_image);
				notificationViewHolder.notificationTextView = (TextView) convertView.findViewById(R.id.fragment_home_challenge_notification_list_item_text);

				convertView.setTag(notificationViewHolder);
			}
			else
			{
				notificationViewHolder = (ChallengeNotificationViewHolder)convertView.getTag();
			}

			notificationViewHolder.notificationTextView.setText(challengeNotificationItem.getNotificationMessage());

			newConvertView = convertView;
		}
		else newConvertView = convertView;

		return newConvertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child, whether a match row or a notification, reports itself selectable to the
		// list.
		return true;
	}

	public void replaceDataset(List<ChallengeListGroup> setDataset)
	{
		// Replaces the reference rather than copying. notifyDataSetChanged makes the list query
		// the counts again and rebuild its visible views from the new list.
		mDataset = setDataset;
		notifyDataSetChanged();
	}

	/**
	 * Updates the adapter's view to reflect the new match status
	 * @param status The match day status
	 */
	public void setMatchDayStatus(DashboardActivity.MatchdayStatus status)
	{
		// Maps each matchday status to one list type. A status not listed leaves type unchanged,
		// and a null status makes the enum switch throw NullPointerException.
		switch(status)
		{
			case STATUS_PRE:
				type = ChallengeListType.TYPE_BEFORE;
				break;

			case STATUS_LIVE:
				type = ChallengeListType.TYPE_PROGRESS;
				break;

			case STATUS_POST:
				type = ChallengeListType.TYPE_AFTER;
				break;
		}

		// Notifies even when the type is unchanged, so every visible row is redrawn in the current
		// phase's layout.
		notifyDataSetChanged();
	}

	public DashboardActivity.MatchdayStatus getCurrentMatchDayStatus()
	{
		// Inverse of setMatchDayStatus, so setMatchDayStatus(getCurrentMatchDayStatus()) leaves
		// type as it was.
		switch(type)
		{
			case TYPE_BEFORE:
				return DashboardActivity.MatchdayStatus.STATUS_PRE;

			case TYPE_PROGRESS:
				return DashboardActivity.MatchdayStatus.STATUS_LIVE;

			case TYPE_AFTER:
				return DashboardActivity.MatchdayStatus.STATUS_POST;

			default:
				// Reached only by an enum constant added later without a case here.
				throw new Error("Error: unsupported value");
		}
	}

	/**
	 * This static class represents the content of an Challenge List Item View
	 */

	private static class ChallengeViewHolder
	{
		/**
		 * Views of one match row, found once in getChildView and kept in the row's tag; each bind
		 * first sets their visibility for the current type.
		 */
		ImageView homeTeamLogo;
		TextView homeTeamName;
		TextView homeTeamScore;

		TextView outcomeTextView;

		ImageView awayTeamLogo;
		TextView awayTeamName;
		TextView awayTeamScore;

		ProgressBar scoreBalanceBar;
		LinearLayout resultContainer;
		TextView resultExtendedText;

		ImageView resultSymbol;
		ImageView facebookShare;
		ImageView twitterShare;
	}

	/**
	 * This class represents the content of an Challenge Notification List Item View
	 */

	private static class ChallengeNotificationViewHolder
	{
		/**
		 * Views of one notification card, cached in its tag when the card is inflated.
		 */
		CardView notificationCardView;
		ImageView notificationBadgeImageView;
		ImageView notificationRemoveImageView;
		TextView notificationTextView;
	}

	/**
	 * This class represents the content of an Challenge List Group View
	 */

	private static class ChallengeGroupViewHolder
	{
		/**
		 * Header views cached in the tag of an inflated header; the FrameLayout placeholder
		 * carries an instance with every field null.
		 */
		RelativeLayout containerLayout;
		RelativeLayout groupLayout;
		public TextView groupName;
	}

	/**
	 * Phase that selects the match-row layout: before, during or after the matchday.
	 * setMatchDayStatus and getCurrentMatchDayStatus convert between this and
	 * DashboardActivity.MatchdayStatus.
	 */
	public enum ChallengeListType
	{
		TYPE_BEFORE,
		TYPE_PROGRESS,
		TYPE_AFTER
	}
}
