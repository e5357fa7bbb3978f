/*
 * Shows a badge preview built from three stacked image views for the primary, secondary and symbol
 * layers, which init looks up after inflating the layout and the setters then fill. Descendant
 * focus is blocked so the preview acts as one unit.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.R;

public class BadgePreviewView extends PercentFrameLayout
{
    private ImageView primaryColorImageView;
    private ImageView secondaryColorImageView;
    private ImageView symbolImageView;

    public BadgePreviewView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public BadgePreviewView(Context context)
    {
        super(context);
        init();
    }

    public BadgePreviewView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * The attribute set is not read; every constructor ends in init().
     */
    public void init(AttributeSet attrs)
    {
        init();
    }

    public void init()
    {
        inflate(getContext(), R.layout.badge_preview_layout, this);
        // Children cannot take focus, so focus and key navigation stay on the preview itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        primaryColorImageView = (ImageView)findViewById(R.id.badge_preview_layout_primary_layer);
        secondaryColorImageView = (ImageView)findViewById(R.id.badge_preview_layout_secondary_layer);
        symbolImageView = (ImageView)findViewById(R.id.badge_preview_layout_symbol_layer);
    }

    public void setPrimaryColorResource(int colorValue)
    {
        secondaryColorImageView.setBackgroundColor(colorValue);
    }

    public void setSecondaryColorResource(int colorId)
    {
        // noFade and noPlaceholder swap the image straight in, so the layer does not flash blank
        // between choices.
        Picasso.with(getContext()).load(colorId).noFade().noPlaceholder().into(secondaryColorImageView);
    }

    public void setSymbolResource(int symbolId)
    {
        // The symbol is scaled to a square whose side is the badge_preview_symbol_width_height
        // dimension.
        Picasso.with(getContext()).load(symbolId).resizeDimen(R.dimen.badge_preview_symbol_width_height,
                R.dimen.badge_preview_symbol_width_height).into(symbolImageView);
    }
}
