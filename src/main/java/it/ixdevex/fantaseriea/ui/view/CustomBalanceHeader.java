/*
 * Header that shows two balances, a fantabit amount and a timcoin amount, each with a description
 * label, over a coloured background. Constructors given an attribute set inflate the layout and
 * then apply the CustomBalanceHeader styleable values for background colour, text size and both
 * starting amounts; the context-only constructor only inflates. Every setter checks its view for
 * null and does nothing when it is missing.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import it.ixdevex.fantaseriea.R;

public class CustomBalanceHeader extends PercentRelativeLayout
{
    private TextView fantabitValueTextView;
    private TextView fantabitStringTextView;
    private TextView timcoinValueTextView;
    private TextView timcoinStringTextView;
    private PercentRelativeLayout outerLayout;

    public CustomBalanceHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public CustomBalanceHeader(Context context)
    {
        super(context);
        init();
    }

    public CustomBalanceHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init()
    {
        // Same inflation and lookups as init(AttributeSet) but with no attributes applied, so the
        // texts keep what the layout defines.
        inflate(getContext(), R.layout.custom_balance_header, this);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        outerLayout = (PercentRelativeLayout)findViewById(R.id.custom_balance_header_layout);
        fantabitValueTextView = (TextView)findViewById(R.id.custom_balance_header_fb_amount);
        fantabitStringTextView = (TextView)findViewById(R.id.custom_balance_header_fb_string);
        timcoinValueTextView = (TextView)findViewById(R.id.custom_balance_header_tim_coin_amount);
        timcoinStringTextView = (TextView)findViewById(R.id.custom_balance_header_tim_coin_string);
    }

    private void init(AttributeSet attrs)
    {
        inflate(getContext(), R.layout.custom_balance_header, this);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        outerLayout = (PercentRelativeLayout)findViewById(R.id.custom_balance_header_layout);
        fantabitValueTextView = (TextView)findViewById(R.id.custom_balance_header_fb_amount);
        fantabitStringTextView = (TextView)findViewById(R.id.custom_balance_header_fb_string);
        timcoinValueTextView = (TextView)findViewById(R.id.custom_balance_header_tim_coin_amount);
        timcoinStringTextView = (TextView)findViewById(R.id.custom_balance_header_tim_coin_string);

        // With no attribute set only the inflation above happens and the layout defaults stay.
        if(attrs != null)
        {
            TypedArray customAttributes = getContext().
                    getTheme().
                    obtainStyledAttributes(
                            attrs,
                            R.styleable.CustomBalanceHeader,
                            0, 0);

            // Defaults used when an attribute is absent: grey background, 17 sp text and zero for
            // both amounts.
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.grey_500);

            // applyDimension turns 17 sp into pixels for this display, matching the pixel unit
            // passed to setTextSize below.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());

            int fbValue = 0;

            int timcValue = 0;

            try
            {
                // attribute indices within R.styleable.CustomBalanceHeader
                backgroundColor = customAttributes.getColor(0, backgroundColor);
                // getDimension returns pixels, which is why setTextSize below is called with
                // COMPLEX_UNIT_PX.
                textSize = customAttributes.getDimension(3, textSize);
                fbValue = customAttributes.getInt(1, 0);
                timcValue = customAttributes.getInt(2, 0);
            }
            catch (Exception e)
            {
                // On failure the defaults, or the values already read, are kept and applied below.
                Log.e("CustomBalanceHeader", "There was an error loading attributes.");
            }
            finally
            {
                // A TypedArray must be recycled after use; finally does it even when reading
                // throws.
                customAttributes.recycle();
            }

            // Applied outside the try, so colour, size and amounts are set whether or not reading
            // succeeded.
            setBackgroundColor(backgroundColor);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            setFantaBitValue(fbValue);
            setTimcoinValue(timcValue);
        }
    }

    @Override
    public void setBackgroundColor(int value)
    {
        // Paints the inner layout rather than this view; before the lookup the call does nothing.
        if(outerLayout != null)
        {
            outerLayout.setBackgroundColor(value);
        }
    }

    public void setFantaBitValue(int value)
    {
        if(fantabitValueTextView != null)
        {
            fantabitValueTextView.setText(String.valueOf(value));
        }
    }

    /**
     * The String overload shows the text as given, so callers can pass an already formatted
     * amount.
     */
    public void setFantabitValue(String value)
    {
        if(fantabitValueTextView != null)
        {
            fantabitValueTextView.setText(value);
        }
    }

    public void setFantabitDescription(String description)
    {
        if(fantabitStringTextView != null)
        {
            fantabitStringTextView.setText(description);
        }
    }

    public void setTimcoinValue(int value)
    {
        if(timcoinValueTextView != null)
        {
            timcoinValueTextView.setText(String.valueOf(value));
        }
    }

    public void setTimcoinValue(String value)
    {
        if(timcoinValueTextView != null)
        {
            timcoinValueTextView.setText(value);
        }
    }

    public void setTimcoinDescription(String value)
    {
        if(timcoinStringTextView != null)
        {
            timcoinStringTextView.setText(value);
        }
    }

    /**
     * Returns the displayed text, so after setFantaBitValue(1200) it yields "1200".
     */
    public String getFantabitValue()
    {
        return fantabitValueTextView.getText().toString();
    }

    public void setTextSize(int unit, float size)
    {
        // The size is applied only when all four text views exist, so the four labels always share
        // one size.
        if(timcoinValueTextView != null && timcoinStringTextView!=null && fantabitValueTextView!=null && fantabitStringTextView!=null)
        {
            fantabitValueTextView.setTextSize(unit, size);
            fantabitStringTextView.setTextSize(unit, size);
            timcoinValueTextView.setTextSize(unit, size);
            timcoinStringTextView.setTextSize(unit, size);
        }
    }
}
