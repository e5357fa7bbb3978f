/*
 * A container holding one unread-marker image that is hidden by default and shown only while the
 * unread flag is true. setHasUnreadNotification changes the flag and the image visibility
 * together, so hasUnreadNotification always matches what is on screen.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.ixdevex.fantaseriea.R;

public class NotificationIndicatorView extends RelativeLayout {

    private ImageView unreadIndicatorImageView;
    private boolean hasUnreadNotification;

    public NotificationIndicatorView(Context context) {
        super(context);
        init();
    }

    public NotificationIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public NotificationIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.notification_indicator, this);

        // Children cannot take focus, so the indicator is handled as a single view.
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        hasUnreadNotification = false;
        unreadIndicatorImageView = (ImageView) findViewById(R.id.unread_notification_indicator);
        // Hidden at the start to match the flag's initial false value.
        unreadIndicatorImageView.setVisibility(GONE);
    }

    public boolean hasUnreadNotification() {
        return hasUnreadNotification;
    }

    public void setHasUnreadNotification(boolean hasUnreadNotification) {
        this.hasUnreadNotification = hasUnreadNotification;
        // GONE rather than INVISIBLE, so the hidden marker takes no space in the layout.
        if(hasUnreadNotification == true) {
            unreadIndicatorImageView.setVisibility(VISIBLE);
        }
        else {
            unreadIndicatorImageView.setVisibility(GONE);
        }
    }
}
