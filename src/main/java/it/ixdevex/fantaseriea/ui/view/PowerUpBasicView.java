/*
 * A power-up tile that inflates view_power_up_basic to show an icon, a title and an overlay that
 * marks the power-up as unusable. setPowerUp fills all three from a PowerUpListItem and can be
 * called again to refresh the tile.
 */
package it.ixdevex.fantaseriea.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.ui.home.datamodel.PowerUpListItem;

public class PowerUpBasicView extends RelativeLayout {

    private ImageView powerUpIcon;
    private TextView powerUpName;

    private CircleImageView disabledLayer;


    public PowerUpBasicView(Context context) {
        super(context);
        init();
    }

    public PowerUpBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PowerUpBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PowerUpBasicView(Context context, AttributeSet attrs, int defStyle, int themeResId) {
        super(context, attrs, defStyle, themeResId);
        init(attrs);
    }

    public void init() {
        View.inflate(getContext(), R.layout.view_power_up_basic, this);
        // Focus stays on the tile itself and never moves into its children.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        powerUpIcon = (ImageView) findViewById(R.id.view_power_up_basic_image);
        powerUpName = (TextView) findViewById(R.id.view_power_up_basic_name);
        disabledLayer = (CircleImageView) findViewById(R.id.view_power_up_disabled_layer);
    }

    /**
     * Attributes are not read, so XML-inflated tiles get the same setup as tiles built in code.
     */
    public void init(AttributeSet attrs) {
        this.init();

    }

    public void setPowerUp(PowerUpListItem powerUp) {
        // An empty icon URL loads powerup_placeholder directly. Otherwise the URL is loaded, with
        // the same drawable as placeholder and error image. Both branches resize to the square
        // powerup_formation_recap_size.
        if (!powerUp.getIconUrl().isEmpty()) {
            Picasso.with(getContext()).
                    load(powerUp.getIconUrl()).
                    resizeDimen(R.dimen.powerup_formation_recap_size, R.dimen.powerup_formation_recap_size)
                    .placeholder(R.drawable.powerup_placeholder).
                    error(R.drawable.powerup_placeholder).into(powerUpIcon);
        } else {
            Picasso.with(getContext()).
                    load(R.drawable.powerup_placeholder).
                    resizeDimen(R.dimen.powerup_formation_recap_size, R.dimen.powerup_formation_recap_size)
                    .into(powerUpIcon);
        }
        // The overlay is hidden only when the item is both available and enabled. For example, an
        // item that is available but not enabled still shows the overlay.
        if (powerUp.isAvailable() && powerUp.isEnabled()) {
            disabledLayer.setVisibility(View.GONE);
        } else {
            disabledLayer.setVisibility(View.VISIBLE);
        }
        powerUpName.setText(powerUp.getTitle());
    }
}
