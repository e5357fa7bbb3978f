/*
 * Feeds an expandable list of challenges grouped by state, where each group is a list of challenge
 * records keyed by its position. Group titles and row buttons both come from getStatus, which
 * reports a launched challenge as received when the current user is the challenged side. Each row
 * shows the opponent's team, name and badge, whichever side that is. The accept and reject buttons
 * carry the challenge id in their tag, and their click handlers send the answer through the
 * challenge manager with the user's access token. Once the answer succeeds, the handlers ask the
 * activity to reload the challenges.
 */
package it.ixdevex.fantaseriea.ui.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.jdeferred.impl.DeferredObject;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.challengemaker.ChallengeDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTChallengeManager;
import it.ixdevex.fantaseriea.persistence.User;

import java.util.HashMap;
import java.util.List;

public class ChallengeAdapter extends BaseExpandableListAdapter {

    ChallengeMakerActivity activity;
    /**
     * Current user: its username decides which side of a challenge is the user's own, and its
     * access token goes with every accept or reject call.
     */
    User meUser;
    /**
     * Group position mapped to that group's challenges. Keys are looked up by position, so they
     * must run from 0 to n-1: a map with keys 0 and 2 reports two groups, shows position 1 with an
     * empty title and no children, and never shows key 2.
     */
    private HashMap<Integer, List<ChallengeDTO>> datasource;
    RESTChallengeManager restChallengeManager;

