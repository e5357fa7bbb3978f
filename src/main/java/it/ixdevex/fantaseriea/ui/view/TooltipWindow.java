/*
 * Shows a popup tooltip with a line of text positioned over an anchor view. Callers set the
 * anchor, text, tag and click listener through the setters, then call showToolTip, which waits for
 * the anchor's next global layout pass before measuring the content and placing the popup. The
 * constructor creates the single popup and inflated content view that every show reuses, and
 * isTooltipShown and dismissTooltip query and close that same popup.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import it.ixdevex.fantaseriea.R;

public class TooltipWindow {
    private PopupWindow tipWindow;
    private Context ctx;
    private View anchor;
    private Object tag;
    private String text;
    private View contentView;
    private LayoutInflater inflater;
    private ViewTreeObserver vto;
    private View.OnClickListener onClickListener;
    private static final int MSG_DISMISS_TOOLTIP = 100;

    public TooltipWindow(Context c){
        ctx = c;
        tipWindow = new PopupWindow(ctx);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated once with no parent and reused, so showToolTip reapplies the
        // current tag and click listener on each call.
        contentView = inflater.inflate(R.layout.tooltip_layout, null);

    }

    public void setAnchor(View anchor){
        this.anchor = anchor;
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

    public void setTooltipText(String text){
        this.text = text;
    }

    public void setTag(Object tag){
        this.tag = tag;
    }

    /**
     * setAnchor must be called first, because the anchor is dereferenced right away to get its
     * tree observer.
     */
    public void showToolTip(){
        contentView.setTag(this.tag);
        contentView.setOnClickListener(this.onClickListener);
        vto = anchor.getViewTreeObserver();
        // Placement is deferred to a layout callback so the anchor has a measured size and a valid
        // screen location.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the anchor is not visible on this pass, nothing is shown, yet the listener is
                // still removed below, so the tooltip will not appear later by itself.
                if(anchor.getVisibility() == View.VISIBLE){
                    tipWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.setOutsideTouchable(true);
                    tipWindow.setTouchable(true);
                    tipWindow.setBackgroundDrawable(new BitmapDrawable());
                    tipWindow.setContentView(contentView);
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    // The left edge is shifted 10 px, moving the centre 5 px right: an anchor at
                    // x=100 with width 200 gives 110..300 and centerX 205, so 80 px of content
                    // yields posX 165.
                    Rect anchorRect =
                            new Rect(location[0]+10, location[1],
                                    location[0] + anchor.getWidth(),
                                    location[1]+ anchor.getHeight());
                    contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv = (TextView) contentView.findViewById(R.id.tooltip_text);
                    tv.setText(text);
                    int contentHeight = contentView.getMeasuredHeight();
                    int contentWidth = contentView.getMeasuredWidth();
                    // Centre horizontally on the anchor, top edge at the anchor's vertical middle
                    int posX = anchorRect.centerX() - (contentWidth / 2);
                    // An anchor at y=400 with height 50 gives bottom 450 minus 25, so posY is 425.
                    int posY = anchorRect.bottom - (anchorRect.height() / 2);
                    tipWindow.setAnimationStyle(R.style.TooltipAnimation);
                    tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY , posX , posY);
                }
                // Removing the listener makes the callback run once; a dead observer cannot be
                // modified, so the anchor's current observer is fetched instead.
                if (vto.isAlive())
                    vto.removeOnGlobalLayoutListener(this);
                else{
                    vto = anchor.getViewTreeObserver();
                    vto.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public boolean isTooltipShown(){
        return  tipWindow != null && tipWindow.isShowing();
    }

    public void dismissTooltip(){
        if (tipWindow != null && tipWindow.isShowing())
            tipWindow.dismiss();

    }


}
