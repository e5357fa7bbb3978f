package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.SinglePowerUpDTO;
import it.ixdevex.fantaseriea.persistence.PowerUps;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;
import it.ixdevex.fantaseriea.ui.view.listeners.PowerUpLayoutClickListener;

import java.util.List;

/**
 * The power-up strip of the formation screen. It shows the two automatic power-ups, under 21 and
 * under 25, as {@link AutoPowerUpViewNew} cards that count the young players of the lineup, and the
 * other power-ups of the matchday as a {@link PowerUpBasicContainerView}.
 * <p>
 * A tap on an available under-age card switches it on or off here, then tells the listener with
 * that card's type, so the listener (FormationFragment) can store the new state and open the
 * power-up details on that tab. A tap on the other power-ups tells the listener with a null type.
 * Unavailable cards ignore taps.
 */
public class PowerUpsViewNew extends LinearLayout {

    /**
     * Under-21 players the lineup needs for the under-21 bonus; the stars count up to it.
     */
    private static final int UNDER_21_PLAYERS_NEEDED = 3;

    /**
     * Under-25 players (under-21 ones included) the lineup needs for the under-25 bonus.
     */
    private static final int UNDER_25_PLAYERS_NEEDED = 5;

    private AutoPowerUpViewNew under21View;
    private AutoPowerUpViewNew under25View;
    private View underAgeLayout;
    private PowerUpBasicContainerView optionalPowerUpsView;
    private TextView optionalPowerUpsTitle;

    private boolean under21Enabled;
    private boolean under25Enabled;
    private boolean under21Available;
    private boolean under25Available;

    private PowerUpLayoutClickListener mListener;

    public PowerUpsViewNew(Context context) {
        super(context);
        init();
    }

    public PowerUpsViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PowerUpsViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PowerUpsViewNew(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.e_view_power_ups_new, this);

        underAgeLayout = findViewById(R.id.e_power_ups_view_under_age_layout);
        under21View = (AutoPowerUpViewNew) findViewById(R.id.e_power_ups_view_under_21);
        under25View = (AutoPowerUpViewNew) findViewById(R.id.e_power_ups_view_under_25);
        optionalPowerUpsTitle = (TextView) findViewById(R.id.e_power_ups_view_optional_title);
        optionalPowerUpsView = (PowerUpBasicContainerView) findViewById(R.id.e_power_ups_view_optional);

        under21View.setTitle(getResources().getString(R.string.e_power_ups_under_21_title));
        under21View.setRatingMax(UNDER_21_PLAYERS_NEEDED);
        under25View.setTitle(getResources().getString(R.string.e_power_ups_under_25_title));
        under25View.setRatingMax(UNDER_25_PLAYERS_NEEDED);
        // Rewrites the "(0/n)" text with the new maximum.
        under21View.setRating(0);
        under25View.setRating(0);

        under21View.setOnClickListener(new UnderAgeClickListener(SinglePowerUpDTO.PowerUpType.UNDER_21));
        under25View.setOnClickListener(new UnderAgeClickListener(SinglePowerUpDTO.PowerUpType.UNDER_25));

