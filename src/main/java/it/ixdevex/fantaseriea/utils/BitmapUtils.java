package it.ixdevex.fantaseriea.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.TypedValue;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.networking.dtos.TeamDTO;

/**
 * Class containing a number of image operations.
 */
public class BitmapUtils {

    /**
     * Crops the source bitmap to a circle and scales it to a square of 60 units.
     *
     * @param source bitmap source
     * @param width unused
     * @param height unused
     * @param unit the unit in which the 60 target size is expressed
     * @return a circular copy of the source bitmap scaled to 60 units per side
     */
    public static Bitmap getCircularCroppedBitmapDimen(Bitmap source, int width, int height, int unit) {

        // The 60 target size becomes pixels through the display metrics, so with
        // TypedValue.COMPLEX_UNIT_DIP at a density of 2.0 it is 120 pixels. Rounding gives the
        // whole pixel count that createScaledBitmap needs.
        int radius = Math.round(TypedValue.applyDimension(unit, 60, App.getContext().getResources().getDisplayMetrics()));
        // Height of the scaled result, computed the same way as the width so the output is square.
        int radiusInDp = Math.round(TypedValue.applyDimension(unit, 60, App.getContext().getResources().getDisplayMetrics()));


        // ARGB_8888 keeps an alpha channel, so pixels outside the circle can stay transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The circle's radius is half the source width, so only a square source gets a circle that
        // touches all four edges.
        canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2,
                source.getWidth() / 2, paint);
        // SRC_IN keeps source pixels only where the circle was already painted, so the circle must
        // be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        // Scaling comes after masking, so the output is always the target size whatever the
        // source's aspect ratio.
        return Bitmap.createScaledBitmap(output, radius, radiusInDp, false);
    }

    /**
     * Get the drawable id of a team's badge background from the pattern and colour code of the crest.
     *
     * @param badgePatternCode the pattern (simple, horizontal stripes, vertical stripes, checks) code of the x team crest
     * @param badgeColorCode the main colour code of the x team crest
     * @return the id mapped by R.drawable to an image of the corresponding badge
     */
    public static int getDrawableIdFromBadgePatternAndColor(TeamDTO.BadgeCode badgePatternCode, String badgeColorCode) {

        StringBuilder nameBuilder = new StringBuilder();

        // The prefix plus the colour code is looked up as a drawable name, and getIdentifier
        // returns 0 when no resource has that name.
        switch (badgePatternCode) {
            case FULL_PIATTA:
                nameBuilder.append("full_piatta_");
                break;

            case FULL_DUE:
                nameBuilder.append("full_due_");
                break;

            case FULL_ORIZZONTALI:
                nameBuilder.append("full_orizzontali_");
                break;

            case FULL_VERTICALI:
                nameBuilder.append("full_verticali_");
                break;

            default:
                // This throws Error, not Exception, so catch (Exception) blocks do not stop it.
                throw new Error("Error: unsupported badge code while trying to construct filename");
        }

        nameBuilder.append(badgeColorCode);

        String name = nameBuilder.toString();

        return App.getContext().getResources().getIdentifier(name, "drawable", App.getContext().getPackageName());
    }

    /**
     * Get the drawable id of a team's badge symbol from the pattern code of the crest.
     *
     * @param badgeSymbolCode the symbol and colour of the x team crest
     * @return the id mapped by R.drawable to an image of the corresponding symbol
     */
    public static int getDrawableIdFromBadgeSymbol(TeamDTO.BadgeSymbolCode badgeSymbolCode) {

        // Each suffix is looked up exactly as written, so the word order cannot be changed unless
        // the drawables are renamed.
        StringBuilder nameBuilder = new StringBuilder("badge_symbol_");

        switch (badgeSymbolCode) {
            case BLACK_CROSS:
                nameBuilder.append("cross_black");
                break;

            case BLACK_PLUS:
                nameBuilder.append("black_plus");
                break;

            case BLACK_SLASH:
                nameBuilder.append("black_slash");
                break;

            case BLACK_STAR:
                nameBuilder.append("black_star");
                break;

            case WHITE_CROSS:
                nameBuilder.append("cross_white");
                break;

            case WHITE_PLUS:
                nameBuilder.append("plus_white");
                break;

            case WHITE_SLASH:
                nameBuilder.append("slash_white");
                break;

            case WHITE_STAR:
                nameBuilder.append("star_white");
                break;

            default:
                throw new Error("Error: unsupported symbol code while trying to construct filename");

        }

        String name = nameBuilder.toString();

        return App.getContext().getResources().getIdentifier(name, "drawable", App.getContext().getPackageName());
    }
}
