/*
 * Hands out four colour palettes as arrays of strings read from the app's resources. Every call
 * reads the resource array again, with no caching, so a caller that needs many colours should keep
 * the array it gets rather than call once per item.
 */
package tu.santa.biblia;

import android.content.Context;

import com.softwap.sagrada.R;

/**
 * The colours of the ten divisions of the Bible as "#RRGGBB", indexed by a book's division.
 */
public class ThemeColors {

    public static String[] getPrimaryColors(Context context) {
        return context.getResources().getStringArray(R.array.primary_colors);
    }

    public static String[] getDarkColors(Context context) {
        return context.getResources().getStringArray(R.array.dark_colors);
    }

    public static String[] textColors(Context context) {
        return context.getResources().getStringArray(R.array.text_colors);
    }

    public static String[] backgroundColors(Context context) {
        return context.getResources().getStringArray(R.array.background_colors);
    }
}
