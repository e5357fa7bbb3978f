/*
 * Header bar for a team showing its badge image, its league position with an up, down or unchanged
 * arrow, and its fantabit and timcoin amounts. Every constructor runs init, which inflates the
 * layout and looks up the views; the attribute set is not read. The position number and its arrow
 * are set independently, so callers pick the arrow with one of the three position methods.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;

public class CustomBalanceHeaderNew extends RelativeLayout
{
    private ImageView teamBadgeImageView;

    private ImageView positionUpArrow;

    private ImageView positionDownArrow;

    private ImageView positionUnchangedArrow;

    private TextView teamPositionTextView;

    private TextView fantabitsAmountTextView;

    private TextView timcoinAmountTextView;


    public CustomBalanceHeaderNew(Context context)
    {
        super(context);
        init();
    }

    public CustomBalanceHeaderNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomBalanceHeaderNew(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomBalanceHeaderNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        inflate(getContext(), R.layout.custom_balance_header_new, this);
        // Blocks focus on children so the header is focused and navigated as a single element.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        teamBadgeImageView = (ImageView)findViewById(R.id.custom_balance_header_new_team_badge);
        teamPositionTextView = (TextView)findViewById(R.id.custom_balance_header_new_position_text);
        positionUpArrow = (ImageView)findViewById(R.id.custom_balance_header_new_up_arrow);
        positionDownArrow = (ImageView)findViewById(R.id.custom_balance_header_down_new_arrow);
        positionUnchangedArrow = (ImageView)findViewById(R.id.custom_balance_header_equals_new_arrow);
        fantabitsAmountTextView = (TextView)findViewById(R.id.custom_balance_header_new_fantabit_value);
        timcoinAmountTextView = (TextView)findViewById(R.id.custom_balance_header_new_timcoin_value);
    }

    public void setTeamBadgeUrl(String url)
    {
        // The image is resized to a square of the icon-size dimension, and the scudetto_vuoto
        // drawable is shown while loading and when loading fails.
        Picasso.with(getContext()).load(url).resizeDimen(R.dimen.custom_balance_bar_new_icon_size, R.dimen.custom_balance_bar_new_icon_size)
                .placeholder(R.drawable.scudetto_vuoto)
                .error(R.drawable.scudetto_vuoto)
                .into(teamBadgeImageView);
    }

    public void setTeamResource(int id)
    {
        // Same pipeline as setTeamBadgeUrl, but loading a drawable resource id.
        Picasso.with(getContext()).load(id).resizeDimen(R.dimen.custom_balance_bar_new_icon_size, R.dimen.custom_balance_bar_new_icon_size)
                .placeholder(R.drawable.scudetto_vuoto)
                .error(R.drawable.scudetto_vuoto)
                .into(teamBadgeImageView);
    }

    /**
     * Both overloads write the same view; the String one allows preformatted text.
     */
    public void setFantabits(int value)
    {
        fantabitsAmountTextView.setText(String.valueOf(value));
    }

    public void setFantabits(String value)
    {
        fantabitsAmountTextView.setText(value);
    }

    public void setTimcoins(int value)
    {
        timcoinAmountTextView.setText(String.valueOf(value));
    }

    public void setTimcoins(String value)
    {
        timcoinAmountTextView.setText(value);
    }

    /**
     * Sets only the number; the arrow is chosen by one of the three position methods.
     */
    public void setPosition(int value)
    {
        teamPositionTextView.setText(String.valueOf(value));
    }

    public void setPosition(String value)
    {
        teamPositionTextView.setText(value);
    }

    /**
     * Each of the three position methods makes one arrow VISIBLE and the other two GONE, so only
     * the most recent call's arrow shows.
     */
    public void setPositionIncreasing()
    {
        positionUpArrow.setVisibility(VISIBLE);
        positionDownArrow.setVisibility(GONE);
        positionUnchangedArrow.setVisibility(GONE);
    }

    public void setPositionDecreasing()
    {
        positionUpArrow.setVisibility(GONE);
        positionDownArrow.setVisibility(VISIBLE);
        positionUnchangedArrow.setVisibility(GONE);
    }

    public void setPositionUnchanged()
    {
        positionUpArrow.setVisibility(GONE);
        positionDownArrow.setVisibility(GONE);
        positionUnchangedArrow.setVisibility(VISIBLE);
    }
}
