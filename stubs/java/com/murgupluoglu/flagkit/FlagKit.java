// Stand-in for FlagKit (not served): flag drawables flag_<code> from stubs/res, flag_unknown otherwise.
package com.murgupluoglu.flagkit;

import android.content.Context;
import java.util.Locale;

/**
 * Maps "DE" to flag_de; a null code goes to flag_unknown, which yields 0 if absent.
 */
public final class FlagKit {
    public static final FlagKit INSTANCE = new FlagKit();

    private FlagKit() {}

    public int getResId(Context context, String countryCode) {
        int id = countryCode == null ? 0 : drawable(context, "flag_" + countryCode.toLowerCase(Locale.ROOT));
        return id != 0 ? id : drawable(context, "flag_unknown");
    }

    private static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
