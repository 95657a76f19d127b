/*
 * Base AppCompat activity that builds a right-hand navigation drawer, keeps itself in step with a
 * theme saved in shared preferences, and fills the drawer header with today's date and a
 * study-week label. onCreate sets app, handler and preferences first; a subclass then calls
 * setupDrawer once its layout holding the drawer views is in place. Item taps close the drawer and
 * post a NavigateRunnable that calls back into navigateTo 300 ms later. The header merges two
 * calendar queries, stores their results in weekNumber and currentEntry, then rebuilds the label
 * on the UI thread.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.presentation.activities.LoginActivity;
import au.edu.drarinex.msa.presentation.activities.MainActivity;
import au.edu.drarinex.msa.presentation.activities.OnboardingActivity;
import au.edu.drarinex.msa.presentation.adapters.DrawerAdapter;
import au.edu.drarinex.msa.presentation.viewmodels.DrawerItem;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.util.List;

import rx.Observable;

public class NavigationDrawerActivity extends android.support.v7.app.AppCompatActivity
{
    /**
     * Application object cast in onCreate; it supplies the account manager and the calendar
     * repository.
     */
    protected MSA app;

    protected DrawerLayout drawerLayout;
    protected ListView drawerList;

    protected TextView dateText;
    protected TextView weekText;

    /**
     * Created in onCreate, so it posts to the main thread; used here for delayed navigation.
     */
    protected Handler handler;
    /**
     * Row n of the drawer list is items.get(n), so the adapter and the click handler must share
     * this one list.
     */
    protected List<DrawerItem> items;

    private View drawerHeader;
    private View dayModeSelectedIcon;
    private View dayModeUnselectedIcon;
    private View nightModeSelectedIcon;
    private View nightModeUnselectedIcon;
    private View onboardingButton;
    private View logoutButton;
    private View forceSyncButton;

    /**
     * Today's study week, or null while unknown; updateWeekLabel picks its format from which of
     * this and currentEntry are null.
     */
    protected Integer weekNumber;
    /**
     * First of today's academic entries that passes isStudyDateType, or null when none does.
     */
    protected AcademicCalendarEntry currentEntry;

    /**
     * Theme value read in onCreate; onResume compares it with the saved one to detect a change.
     */
    private String theme;

    private SharedPreferences preferences;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException unless the application class is MSA.
        this.app = (MSA) getApplicationContext();
        this.handler = new Handler();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Read once per instance; after recreate, the new instance reads the current value.
        this.theme = this.getSavedTheme();
    }

    @Override
    protected void onResume()
    {
        // If the saved theme changed while this activity was not in front, for example through
        // applyTheme in another drawer activity, recreate so the new theme applies.
        if (!this.getSavedTheme().equals(this.theme)) {
            this.recreate();
        }

        super.onResume();
    }

    /**
     * Requires the content view to contain every id looked up here; each lookup is used without a
     * null check, so a missing view throws NullPointerException.
     */
    protected void setupDrawer()
    {
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

        // Sets the drawer shadow
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        this.drawerHeader = this.findViewById(R.id.drawer_header);
        this.drawerHeader.setBackgroundColor(ThemeUtils.getDashboardColor(this));

        this.dateText = (TextView) this.findViewById(R.id.drawer_date);
        this.weekText = (TextView) this.findViewById(R.id.drawer_week);

        // Builds the fixed drawer rows; the same instance backs the adapter below and the index
        // lookup in onNavigationItemClick.
        this.items = new NavigationItemList(this);
        this.drawerList = (ListView) this.drawerLayout.findViewById(R.id.drawer_list);

        this.drawerList.setAdapter(new DrawerAdapter(
                this,
                R.layout.drawer_list_item,
                this.items
        ));

        this.drawerList.setOnItemClickListener(NavigationItemClickListener.create(this));

        this.dayModeSelectedIcon = this.findViewById(R.id.day_mode_button_icon_selected);
        this.dayModeUnselectedIcon = this.findViewById(R.id.day_mode_button_icon_unselected);

        this.nightModeSelectedIcon = this.findViewById(R.id.night_mode_button_icon_selected);
        this.nightModeUnselectedIcon = this.findViewById(R.id.night_mode_button_icon_unselected);

        // Null makes applyThemeIcons read the saved theme.
        this.applyThemeIcons(null);

        // Only the unselected icons get listeners, so tapping the icon of the theme already in use
        // does nothing.
        this.nightModeUnselectedIcon.setOnClickListener(DarkThemeClickListener.create(this));
        this.dayModeUnselectedIcon.setOnClickListener(LightThemeClickListener.create(this));

        this.onboardingButton = this.findViewById(R.id.internal_onboarding_button);
        // The background is resolved from R.attr.button under the dashboard theme style rather
        // than the activity's own theme.
        this.onboardingButton.setBackground(
            ThemeUtils.getThemeDrawable(
                new ContextThemeWrapper(this, ThemeUtils.getDashboardThemeStyle(this)),
                R.attr.button
            )
        );
        this.onboardingButton.setOnClickListener(OnboardingClickListener.create(this));

        this.logoutButton = this.findViewById(R.id.logout_button);
        this.logoutButton.setOnClickListener(LogoutClickListener.create(this));

        this.forceSyncButton = this.findViewById(R.id.force_sync_button);
        this.forceSyncButton.setOnClickListener(ForceSyncClickListener.instance());

        // The listener stays attached, but the hidden button cannot be tapped from the drawer.
        this.forceSyncButton.setVisibility(View.GONE);

        // Without a stored user, no calendar query runs and the date and week views keep what the
        // layout gives them.
        if (app.getAccountManager().hasStoredUser()) {
            this.showDateAndWeek();
        }
    }

    //<editor-fold desc="Navigation">
    void onNavigationItemClick(AdapterView parent, View view, int position, long id)
    {
        // position is used as a direct index; a value outside items throws
        // IndexOutOfBoundsException.
        DrawerItem item = this.items.get(position);

        this.drawerLayout.closeDrawers();

        final Fragment fragment = item.getFragment();
        final Class type = item.getTargetClass();
        final Runnable action = item.getAction();

        // Navigation runs 300 ms later on handler, after closeDrawers, instead of inline.
        handler.postDelayed(NavigateRunnable.create(this, fragment, type, action), 300);
    }

    void navigateTo(final Fragment fragment, final Class type, final Runnable action)
    {
        if (fragment != null) {
            // The fragment goes into main_fragment_container with no back stack entry, unlike
            // replaceFragment, which uses fragment_container and adds one.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
        }

        else if (type != null) {
            // Example: from another activity with type PlannerActivity, MainActivity is brought to
            // the top first, then PlannerActivity opens above it; from MainActivity with type
            // MainActivity, nothing starts.
            if (!(this instanceof MainActivity)) {
                final Intent intent = new Intent(this, MainActivity.class);

                // NO_ANIMATION is added only when a second activity follows straight after; when
                // MainActivity itself is the target, its normal transition shows.
                intent.setFlags(type != MainActivity.class
                    ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    : Intent.FLAG_ACTIVITY_CLEAR_TOP
                );

                this.startActivity(intent);
            }

            if (type != MainActivity.class) {
                this.startActivity(new Intent(this, type));
            }
        }

        else if (action != null) {
            // handler was created on the main thread, so runOnUiThread runs the action at once
            // rather than queueing it.
            this.runOnUiThread(action);
        }
    }

    void setDarkTheme(final View v) {
        // Icons switch first, then applyTheme saves "dark" and recreates the activity.
        this.applyThemeIcons("dark");
        this.applyTheme("dark");
    }

    void setLightTheme(final View v) {
        this.applyThemeIcons("light");
        this.applyTheme("light");
    }

    void openOnboarding(final View v) {
        this.startActivity(new Intent(this, OnboardingActivity.class));
    }

    void logout(final View v) {
        // Each value the logout observable emits leads to redirectToLogin.
        this.app.getAccountManager().logout().subscribe(LoginRedirectConsumer.create(this));
    }

    void redirectToLogin(final Boolean success) {
        final Intent intent = new Intent(this, LoginActivity.class);

        // NEW_TASK with CLEAR_TASK empties the current task, so back from the login screen cannot
        // return to earlier screens.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        this.startActivity(intent);
    }

    static void forceSync(final View v)
    {
        // The view argument is not read; the request goes straight to SyncManager.
        SyncManager.requestSync(true);
    }

    // Shows today's date and loads the current study week into the drawer header
    private void showDateAndWeek()
    {
        // now drives only the date text; each calendar query below takes its own DateTime.now().
        final org.joda.time.DateTime now = org.joda.time.DateTime.now();

        // The ordinal suffix is computed from now and stored as a literal, so this formatter is
        // right only for now's date; appendDayOfMonth(1) adds no zero padding, so day 3 prints as
        // 3 followed by ordinalSuffix(3).
        final org.joda.time.format.DateTimeFormatter format = new org.joda.time.format.DateTimeFormatterBuilder()
            .appendDayOfWeekText()
            .appendLiteral(' ')
            .appendDayOfMonth(1)
            .appendLiteral(CalendarFormats.ordinalSuffix(now.getDayOfMonth()))
            .appendLiteral(' ')
            .appendMonthOfYearText()
            .toFormatter();

        this.dateText.setText(format.print(now));

        // The entry branch flattens today's academic entries, keeps study date types and takes the
        // first, or null when none match; doOnNext stores it in currentEntry before it is mapped
        // to a Boolean. all() emits one Boolean, false at the first false value or true once both
        // branches complete, and BooleanConsumer hands it to onCalendarLoaded.
        Observable
            .merge(
                app.getCalendarRepository().findWeekNumber(org.joda.time.DateTime.now())
                    .doOnNext(WeekNumberConsumer.create(this))
                    .map(WeekNumberMapper.instance()),
                app.getCalendarRepository().findAcademicEntriesForDay(org.joda.time.DateTime.now())
                    .flatMap(AcademicEntryFlattener.instance())
                    .filter(StudyWeekFilter.instance())
                    .firstOrDefault(null)
                    .doOnNext(AcademicEntryConsumer.create(this))
                    .map(AcademicEntryMapper.instance())
            )
            .all(BooleanResultMapper.instance())
            .subscribe(BooleanConsumer.create(this));
    }

    void setWeekNumber(final Integer weekNumber)
    {
        // Plain setter; a null here makes updateWeekLabel leave out the WK part.
        this.weekNumber = weekNumber;
    }

    static Boolean isWeekNumberVisible(final Integer weekNumber)
    {
        // Returns true for every input, null included.
        return true;
    }

    static Boolean isStudyDateType(final AcademicCalendarEntry entry)
    {
        // entry and its code must be non-null; the match is exact and case-sensitive against the
        // six codes below.
        final String code = entry.getDateTypeCode();

        return code.equals("SWK")
            || code.equals("TFW")
            || code.equals("OW")
            || code.equals("EXP")
            || code.equals("TW")
            || code.equals("SBRK");
    }

    void setCurrentEntry(final AcademicCalendarEntry entry)
    {
        this.currentEntry = entry;
    }

    static Boolean isEntryVisible(final AcademicCalendarEntry entry)
    {
        // Returns true for every input, including the null that firstOrDefault emits when no entry
        // matches.
        return true;
    }

    void onCalendarLoaded(final Boolean result)
    {
        // result is not read; the label update goes through runOnUiThread because the thread of
        // this callback is set by the repository observables, not here.
        this.runOnUiThread(WeekLabelUpdater.create(this));
    }

    void updateWeekLabel()
    {
        // Example with weekNumber 7 and getDateType() returning Study Week: "WK 7. Study Week";
        // with only the week: "WK 7"; with only the entry: "Study Week"; with neither: "Not in
        // study period"; the chosen text is then upper-cased in the default locale.
        String weekLabel;

        if (this.currentEntry != null && this.weekNumber != null) {
            weekLabel = String.format(
                "WK %1$s. %2$s",
                this.weekNumber,
                this.currentEntry.getDateType()
            );
        }

        else if (this.weekNumber != null) {
            weekLabel = String.format("WK %1$s", this.weekNumber);
        }

        else if (this.currentEntry != null) {
            weekLabel = String.format("%1$s", this.currentEntry.getDateType());
        }

        else {
            weekLabel = "Not in study period";
        }

        this.weekText.setText(
            TextFormatUtils.applyScaleSpacing(weekLabel.toUpperCase(), 0.5f)
        );
    }

    private void applyThemeIcons(String theme)
    {
        // A null theme means the saved one; any value other than "dark", including an unknown one,
        // takes the light branch.
        if (theme == null) {
            theme = this.getSavedTheme();
        }

        switch(theme) {
            case "dark":
                this.nightModeSelectedIcon.setVisibility(View.VISIBLE);
                this.nightModeUnselectedIcon.setVisibility(View.GONE);

                this.dayModeSelectedIcon.setVisibility(View.GONE);
                this.dayModeUnselectedIcon.setVisibility(View.VISIBLE);

                break;

            case "light":
            default:
                this.nightModeSelectedIcon.setVisibility(View.GONE);
                this.nightModeUnselectedIcon.setVisibility(View.VISIBLE);

                this.dayModeSelectedIcon.setVisibility(View.VISIBLE);
                this.dayModeUnselectedIcon.setVisibility(View.GONE);

                break;
        }
    }

    private String getSavedTheme()
    {
        // The key comes from R.string.generic_theme; with nothing saved, the default is "light".
        return this.preferences.getString(this.getString(R.string.generic_theme), "light");
    }

    public void toggleDrawer()
    {
        // drawerLayout is null until setupDrawer runs, so calls before that do nothing.
        if (this.drawerLayout != null) {
            if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                this.drawerLayout.closeDrawers();
            }

            else {
                this.drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }
    }

    public void installHamburgerMenu(final Toolbar bar)
    {
        // findItem returns null when the toolbar menu has no action_hamburger item, and then
        // nothing is installed, so call this after the menu is inflated.
        final MenuItem item = bar.getMenu().findItem(R.id.action_hamburger);

        if (item != null) {
            // The icon-font bars glyph is tinted with the theme's textColorPrimary at 20 dp.
            item.setIcon(new com.joanzapata.android.iconify.IconDrawable(
                this,
                com.joanzapata.android.iconify.Iconify.IconValue.fa_bars
            ).color(
                ThemeUtils.getThemeColor(this, android.R.attr.textColorPrimary)
            ).sizeDp(20));

            item.setOnMenuItemClickListener(MenuItemClickListener.create(this));
        }
    }
    //</editor-fold>

    //<editor-fold desc="Event Callbacks">
    boolean onHamburgerClick(MenuItem item)
    {
        this.toggleDrawer();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the drawer while isDrawerOpen(Gravity.RIGHT) holds; otherwise default handling
        // applies.
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawers();
        }

        else {
            super.onBackPressed();
        }
    }
    //</editor-fold>

    /**
     * Changes the current theme saving it to preferences and refreshing the current activity
     * without a transition animation.
     */
    public void applyTheme(final String name)
    {
        // commit() writes synchronously, so the recreated instance's onCreate already reads the
        // new value through getSavedTheme.
        this.preferences.edit().putString(this.getString(R.string.generic_theme), name).commit();
        this.recreate();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Replaces the current fragment with the supplied one, with animations and a back stack.
     *
     * @param fragment The fragment to replace the existing one.
     */
    protected void replaceFragment(Fragment fragment) {
        // A null name leaves the back stack entry unnamed.
        replaceFragment(fragment, null);
    }

    /**
     * Replaces the current fragment as {@link #replaceFragment(Fragment)} does, naming the back
     * stack entry.
     */
    protected void replaceFragment(Fragment fragment, String backStackName) {
        // The four animations are enter, exit, pop enter and pop exit, so back slides the previous
        // fragment in from the left.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                )
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(backStackName)
                .commit();
    }
}
