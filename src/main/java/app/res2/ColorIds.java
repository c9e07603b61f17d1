/*
 * Copies nine color ids from R under unchanged names, so the speaking screens can import them from
 * app.res2. Nothing here ties the hex text in a name to the colour the resource holds. This class
 * shares its simple name with app.wordselect.ui.ColorIds, so code using both must qualify one.
 */
package app.res2;

import com.solvilix.speak.R;

/**
 * Colours of the speaking screens, under the names their code gives them: each name holds the day
 * colour and then the night colour (values-night).
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int color_14D79D_14b191 = R.color.color_14D79D_14b191;
    public static final int color_14cca7_14b191 = R.color.color_14cca7_14b191;
    public static final int color_18181a_e0ffffff = R.color.color_18181a_e0ffffff;
    public static final int color_28bea0_25a58b = R.color.color_28bea0_25a58b;
    public static final int color_FAF6F5_1fffffff = R.color.color_FAF6F5_1fffffff;
    public static final int color_f2f2f2_1affffff = R.color.color_f2f2f2_1affffff;
    public static final int color_f2f5fa_254440 = R.color.color_f2f5fa_254440;
    public static final int color_f7f7f7_2D2B39 = R.color.color_f7f7f7_2D2B39;
    public static final int color_ffffff_21262E = R.color.color_ffffff_21262E;
}
