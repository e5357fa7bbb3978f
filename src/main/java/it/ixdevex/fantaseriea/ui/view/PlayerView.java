/*
 * A player card that inflates player_view into itself to show a round-framed photo, the last name,
 * a fantabit line, four bonus/malus icon slots and under-21/under-25 markers. setPlayerDTO unpacks
 * a PlayerDTO into setPlayer. setPlayer picks the photo source, stores the player fields, swaps
 * the select prompt for the name and fantabit labels, and colours the frame by position. setEvents
 * fills the icon slots through two maps built in init, and clear returns the card to its empty
 * select state. isPlayerSet tracks which of the two states the card is in, and the age markers
 * change only through showAgeCategory, hideAgeCategory or clear.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.EventDTO;
import it.ixdevex.fantaseriea.networking.dtos.PlayerDTO;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses.PlayerUtilities;

import java.util.HashMap;
import java.util.List;

public class PlayerView extends RelativeLayout {

    /**
     * Round photo frame; setPlayer sets its border colour from the player's position.
     */
    private CircleImageView playerImage;

    /**
     * Four icon slots filled by setEvents. measureTypeMapping assigns each event type to a slot:
     * slot 1 holds goals, slot 2 assists and saved penalties, slot 3 missed penalties, goals taken
     * and own goals, and slot 4 cards.
     */
    private ImageView bonusMalusImage1;
    private ImageView bonusMalusImage2;
    private ImageView bonusMalusImage3;
    private ImageView bonusMalusImage4;

    // stringa per non ricalcolare la url della foto in caso di bisogno
    private String imageUrl;

    private TextView playerNameTextView;
    private TextView playerMarksTextView;
    private TextView selectTextView;
    private TextView playerFbTextView;

    /**
     * showAgeCategory shows at most one of these at a time; setPlayer stores the category but
     * leaves the markers untouched.
     */
    private ImageView under21Marker;
    private ImageView under25Marker;

    /**
     * Copies of the values last passed to setPlayer, read back through the getters. clear nulls
     * the id, name, last name and fantabit fields but leaves the original team and performance
     * score as they were.
     */
    private String playerName;
    private String playerId;
    private String playerFb;
    private String playerLastName;
    private String playerOriginalTeam;
    private String playerPs;
    // variabile che indica se il player è stato settato (ovvero se la vista è vuota o no)
    private boolean isPlayerSet;
    // POSITION
    private PlayerUtilities.PlayerPosition position;

    /**
     * Stored by setPlayer or setAgeCategory; only showAgeCategory turns it into visible markers.
     */
    private PlayerDTO.PlayerAgeCategory ageCategory;

    /**
     * Maps a stat type to a drawable id. Several types share an icon, for example GOAL and
     * SCORED_PENALTIES both use ic_gol.
     */
    private HashMap<PlayerUtilities.PlayerStatIdentifier, Integer> measureIconMapping;
    /**
     * Maps a stat type to a slot. Together with the map above, it lets setEvents place each event
     * without per-type code.
     */
    private HashMap<PlayerUtilities.PlayerStatIdentifier, BonusMalusEnum> measureTypeMapping;

    /**
     * Every constructor path ends in init(), which inflates the layout and caches the child views.
     */
    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Inflates the layout, caches the child views and builds the two event maps. It must run
     * before any setter, because every setter dereferences the cached views.
     */
    private void init() {
        View.inflate(getContext(), R.layout.player_view, this);
        // Focus stays on the card itself and never moves into its child views.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        isPlayerSet = false;
        playerImage = (CircleImageView) findViewById(R.id.player_view_player_image);
        bonusMalusImage1 = (ImageView) findViewById(R.id.player_view_bonus_malus_image_1);
        bonusMalusImage2 = (ImageView) findViewById(R.id.player_view_bonus_malus_image_2);
        bonusMalusImage3 = (ImageView) findViewById(R.id.player_view_bonus_malus_image_3);
        bonusMalusImage4 = (ImageView) findViewById(R.id.player_view_bonus_malus_image_4);
        playerNameTextView = (TextView) findViewById(R.id.player_view_player_name_textview);
        playerMarksTextView = (TextView) findViewById(R.id.player_view_player_marks_textview);
        selectTextView = (TextView) findViewById(R.id.player_view_select_textview);
        playerFbTextView = (TextView) findViewById(R.id.player_view_player_fb_textview);
        under21Marker = (ImageView) findViewById(R.id.player_view_under_21_marker);
        under25Marker = (ImageView) findViewById(R.id.player_view_under_25_marker);
        // A new card starts in the empty state, with the select prompt visible and isPlayerSet
        // false.
        selectTextView.setVisibility(VISIBLE);
        // inizialiazione mapping measure-icona tramite hashmap
        measureIconMapping = new HashMap<>();
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.GOAL, R.drawable.ic_gol);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.SCORED_PENALTIES, R.drawable.ic_gol);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.ASSISTS, R.drawable.ic_assist);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.SAVED_PENALTIES, R.drawable.ic_saved_penalties);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.MISSED_PENALTIES, R.drawable.ic_missed_penalties);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.GOAL_TAKEN, R.drawable.ic_missed_penalties);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.OWN_GOALS, R.drawable.ic_missed_penalties);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.YELLOW_CARDS, R.drawable.ic_yellow_cards);
        measureIconMapping.put(PlayerUtilities.PlayerStatIdentifier.RED_CARDS, R.drawable.ic_red_cards);

        // mapping tra la measure e la view dove inserire l'icona del bonus/malus
        measureTypeMapping = new HashMap<>();
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.GOAL, BonusMalusEnum.VIEW_1);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.SCORED_PENALTIES, BonusMalusEnum.VIEW_1);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.ASSISTS, BonusMalusEnum.VIEW_2);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.SAVED_PENALTIES, BonusMalusEnum.VIEW_2);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.MISSED_PENALTIES, BonusMalusEnum.VIEW_3);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.GOAL_TAKEN, BonusMalusEnum.VIEW_3);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.OWN_GOALS, BonusMalusEnum.VIEW_3);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.YELLOW_CARDS, BonusMalusEnum.VIEW_4);
        measureTypeMapping.put(PlayerUtilities.PlayerStatIdentifier.RED_CARDS, BonusMalusEnum.VIEW_4);
    }

    /**
     * Attributes are not read, so XML-inflated cards get the same setup as cards built in code.
     */
    private void init(AttributeSet attrs) {
        init();
    }

    /**
     * Setta i dati del calciatore utilizzando un playerDTO
     *
     * @param playerDTO playerDTO
     */
    public void setPlayerDTO(PlayerDTO playerDTO) {
        // Only a non-empty large image URL is used. A null image object or an empty large URL
        // leaves null here, which sends setPlayer to the team or generic placeholder.
        String imageUrl = null;
        if (playerDTO.getImageUrl() != null && !TextUtils.isEmpty(playerDTO.getImageUrl().getLarge()))
            imageUrl = playerDTO.getImageUrl().getLarge();
        String id = playerDTO.getPid();
        String playerName = playerDTO.getName();
        String playerLastName = playerDTO.getLastName();
        String playerFb = playerDTO.getFantabits();
        String playerOriginalTeam = playerDTO.getOriginalTeam();
        String playerPs = playerDTO.getPerformanceScore();
        PlayerUtilities.PlayerPosition position = playerDTO.getPosition();
        PlayerDTO.PlayerAgeCategory ageCategory = playerDTO.getAgeCategory();
        setPlayer(id, playerName, playerLastName, playerFb, imageUrl, playerOriginalTeam, playerPs, position, ageCategory);
    }

    /**
     * Fills the card with dashes and no id, image, position or age. The card still counts as set,
     * because setPlayer sets isPlayerSet to true.
     */
    public void setPlaceholder() {
        setPlayer(null, "-", "-", "-", null, "-", "-", null, null);
    }

    /**
     * Setta i dati del calciatore
     *
     * @param playerId
     * @param playerName
     * @param playerLastName
     * @param playerFb
     * @param playerImageUrl
     * @param playerOriginalTeam
     * @param playerPs
     */
    public void setPlayer(String playerId, String playerName, String playerLastName, String playerFb, String playerImageUrl,
                          String playerOriginalTeam, String playerPs, PlayerUtilities.PlayerPosition position,
                          PlayerDTO.PlayerAgeCategory ageCategory) {

        // Stored before loading starts, so getPlayerImageUrl returns the URL even while Picasso is
        // still fetching it.
        this.imageUrl = playerImageUrl;
        // An Integer.MIN_VALUE result means the team has no placeholder drawable. The three
        // branches below choose the image from this result and the URL.
        int resourceId = PlayerUtilities.getPlaceHolderForTeamName(playerOriginalTeam);

        // Example: a URL with an unknown team loads the URL, with people_placeholder_generic as
        // both placeholder and error image. No URL but a known team loads the team drawable.
        // Neither loads the generic drawable. All three branches resize to the player image
        // dimensions and centre-crop without fade.
        if (playerImageUrl != null && !playerImageUrl.isEmpty()) {
            int fallbackId = resourceId != Integer.MIN_VALUE ? resourceId : R.drawable.people_placeholder_generic;
            Picasso.with(getContext()).load(playerImageUrl).
                    resizeDimen(R.dimen.player_view_player_image_width, R.dimen.player_view_player_image_height).centerCrop().noFade()
                    .placeholder(fallbackId).error(fallbackId)
                    .into(playerImage);
        } else if (resourceId != Integer.MIN_VALUE) {
            Picasso.with(getContext()).load(resourceId).
                    resizeDimen(R.dimen.player_view_player_image_width, R.dimen.player_view_player_image_height).centerCrop().noFade().into(playerImage);
        } else {
            Picasso.with(getContext()).load(R.drawable.people_placeholder_generic).
                    resizeDimen(R.dimen.player_view_player_image_width, R.dimen.player_view_player_image_height).centerCrop().noFade().into(playerImage);
        }

        this.playerLastName = playerLastName;
        this.playerId = playerId;
        this.playerFb = playerFb;
        this.playerName = playerName;
        this.playerOriginalTeam = playerOriginalTeam;
        this.playerPs = playerPs;

        playerNameTextView.setText(this.playerLastName);
        // Built as the localized short fantabit label, then ': ', then the value, so
        // setPlaceholder shows the label followed by ': -'.
        playerFbTextView.setText(getResources().getString(R.string.roster_creation_fantabit_short_text) + ": " + this.playerFb);

        playerNameTextView.setVisibility(VISIBLE);
        playerFbTextView.setVisibility(VISIBLE);
        // Hiding the select prompt and setting isPlayerSet together keep the visible state and the
        // flag in step; clear reverses both.
        selectTextView.setVisibility(GONE);
        isPlayerSet = true;
        this.position = position;
        // A null position, as from setPlaceholder, skips recolouring, so the frame keeps whatever
        // border colour it had before.
        if (this.position != null) {
            switch (this.position) {
                case GOALKEEPER:
                    setBorderColor(ContextCompat.getColor(App.getContext(), R.color.gk_color));
                    break;
                case DEFENDER:
                    setBorderColor(ContextCompat.getColor(App.getContext(), R.color.def_color));
                    break;
                case MIDFIELDER:
                    setBorderColor(ContextCompat.getColor(App.getContext(), R.color.mid_color));
                    break;
                case FORWARD:
                    setBorderColor(ContextCompat.getColor(App.getContext(), R.color.fwd_color));
                    break;
                default:
                    break;
            }
        }

        // The category is only stored here; call showAgeCategory afterwards to update the markers.
        this.ageCategory = ageCategory;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerFb() {
        return playerFb;
    }

    public String getPlayerLastName() {
        return playerLastName;
    }

    public String getPlayerOriginalTeam() {
        return playerOriginalTeam;
    }

    public String getPlayerPerformanceScore() {
        return playerPs;
    }

    public PlayerDTO.PlayerAgeCategory getAgeCategory() {
        return ageCategory;
    }

    /**
     * Does not refresh the markers; showAgeCategory reads this value when it is called.
     */
    public void setAgeCategory(PlayerDTO.PlayerAgeCategory ageCategory) {
        this.ageCategory = ageCategory;
    }
    // EVENT
    public void setEvents(List<EventDTO> events) {
        // All slots are hidden first so icons from a previous call do not linger. An empty list
        // leaves all four hidden.
        bonusMalusImage1.setVisibility(INVISIBLE);
        bonusMalusImage2.setVisibility(INVISIBLE);
        bonusMalusImage3.setVisibility(INVISIBLE);
        bonusMalusImage4.setVisibility(INVISIBLE);
        // Each event looks up its slot and its icon, then loads the icon into that slot and shows
        // it. Example: GOAL, ASSISTS and YELLOW_CARDS fill slots 1, 2 and 4, while slot 3 stays
        // hidden. Events that share a slot overwrite one another, so YELLOW_CARDS followed by
        // RED_CARDS leaves the red-card icon in slot 4.
        for (EventDTO event : events) {
            PlayerUtilities.PlayerStatIdentifier measureType = event.getType();
            BonusMalusEnum viewWhereDisplay = measureTypeMapping.get(measureType);
            int iconBonusMalusResourceId = measureIconMapping.get(measureType);
            switch (viewWhereDisplay) {
                case VIEW_1:
                    setBonusMalusImage1(iconBonusMalusResourceId);
                    break;
                case VIEW_2:
                    setBonusMalusImage2(iconBonusMalusResourceId);
                    break;
                case VIEW_3:
                    setBonusMalusImage3(iconBonusMalusResourceId);
                    break;
                case VIEW_4:
                    setBonusMalusImage4(iconBonusMalusResourceId);
                    break;
            }
        }
    }

    /**
     * Setta l'icona bonus/malus nella relativa imageview
     *
     * @param resourceId
     */
    public void setBonusMalusImage1(int resourceId) {
        // Picasso loads the drawable resized to the bonus/malus dimensions and centre-cropped. The
        // slot becomes visible at once, before the load completes. The other three slot methods do
        // the same for their own view.
        Picasso.with(getContext())
                .load(resourceId)
                .resizeDimen(R.dimen.player_view_player_bonus_malus_width, R.dimen.player_view_player_bonus_malus_height)
                .centerCrop()
                .into(bonusMalusImage1);
        bonusMalusImage1.setVisibility(View.VISIBLE);
    }

    public void setBonusMalusImage2(int resourceId) {
        Picasso.with(getContext())
                .load(resourceId)
                .resizeDimen(R.dimen.player_view_player_bonus_malus_width, R.dimen.player_view_player_bonus_malus_height)
                .centerCrop()
                .into(bonusMalusImage2);
        bonusMalusImage2.setVisibility(View.VISIBLE);
    }

    public void setBonusMalusImage3(int resourceId) {
        Picasso.with(getContext())
                .load(resourceId)
                .resizeDimen(R.dimen.player_view_player_bonus_malus_width, R.dimen.player_view_player_bonus_malus_height)
                .centerCrop()
                .into(bonusMalusImage3);
        bonusMalusImage3.setVisibility(View.VISIBLE);
    }

    public void setBonusMalusImage4(int resourceId) {
        Picasso.with(getContext())
                .load(resourceId)
                .resizeDimen(R.dimen.player_view_player_bonus_malus_width, R.dimen.player_view_player_bonus_malus_height)
                .centerCrop()
                .into(bonusMalusImage4);
        bonusMalusImage4.setVisibility(View.VISIBLE);
    }

    /**
     * Setta il colopre del bordino dell'immagine a seconda del ruolo
     */
    public void setBorderColor(int color) {
        // Applied to the CircleImageView frame; setPlayer passes the colour resolved for the
        // player's position.
        playerImage.setBorderColor(color);
    }

    public boolean isPlayerSet() {
        return isPlayerSet;
    }

    public String getPlayerImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the card to the empty state: the prompt is shown, the labels are emptied and hidden,
     * the pending photo load is cancelled and replaced by a flat light-gray fill, and the age
     * markers are hidden. The bonus/malus slots are not reset here.
     */
    public void clear() {
        playerId = playerName = playerLastName = playerFb = null;
        isPlayerSet = false;
        playerFbTextView.setText("");
        playerNameTextView.setText("");
        playerMarksTextView.setText("");
        // Cancelling first stops an in-flight load from replacing the gray fill after it is set.
        Picasso.with(getContext()).cancelRequest(playerImage);
        playerImage.setImageDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.light_gray)));
        imageUrl = null;
        selectTextView.setVisibility(VISIBLE);
        playerFbTextView.setVisibility(GONE);
        playerNameTextView.setVisibility(GONE);
        ageCategory = null;
        under21Marker.setVisibility(View.GONE);
        under25Marker.setVisibility(View.GONE);
    }

    public CircleImageView getPlayerImage() {
        return playerImage;
    }

    /**
     * Only swaps the reference this class draws into; the inflated child stays in the layout, and
     * later setPlayer or clear calls update the passed view instead.
     */
    public void setPlayerImage(CircleImageView playerImage) {
        this.playerImage = playerImage;
    }

    public ImageView getBonusMalusImage1() {
        return bonusMalusImage1;
    }

    /**
     * Unlike setBonusMalusImage1(int), this overload replaces the slot view reference instead of
     * loading an icon.
     */
    public void setBonusMalusImage1(ImageView bonusMalusImage1) {
        this.bonusMalusImage1 = bonusMalusImage1;
    }

    public ImageView getBonusMalusImage2() {
        return bonusMalusImage2;
    }

    public void setBonusMalusImage2(ImageView bonusMalusImage2) {
        this.bonusMalusImage2 = bonusMalusImage2;
    }

    public ImageView getBonusMalusImage3() {
        return bonusMalusImage3;
    }

    public void setBonusMalusImage3(ImageView bonusMalusImage3) {
        this.bonusMalusImage3 = bonusMalusImage3;
    }

    public ImageView getBonusMalusImage4() {
        return bonusMalusImage4;
    }

    public void setBonusMalusImage4(ImageView bonusMalusImage4) {
        this.bonusMalusImage4 = bonusMalusImage4;
    }

    public TextView getPlayerNameTextView() {
        return playerNameTextView;
    }

    public void setPlayerNameTextView(TextView playerNameTextView) {
        this.playerNameTextView = playerNameTextView;
    }

    public TextView getPlayerMarksTextView() {
        return playerMarksTextView;
    }

    public void setPlayerMarksTextView(TextView playerMarksTextView) {
        this.playerMarksTextView = playerMarksTextView;
    }

    public TextView getSelectTextView() {
        return selectTextView;
    }

    public void setSelectTextView(TextView selectTextView) {
        this.selectTextView = selectTextView;
    }

    public TextView getPlayerFbTextView() {
        return playerFbTextView;
    }

    public void setPlayerFbTextView(TextView playerFbTextView) {
        this.playerFbTextView = playerFbTextView;
    }

    /**
     * Changes the flag without touching the views, so the flag can disagree with what the card
     * shows.
     */
    public void setPlayerSet(boolean playerSet) {
        isPlayerSet = playerSet;
    }

    /**
     * Field setters like this one change only the stored value; only setPlayer and clear write the
     * labels.
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerFb(String playerFb) {
        this.playerFb = playerFb;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns the same field as getPlayerImageUrl.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlayerLastName(String playerLastName) {
        this.playerLastName = playerLastName;
    }

    public String getPlayerPs() {
        return playerPs;
    }

    public void setPlayerPs(String playerPs) {
        this.playerPs = playerPs;
    }

    public void setPlayerOriginalTeam(String playerOriginalTeam) {
        this.playerOriginalTeam = playerOriginalTeam;
    }

    /**
     * Shows at most one marker. UNDER_21 shows the under-21 marker, UNDER_25 shows the under-25
     * marker, and NONE or a null category hides both.
     */
    public void showAgeCategory() {
        if (ageCategory != null) {
            switch (ageCategory) {
                case UNDER_21:
                    under25Marker.setVisibility(View.GONE);
                    under21Marker.setVisibility(View.VISIBLE);
                    break;
                case UNDER_25:
                    under21Marker.setVisibility(View.GONE);
                    under25Marker.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    under21Marker.setVisibility(View.GONE);
                    under25Marker.setVisibility(View.GONE);
                    break;
            }
        } else {
            under21Marker.setVisibility(View.GONE);
            under25Marker.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both markers but keeps the stored category, so a later showAgeCategory shows them
     * again.
     */
    public void hideAgeCategory() {
        under21Marker.setVisibility(View.GONE);
        under25Marker.setVisibility(View.GONE);
    }

    /**
     * Enum per indicare dove va inserita l'icona nella card del player
     */
    public enum BonusMalusEnum {
        /**
         * The slot numbers match bonusMalusImage1 to bonusMalusImage4 in setEvents.
         */
        VIEW_1,
        VIEW_2,
        VIEW_3,
        VIEW_4
    }
}