        // Until setAvailablePowerUps says otherwise, neither automatic power-up is offered.
        setAvailablePowerUps(false, false);
    }

    /**
     * The listener hears taps on both the under-age cards and the other power-ups.
     */
    public void setOnPowerUpLayoutClickListener(PowerUpLayoutClickListener listener) {
        mListener = listener;
        optionalPowerUpsView.setOnPowerUpLayoutClickListener(listener);
    }

    /**
     * Shows the power-ups other than under 21 and under 25. An empty list hides their section; a
     * non-empty one also shows this view again, in case an earlier refresh had hidden it.
     */
    public void setPowerups(List<PowerUpListItem> powerUps) {
        optionalPowerUpsView.setDataset(powerUps);
        int visibility = powerUps.isEmpty() ? GONE : VISIBLE;
        optionalPowerUpsView.setVisibility(visibility);
        optionalPowerUpsTitle.setVisibility(visibility);
        if (!powerUps.isEmpty()) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Tells which automatic power-ups the matchday offers. An offered card gets the title images
     * and bonus of its local power-up row (when there is one); one not offered is greyed out and
     * switched off. When neither is offered their row is hidden; when one is, this view shows.
     */
    public void setAvailablePowerUps(boolean isUnder21Available, boolean isUnder25Available) {
        under21Available = isUnder21Available;
        under25Available = isUnder25Available;

        if (isUnder21Available) {
            fillFromLocalPowerUp(under21View, SinglePowerUpDTO.PowerUpType.UNDER_21);
        } else {
            under21Enabled = false;
        }
        if (isUnder25Available) {
            fillFromLocalPowerUp(under25View, SinglePowerUpDTO.PowerUpType.UNDER_25);
        } else {
            under25Enabled = false;
        }

        under21View.setAvailable(isUnder21Available);
        under25View.setAvailable(isUnder25Available);
        // setAvailable(true) does not switch a card back on, so the stored state is applied again.
        if (isUnder21Available) {
            under21View.setActivated(under21Enabled);
        }
        if (isUnder25Available) {
            under25View.setActivated(under25Enabled);
        }

        if (isUnder21Available || isUnder25Available) {
            underAgeLayout.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            underAgeLayout.setVisibility(GONE);
        }
    }

    public void setUnder21Enabled(boolean enabled) {
        under21Enabled = enabled;
        under21View.setActivated(enabled);
    }

    public void setUnder25Enabled(boolean enabled) {
        under25Enabled = enabled;
        under25View.setActivated(enabled);
    }

    public boolean isUnder21PowerUpEnabled() {
        return under21Enabled;
    }

    public boolean isUnder25PowerUpEnabled() {
        return under25Enabled;
    }

    /**
     * The under-21 players of the lineup, shown as "(n/3)" and as stars.
     */
    public void setNumberOfUnder21Players(int numberOfPlayers) {
        under21View.setRating(numberOfPlayers);
    }

    /**
     * The under-25 players of the lineup (under-21 ones included), shown as "(n/5)" and as stars.
     */
    public void setNumberOfUnder25Players(int numberOfPlayers) {
        under25View.setRating(numberOfPlayers);
    }

    /**
     * Reads the name, images and bonus of the given power-up from the local table, which the
     * catalog download fills. Without a row the card keeps its default title and image.
     */
    private void fillFromLocalPowerUp(AutoPowerUpViewNew view, SinglePowerUpDTO.PowerUpType type) {
        PowerUps powerUp = new Select().from(PowerUps.class).where("type = ?", type).executeSingle();
        if (powerUp != null) {
            if (powerUp.name != null && !powerUp.name.isEmpty()) {
                view.setTitle(powerUp.name);
            }
            view.setMultiplier(powerUp.positiveBonus);
            // The greyscale icon (or the active one) stands for the switched-off state.
            String deactivatedUrl = powerUp.deactivatedIconUrl != null && !powerUp.deactivatedIconUrl.isEmpty()
                    ? powerUp.deactivatedIconUrl : powerUp.iconUrl;
            view.setTitleImages(powerUp.iconUrl, deactivatedUrl);
        }
    }

    /**
     * Switches an available under-age card on or off, then reports its type.
     */
    private class UnderAgeClickListener implements OnClickListener {

        private final SinglePowerUpDTO.PowerUpType type;

        UnderAgeClickListener(SinglePowerUpDTO.PowerUpType type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (type == SinglePowerUpDTO.PowerUpType.UNDER_21) {
                if (!under21Available) {
                    return;
                }
                setUnder21Enabled(!under21Enabled);
            } else {
                if (!under25Available) {
                    return;
                }
                setUnder25Enabled(!under25Enabled);
            }
            if (mListener != null) {
                mListener.onPowerUpLayoutClick(type);
            }
        }
    }
}
