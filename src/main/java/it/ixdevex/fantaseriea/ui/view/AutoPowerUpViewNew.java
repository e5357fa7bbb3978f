/*
 * Shows one automatic power-up as a card with a title image and text, a star rating out of a
 * maximum, a multiplier percentage and a lightning icon. Activation, availability and rating work
 * together: setActivated switches the colours, the icon and which of two rating bars shows, then
 * reloads the title image for the new state. setAvailable(false) forces deactivation and shows a
 * grey overlay, and setRating clamps to the maximum, showing the full bar only when the maximum is
 * reached while activated. Every constructor ends in init, which inflates the layout and looks up
 * the child views before any setter is used.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;

public class AutoPowerUpViewNew extends RelativeLayout
{
    private ImageView titleImageView;
    private TextView titleTextView;
    private TextView ratingTextView;
    private TextView multiplierTextView;
    private AppCompatRatingBar ratingBar;
    private AppCompatRatingBar ratingBarDisabled;
    private ImageView lightningImageView;
    private RelativeLayout outerContainer;
    private View hoverView;

    /**
     * Default star maximum; setRatingMax changes it, and the clamp in setRating reads it.
     */
    private int ratingMax = 5;

    private int actualRating = 0;

    /**
     * Starts true; while false, setActivated(true) only logs an error instead of lighting up the
     * view.
     */
    private boolean available = true;

    /**
     * URLs that loadIcons picks between by activated state; a null or empty URL leaves the current
     * title image as it is.
     */
    private String titleImageActivatedUrl;

    private String titleImageDeactivatedUrl;

    @TargetApi(21)
    public AutoPowerUpViewNew(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    public AutoPowerUpViewNew(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AutoPowerUpViewNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AutoPowerUpViewNew(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        // Inflation must come first so the findViewById lookups below find the layout's children
        // attached to this view.
        inflate(getContext(), R.layout.automatic_powerup_view, this);

        outerContainer = (RelativeLayout)findViewById(R.id.automatic_powerup_view_outer_container);
        lightningImageView = (ImageView)findViewById(R.id.automatic_powerup_view_lightning_icon);
        titleImageView = (ImageView)findViewById(R.id.automatic_powerup_view_title_image);
        titleTextView = (TextView)findViewById(R.id.automatic_powerup_view_powerup_title);
        ratingTextView = (TextView)findViewById(R.id.automatic_powerup_view_rating_text);
        multiplierTextView = (TextView)findViewById(R.id.automatic_powerup_view_multiplier);
        ratingBar = (AppCompatRatingBar)findViewById(R.id.automatic_powerup_view_rating_bar);
        ratingBarDisabled = (AppCompatRatingBar)findViewById(R.id.automatic_powerup_view_rating_bar_disabled);
        hoverView = findViewById(R.id.automatic_powerup_view_grey_hover);

        // Starts the card in its deactivated look: hidden lightning icon, grey multiplier and the
        // disabled rating bar.
        setActivated(false);

        // Writes the initial label from the defaults, "(0/5)".
        setRating(actualRating);
    }

    public void setRatingMax(int maxRating)
    {
        ratingMax = maxRating;
        // The stored rating is not re-clamped here; the next setRating call applies the new
        // maximum.
        ratingBar.setNumStars(ratingMax);
    }

    /**
     * Values above the maximum are clamped, e.g. 7 with a maximum of 5 stores 5 and the label
     * reads "(5/5)"; values at or below it are stored as given.
     */
    public void setRating(int actualRating)
    {
        if(actualRating > ratingMax)
        {
            this.actualRating = ratingMax;
        }
        else
        {
            this.actualRating = actualRating;
        }
        ratingTextView.setText("("+this.actualRating+"/"+ratingMax+")");
        // The enabled bar appears only when the rating has reached the maximum and the view is
        // activated; every other combination shows the disabled bar.
        if(this.actualRating >= ratingMax && this.isActivated())
        {
            ratingBarDisabled.setVisibility(GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating(actualRating);
        }
        else
        {
            ratingBarDisabled.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
            ratingBarDisabled.setRating(actualRating);
        }
    }

    @Override
    public void setActivated(boolean value)
    {
        // The state goes to both this view and the outer container, so state-list drawables on the
        // container follow activation.
        super.setActivated(value);
        outerContainer.setActivated(value);
        if(value)
        {
            if(available)
            {
                lightningImageView.setVisibility(View.VISIBLE);
                multiplierTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.fanta_green));
                // Same test as actualRating >= ratingMax in setRating: 5 of 5 shows the enabled
                // bar, 4 of 5 the disabled one.
                if(actualRating > (ratingMax-1))
                {
                    ratingBar.setVisibility(VISIBLE);
                    ratingBarDisabled.setVisibility(GONE);
                }
                else
                {
                    ratingBar.setVisibility(GONE);
                    ratingBarDisabled.setVisibility(VISIBLE);
                }
            }
            else
            {
                // The activated flag was already set by the super call above; only the icon,
                // colour and bar updates are skipped.
                Log.e("AutoPowerUpViewNew", "Can't enable an unavailable powerupAuto");
            }
        }
        else
        {
            lightningImageView.setVisibility(View.GONE);
            multiplierTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.fanta_gray));
            ratingBar.setVisibility(GONE);
            ratingBarDisabled.setVisibility(VISIBLE);
        }

        // Runs on both branches so the title image matches the new state.
        loadIcons();
    }

    public void setTitle(String title)
    {
        titleTextView.setText(title);
    }

    /**
     * Sets the title image for this power up
     * @param drawableId the id of the drawable to be used as powerup title image.
     */
    public void setTitleImage(int drawableId)
    {
        // Loads a drawable resource directly, apart from the two state URLs; a later loadIcons
        // with a URL set replaces it.
        Picasso.with(getContext()).load(drawableId)
                .resizeDimen(R.dimen.powerup_title_image_width, R.dimen.powerup_title_image_height)
                .centerInside().into(titleImageView);
    }

    public void setTitleImages(String activatedUrl, String deactivatedUrl)
    {
        this.titleImageActivatedUrl = activatedUrl;
        this.titleImageDeactivatedUrl = deactivatedUrl;
        // Loads the URL for the current activated state at once.
        loadIcons();
    }

    public void setMultiplier(int multiplier)
    {
        // For example, 15 is shown as "+15%".
        multiplierTextView.setText("+"+String.valueOf(multiplier)+"%");
    }

    private void loadIcons()
    {
        if(this.isActivated())
        {
            if(titleImageActivatedUrl != null && !titleImageActivatedUrl.isEmpty())
            {
                Picasso.with(getContext()).load(titleImageActivatedUrl)
                        .resizeDimen(R.dimen.powerup_title_image_width, R.dimen.powerup_title_image_height)
                        .centerInside().into(titleImageView);
            }
        }
        else
        {
            if(titleImageDeactivatedUrl != null && !titleImageDeactivatedUrl.isEmpty())
            {
                Picasso.with(getContext()).load(titleImageDeactivatedUrl)
                        .resizeDimen(R.dimen.powerup_title_image_width, R.dimen.powerup_title_image_height)
                        .centerInside().into(titleImageView);
            }
        }
    }

    public void setAvailable(boolean value)
    {
        available = value;
        // Deactivates before covering the card with the grey hover overlay, so it never stays lit
        // while unavailable.
        if(!available)
        {
            if(this.isActivated())
            {
                this.setActivated(false);
            }
            hoverView.setVisibility(VISIBLE);
        }
        else
        {
            // Becoming available again does not reactivate the view; setActivated(true) has to be
            // called separately.
            hoverView.setVisibility(GONE);
        }
    }

    /**
     * The attribute set is not read; this overload only delegates.
     */
    private void init(AttributeSet attrs)
    {
        init();
    }
}
