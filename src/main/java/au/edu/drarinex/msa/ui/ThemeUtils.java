package au.edu.drarinex.msa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import au.edu.drarinex.msa.R;

import java.util.Iterator;

/**
 * Every lookup reads the default shared preferences of the application context, so all screens see
 * the same stored choice. A missing or unknown stored name falls back to "elsie", "light" or
 * "faculty".
 */
public class ThemeUtils {

    /**
     * Apply the user-defined theme to a given activity.
     *
     * @param activity The activity to apply the theme to.
     */
    public static void applyTheme(Activity activity) {
        // The theme depends on two preferences: the dashboard palette and the generic light or
        // dark choice.
        applyThemeResource(activity, getDashboardThemeStyle(activity));
    }

    /**
     * Apply a given theme to a given activity.
     * It is the responsibility of the caller to ensure that the passed theme resource ID is valid.
     *
     * @param activity The activity to apply the theme to.
     * @param theme A theme resource ID to apply.
     */
    public static void applyThemeResource(Activity activity, int theme) {
        // setTheme must run before the activity inflates its views. Views inflated earlier keep
        // the previous theme.
        activity.setTheme(theme);

        // Status bar colours exist only from Lollipop on. The colour is read from colorPrimaryDark
        // of the theme just set, with red as the fallback when the attribute is not a colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray dkColorAttrs = activity.getTheme().obtainStyledAttributes(new int[] {
                R.attr.colorPrimaryDark
            });
            int dkColorId = dkColorAttrs.getColor(0, Color.RED);
            dkColorAttrs.recycle();
            activity.getWindow().setStatusBarColor(dkColorId);
        }

        // The window is flagged for hardware acceleration only from Jelly Bean MR1 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Retrieve the ID of the theme currently selected by the user, or the default dashboard theme.
     *
     * @return Theme resource ID.
     */
    public static int getDashboardThemeStyle(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());

        // The light or dark variant follows the generic theme. Any generic style other than
        // GenericLightTheme selects the dark variant.
        int genericStyle = getGenericThemeStyle(context);
        int themeStyle = R.style.ElsieThemeLight;

        // A missing preference reads as "elsie". Unrecognised values take the default branch, so
        // themeStyle is always assigned.
        switch (preferences.getString(context.getString(R.string.dashboard_theme), "elsie")) {
            case "slate":
                themeStyle = (genericStyle == R.style.GenericLightTheme)?
                        R.style.SlateThemeLight : R.style.SlateThemeDark;
                break;
            case "vanilla":
                themeStyle = (genericStyle == R.style.GenericLightTheme)?
                        R.style.VanillaThemeLight : R.style.VanillaThemeDark;
                break;
            case "floral":
                themeStyle = (genericStyle == R.style.GenericLightTheme)?
                        R.style.FloralThemeLight : R.style.FloralThemeDark;
                break;
            case "oceanic":
                themeStyle = (genericStyle == R.style.GenericLightTheme) ?
                        R.style.OceanicThemeLight : R.style.OceanicThemeDark;
                break;
            case "peach":
                themeStyle = (genericStyle == R.style.GenericLightTheme) ?
                        R.style.PeachThemeLight : R.style.PeachThemeDark;
                break;
            case "elsie":
            default:
                themeStyle = (genericStyle == R.style.GenericLightTheme)?
                        R.style.ElsieThemeLight : R.style.ElsieThemeDark;
                break;
        }

        return themeStyle;
    }

    /**
     * Retrieve the ID of the generic theme currently selected by the user, or the default
     * light theme.
     *
     * @return Theme resource ID.
     */
    public static int getGenericThemeStyle(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());

        int themeStyle = R.style.GenericLightTheme;

        // Only "dark" gives the dark theme. Any other value, including a missing one, gives light.
        switch (preferences.getString(context.getString(R.string.generic_theme), "light")) {
            case "dark": themeStyle = R.style.GenericDarkTheme; break;
            case "light":
            default: themeStyle = R.style.GenericLightTheme; break;
        }

        return themeStyle;
    }

    /**
     * Retrieve the ID of the dialog theme that matches the user-selected colour palette.
     *
     * @return Theme resource ID.
     */
    public static int getDialogThemeStyle(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());

        int themeStyle;

        // Dialog themes have no light or dark variant and depend only on the palette name. The
        // names here must match those in getDashboardThemeStyle and getDashboardColor, or this
        // palette falls back to elsie.
        switch (preferences.getString(context.getString(R.string.dashboard_theme), "elsie")) {
            case "slate": themeStyle = R.style.SlateDialogTheme; break;
            case "vanilla": themeStyle = R.style.VanillaDialogTheme; break;
            case "floral": themeStyle = R.style.FloralDialogTheme; break;
            case "oceanic": themeStyle = R.style.OceanicDialogTheme; break;
            case "peach":  themeStyle = R.style.PeachDialogTheme; break;
            case "elsie": default: themeStyle = R.style.ElsieDialogTheme; break;
        }

        return themeStyle;
    }

    /**
     * Retrieve the primary colour for a theme local to the device.
     *
     * @return Resolved colour value.
     */
    public static int getDashboardColor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());

        int color = R.color.sumo_teal;

        switch (preferences.getString(context.getString(R.string.dashboard_theme), "elsie")) {
            case "slate": color = R.color.blue_grey_400; break;
            case "vanilla": color = R.color.grey_500; break;
            case "floral": color = R.color.sumo_floral; break;
            case "oceanic": color = R.color.sumo_oceanic; break;
            case "peach": color = R.color.sumo_peach; break;
            case "elsie": default: color = R.color.sumo_teal; break;
        }

        // Resolves the resource ID, so callers get the colour value itself rather than an ID.
        return context.getResources().getColor(color);
    }

    /**
     * Resolve a colour attribute defined in the current application theme.
     *
     * @param context The application context.
     * @param id Attribute ID to extract from the theme.
     * @return The resolved colour, or red if the attribute is not a colour.
     */
    public static int getThemeColor(Context context, int id) {
        // Red is returned when the attribute is missing or does not hold a colour.
        TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[] { id });
        int color = themeArray.getColor(0, Color.RED);
        themeArray.recycle();
        return color;
    }

    /**
     * Resolve a drawable attribute defined in the current application theme.
     *
     * @param context The application context.
     * @param id Attribute ID to extract from the theme.
     * @return The drawable referenced by the attribute in the current theme.
     */
    public static Drawable getThemeDrawable(Context context, int id) {
        Resources resources = context.getResources();
        TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[] { id });
        // getResourceId returns 0 when the attribute is missing, and getDrawable then throws
        // Resources.NotFoundException.
        int resourceId = themeArray.getResourceId(0, 0);
        themeArray.recycle();
        return resources.getDrawable(resourceId);
    }

    /**
     * Based on a faculty name, return the primary Drarinex faculty color.
     * @param facultyCode A string descriptor of a faculty. No magic required; this routine just
     *                    searches for specific strings.
     * @return An Android-compatible resource colour value.
     */
    public static int getFacultyColor(Context context, String facultyCode) {
        int color;
        // Matching is a case-insensitive substring test and the first match wins, so order
        // matters: a name with both "health" and "human" gets the health colour. Null or unmatched
        // codes use the dashboard colour.
        if (facultyCode == null) {
            color = getDashboardColor(context);
        } else if (facultyCode.toLowerCase().contains("engineer")) {
            color = context.getResources().getColor(R.color.drarinex_sne);
        } else if (facultyCode.toLowerCase().contains("health")) {
            color = context.getResources().getColor(R.color.drarinex_hs);
        } else if (facultyCode.toLowerCase().contains("human")) {
            color = context.getResources().getColor(R.color.drarinex_hum);
        } else if (facultyCode.toLowerCase().contains("business")) {
            color = context.getResources().getColor(R.color.drarinex_cbs);
        } else if (facultyCode.toLowerCase().contains("aboriginal")) {
            color = context.getResources().getColor(R.color.drarinex_cas);
        } else {
            color = getDashboardColor(context);
        }
        return color;
    }

    /**
     * Based on user preference, determine what primary colour should be used for the
     * individual unit calendar events.
     * @return A resolved colour value.
     */
    public static Integer getUnitColor(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                context.getApplicationContext());

        int color;
        // Any missing or unrecognised value lands in the default branch. "faculty" gives sumo_teal
        // here, not a faculty colour.
        switch (preferences.getString(context.getString(R.string.unit_theme), "faculty")) {
            case "faculty":
            default:
                color = context.getResources().getColor(R.color.sumo_teal);
                break;
            case "horizon":
                color = context.getResources().getColor(R.color.sumo_horizon_personal);
                break;
            case "ningaloo":
                color = context.getResources().getColor(R.color.sumo_ningaloo_personal);
                break;
            case "karri":
                color = context.getResources().getColor(R.color.sumo_karri_personal);
                break;
            case "lunar":
                color = context.getResources().getColor(R.color.sumo_lunar_personal);
                break;
        }

        return color;
    }

    public static Iterator<Integer> getUnitPalette(Context context, String facultyCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
            context.getApplicationContext());

        // Uses the unit theme preference, default "faculty". facultyCode only matters for the
        // faculty palette.
        return getPaletteIterator(context, facultyCode,
            preferences.getString(context.getString(R.string.unit_theme), "faculty"));
    }

    /**
     * Based on the stylistic theme preference selected by the user, construct a cyclic iterator
     * over a set of that theme's secondary colours.
     * @param facultyCode Faculty descriptor used by the "faculty" theme.
     * @param themeName Name of the unit theme.
     * @return Colour value enumerator.
     */
    public static Iterator<Integer> getPaletteIterator(Context context, String facultyCode,
        String themeName) {

        Iterator<Integer> coloursIterator;
        // A null themeName throws NullPointerException in this switch. An unknown name falls
        // through from default into the faculty palette.
        switch (themeName) {
            default:
            case "faculty":
                // Uses the same substrings in the same order as getFacultyColor, so the first
                // colour equals the faculty colour. Null or unmatched codes get a one-colour cycle
                // that repeats the dashboard colour forever.
                if (facultyCode == null)
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            getDashboardColor(context),
                    });
                else if (facultyCode.toLowerCase().contains("engineer"))
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            context.getResources().getColor(R.color.drarinex_sne),
                            context.getResources().getColor(R.color.drarinex_sne2),
                            context.getResources().getColor(R.color.drarinex_sne3),
                            context.getResources().getColor(R.color.drarinex_sne4),
                            context.getResources().getColor(R.color.drarinex_sne5),
                    });
                else if (facultyCode.toLowerCase().contains("health"))
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            context.getResources().getColor(R.color.drarinex_hs),
                            context.getResources().getColor(R.color.drarinex_hs2),
                            context.getResources().getColor(R.color.drarinex_hs3),
                            context.getResources().getColor(R.color.drarinex_hs4),
                            context.getResources().getColor(R.color.drarinex_hs5),
                    });
                else if (facultyCode.toLowerCase().contains("human"))
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            context.getResources().getColor(R.color.drarinex_hum),
                            context.getResources().getColor(R.color.drarinex_hum2),
                            context.getResources().getColor(R.color.drarinex_hum3),
                            context.getResources().getColor(R.color.drarinex_hum4),
                            context.getResources().getColor(R.color.drarinex_hum5),
                    });
                else if (facultyCode.toLowerCase().contains("business"))
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            context.getResources().getColor(R.color.drarinex_cbs),
                            context.getResources().getColor(R.color.drarinex_cbs2),
                            context.getResources().getColor(R.color.drarinex_cbs3),
                            context.getResources().getColor(R.color.drarinex_cbs4),
                            context.getResources().getColor(R.color.drarinex_cbs5),
                    });
                else if (facultyCode.toLowerCase().contains("aboriginal"))
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            context.getResources().getColor(R.color.drarinex_cas),
                            context.getResources().getColor(R.color.drarinex_cas2),
                            context.getResources().getColor(R.color.drarinex_cas3),
                            context.getResources().getColor(R.color.drarinex_cas4),
                            context.getResources().getColor(R.color.drarinex_cas5),
                    });
                else
                    coloursIterator = CyclicIterator.cycle(
                        new Integer[] {
                            getDashboardColor(context),
                    });
                break;
            // Each named theme cycles five colours, so the sixth next() returns the first colour
            // again.
            case "horizon":
                coloursIterator = CyclicIterator.cycle(
                    new Integer[] {
                        context.getResources().getColor(R.color.sumo_horizon_1),
                        context.getResources().getColor(R.color.sumo_horizon_2),
                        context.getResources().getColor(R.color.sumo_horizon_3),
                        context.getResources().getColor(R.color.sumo_horizon_4),
                        context.getResources().getColor(R.color.sumo_horizon_5),
                });
                break;
            case "ningaloo":
                coloursIterator = CyclicIterator.cycle(
                    new Integer[] {
                        context.getResources().getColor(R.color.sumo_ningaloo_1),
                        context.getResources().getColor(R.color.sumo_ningaloo_2),
                        context.getResources().getColor(R.color.sumo_ningaloo_3),
                        context.getResources().getColor(R.color.sumo_ningaloo_4),
                        context.getResources().getColor(R.color.sumo_ningaloo_5),
                });
                break;
            case "karri":
                coloursIterator = CyclicIterator.cycle(
                    new Integer[] {
                        context.getResources().getColor(R.color.sumo_karri_1),
                        context.getResources().getColor(R.color.sumo_karri_2),
                        context.getResources().getColor(R.color.sumo_karri_3),
                        context.getResources().getColor(R.color.sumo_karri_4),
                        context.getResources().getColor(R.color.sumo_karri_5),
                });
                break;
            case "lunar":
                coloursIterator = CyclicIterator.cycle(
                    new Integer[] {
                        context.getResources().getColor(R.color.sumo_lunar_1),
                        context.getResources().getColor(R.color.sumo_lunar_2),
                        context.getResources().getColor(R.color.sumo_lunar_3),
                        context.getResources().getColor(R.color.sumo_lunar_4),
                        context.getResources().getColor(R.color.sumo_lunar_5),
                });
                break;
        }

        return coloursIterator;
    }

    /**
     * str must be non-empty: "" throws StringIndexOutOfBoundsException and null throws
     * NullPointerException. Only the first character changes, e.g. "unit" → "Unit", using the
     * default locale.
     */
    public static String capitalize( String str ) {
          return str.substring( 0, 1 ).toUpperCase() + str.substring( 1 );
    }
}