    public ChallengeAdapter(ChallengeMakerActivity activity, User user) {
        this.activity = activity;
        meUser = user;
        this.datasource = new HashMap<>();
        restChallengeManager = new RESTChallengeManager();
    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show up in the adapter.
     */
    public void setDatasource(HashMap<Integer, List<ChallengeDTO>> challengeDTOList) {
        this.datasource = challengeDTOList;
    }

    @Override
    public String getGroup(int i) {

        // A missing group yields an empty state, and getGroupView gives that the last of its
        // titles.
        if(datasource.get(i) == null) {
            return "";
        }

        // The group's state is taken from its first child, as getStatus reads it, so a LAUNCHED
        // challenge the user received heads the received group. An empty list here throws, so
        // every list present must hold at least one challenge.
        return getStatus(datasource.get(i).get(0));
    }
    @Override
    public int getGroupCount() {
        // Counts keys, not positions; see the note on datasource.
        return datasource.keySet().size();
    }

    @Override
    public int getChildrenCount(int i) {

        if(datasource.get(i) == null) {
            return 0;
        }
        return datasource.get(i).size();
    }

    @Override
    public ChallengeDTO getChild(int i, int i1) {

        // A missing group returns null, but an index past the end of a present list still throws
        // from List.get.
        if(datasource.get(i) == null) {
            return null;
        }

        List<ChallengeDTO> childChallengesList = datasource.get(i);
        if(childChallengesList == null) {
            return null;
        }

        return childChallengesList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, and hasStableIds reports false, so the list view cannot track
        // an item across a reload.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {

        // A recycled FrameLayout is dropped so that a fresh group layout is inflated; any other
        // recycled view must carry a ChallengeGroupViewHolder in its tag.
        if (convertView instanceof FrameLayout) {
            convertView = null;
        }

        String challengeState = this.getGroup(i);
        ChallengeGroupViewHolder groupViewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.fixtures_list_group, viewGroup, false);
            groupViewHolder = new ChallengeGroupViewHolder();
            groupViewHolder.groupName = (TextView) convertView.findViewById(R.id.fragment_more_list_group_section_title);
            groupViewHolder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.fragment_more_list_group_outer_layout);
            groupViewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.fixtures_list_group_container_layout);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ChallengeGroupViewHolder) convertView.getTag();
        }

        String groupName = "";

        // LAUNCHED here can only mean challenges the user sent, because getStatus reports received
        // ones as RECEIVED; RECEIVED, an empty state and any other value all take the last title.
        if(challengeState.equals("LAUNCHED")) {
            groupName = "SFIDE IN ATTESA DI RISPOSTA";
        }
        else if(challengeState.equals("ACCEPTED")) {
            groupName = "SFIDE ACCETTATE";
        }

        else {
            groupName = "SFIDE RICEVUTE";
        }

        groupViewHolder.containerLayout.setVisibility(View.VISIBLE);
        groupViewHolder.groupName.setText(groupName);
        groupViewHolder.groupName.setAllCaps(true);

        return convertView;
    }

    @Override
    public View getChildView(final int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {

        ChallengeDTO challengeDTO = this.getChild(i, i1);
        ViewHolder vh;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.challenge_item, null);
            ImageView logoIV = convertView.findViewById(R.id.teamlogo_image);
            TextView usernameTV = convertView.findViewById(R.id.username_text);
            TextView teamnameTV = convertView.findViewById(R.id.teamname_text);
            Button acceptBTN = convertView.findViewById(R.id.accept_button);
            Button rejectBTN = convertView.findViewById(R.id.reject_button);
            Button challengeBTN = convertView.findViewById(R.id.challenge_button);

            vh = new ViewHolder();

            vh.logoIV = logoIV;
            vh.usernameTV = usernameTV;
            vh.teamnameTV = teamnameTV;
            vh.acceptBTN = acceptBTN;
            vh.rejectBTN = rejectBTN;
            vh.holdBTN = challengeBTN;

            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder)convertView.getTag();
        }

        // the buttons carry the id of the challenge currently shown, also on recycled rows
        vh.acceptBTN.setTag(challengeDTO.getChallengeId());
        vh.rejectBTN.setTag(challengeDTO.getChallengeId());

        vh.acceptBTN.setOnClickListener(onAcceptClicked);
        vh.rejectBTN.setOnClickListener(onRejectClicked);

        String status = getStatus(challengeDTO);

        // States other than these three, such as NO_CHALLENGE, change no visibility, so a recycled
        // row keeps the buttons of whatever it showed before. LAUNCHED shows the challenge button,
        // but disabled.
        switch (status) {
            case "RECEIVED":
                vh.acceptBTN.setVisibility(View.VISIBLE);
                vh.rejectBTN.setVisibility(View.VISIBLE);
                vh.holdBTN.setVisibility(View.GONE);
                break;

            case "LAUNCHED":
                vh.acceptBTN.setVisibility(View.GONE);
                vh.rejectBTN.setVisibility(View.GONE);
                vh.holdBTN.setVisibility(View.VISIBLE);
                vh.holdBTN.setEnabled(false);
                break;

            case "ACCEPTED":
                vh.acceptBTN.setVisibility(View.GONE);
                vh.rejectBTN.setVisibility(View.GONE);
                vh.holdBTN.setVisibility(View.GONE);

                break;


        }
        //divido la view a seconda dei casi.
        String badgeUrl = challengeDTO.getChallengedBadgeUrl().getLarge();
        // Starts from the challenged side, which is the opponent when the current user launched
        // the challenge.
        String teamName = challengeDTO.getChallengedTeamName();
        String username = challengeDTO.getChallenged();

        //controllare se l'utente challenger sono io o l'altro e aggiustare il testo
        if (meUser.username.equals(challengeDTO.getChallenged())) {
            // Here the current user is the challenged one, so the challenger's team, name and
            // badge are shown instead; a challenge sent to the current user by user A shows A's
            // team.
            teamName = challengeDTO.getChallengerTeamName();
            username = challengeDTO.getChallenger();
            badgeUrl = challengeDTO.getChallengerBadgeUrl().getLarge();
        }

        vh.teamnameTV.setText(teamName);
        vh.usernameTV.setText(username);
        // The placeholder drawable shows until the badge loads, and the badge is scaled to fit
        // inside the image view.
        Picasso.with(activity).load(badgeUrl).fit().centerInside().placeholder(R.drawable.scudetto_vuoto).into(vh.logoIV);

        return convertView;
    }

    /**
     * Returns NO_CHALLENGE for a null record or a null or empty state, and RECEIVED for a LAUNCHED
     * challenge whose challenged user is the current user; any other state comes back unchanged. A
     * LAUNCHED challenge the current user sent therefore stays LAUNCHED.
     */
    public String getStatus(ChallengeDTO challengeDTO) {
        if (challengeDTO == null) {
            return "NO_CHALLENGE";
        }
        String state = challengeDTO.getChallengeState();
        if(state == null || state.length() == 0) return "NO_CHALLENGE";
        String status = challengeDTO.getChallengeState();
        if(status.equals("LAUNCHED") && meUser.username.equals(challengeDTO.getChallenged())) {
            status = "RECEIVED";
        }
        return status;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Holds a group row's views in its tag so that a recycled group view skips the id lookups.
     */
    private static class ChallengeGroupViewHolder {
        public ChallengeGroupViewHolder() {

        }

        public TextView groupName;
        RelativeLayout groupLayout;
        RelativeLayout containerLayout;
    }

    /**
     * Holds a child row's views in its tag so that a recycled row skips the id lookups.
     */
    private class ViewHolder {
        TextView usernameTV, teamnameTV;
        ImageView logoIV;
        Button acceptBTN, rejectBTN, holdBTN;
    }

    /**
     * Reads the challenge id that getChildView stored in the button tag, and sends nothing for a
     * button without an id.
     */
    View.OnClickListener onAcceptClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String challengeId = (String)v.getTag();

            if (challengeId == null) {
                return;
            }

            DeferredObject deferredObject = new DeferredObject<>();
            // Only a done callback is attached, so the challenges are reloaded after a successful
            // accept, and a failed call leaves the list as it was.
            restChallengeManager.acceptChallenge(1, deferredObject, challengeId, "Bearer", meUser.accessToken);
            deferredObject.promise().then(rsp -> {
                activity.getChallenges();
            });
        }
    };

    /**
     * Works like onAcceptClicked, but sends a rejection through rejectChallenge.
     */
    View.OnClickListener onRejectClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String challengeId = (String)v.getTag();

            if (challengeId == null) {
                return;
            }
            DeferredObject deferredObject = new DeferredObject<>();
            restChallengeManager.rejectChallenge(1, deferredObject, challengeId, "Bearer", meUser.accessToken);
            deferredObject.promise().then(rsp -> {
                activity.getChallenges();
            });

        }
    };
}
