/*
 * Runs the settings screen, where the user picks a study period group, a light or dark generic
 * mode, a dashboard theme and a unit theme, each kept in the default shared preferences. onCreate
 * applies the saved generic theme, inflates the layout and starts analytics. It then builds the
 * toolbar and calls initThemes, which fills the two theme lists, loads study period groups
 * asynchronously and paints the dashboard and unit preview panels and the mode buttons. Tapping a
 * preview panel opens ThemesPreviewDialog, and the choice comes back through openDashboard or
 * openUnit, which store the name and repaint that panel. Switching light or dark mode stores the
 * value and restarts the activity so onCreate applies it.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.StudyPeriodGroup;
import au.edu.drarinex.msa.presentation.adapters.StudyPeriodGroupAdapter;
import au.edu.drarinex.msa.presentation.dashboard.ThemePreviewFragment;
import au.edu.drarinex.msa.presentation.callbacks.ThemesPreviewDialog;
import au.edu.drarinex.msa.presentation.viewmodels.GroupRank;
import au.edu.drarinex.msa.presentation.viewmodels.Theme;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

/*
    SettingsActivity controls the settings menu.
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity implements ThemePreviewFragment.ThemeSelectionHost {

    private StudyPeriodGroupAdapter studyPeriodAdapter;

    private Toolbar toolbar;
    private View dayModeButton;
    private View nightModeButton;
    private View dayModeIconSelected;
    private View dayModeIconUnselected;
    private View nightModeIconSelected;
    private View nightModeIconUnselected;

    private MSA app;
    private SharedPreferences prefs;
    private ArrayList<Theme> genericThemes;
    private ArrayList<Theme> unitThemes;
    private LinearListView studyPeriodGroupList;
    private ThemesPreviewDialog themeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated under the saved generic mode.
        ThemeUtils.applyThemeResource(this, ThemeUtils.getGenericThemeStyle(getApplicationContext()));

        setContentView(R.layout.settings_activity);

        app = (MSA) getApplication();

        app.getTracker().setScreenName("Settings");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // Shared by the mode buttons, the theme chooser and openDashboard/openUnit, so it must be
        // set before initThemes runs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // initToolbar must come first because the setTitle override looks up its title view inside
        // the toolbar field.
        initToolbar();
        initThemes();
    }



    private void initThemes() {
        // These names are the values stored under the dashboard_theme key and compared by name in
        // openDashboard; the list is offered whenever the chooser is opened with any title other
        // than unit_theme.
        genericThemes = new ArrayList<Theme>() {{
            add(new Theme(R.style.ElsieThemeLight, R.drawable.themes_preview_teal, "elsie"));
            add(new Theme(R.style.PeachThemeLight, R.drawable.themes_preview_peach, "peach"));
            add(new Theme(R.style.OceanicThemeLight, R.drawable.themes_preview_oceanic, "oceanic"));
            add(new Theme(R.style.SlateThemeLight, R.drawable.themes_preview_slate, "slate"));
            add(new Theme(R.style.VanillaThemeLight, R.drawable.themes_preview_vanilla, "vanilla"));
            add(new Theme(R.style.FloralThemeLight, R.drawable.themes_preview_floral, "floral"));
        }};

        // Unit themes carry only a preview image and a name; the name is what gets stored under
        // the unit_theme key, and "faculty" is also the default read back in initUnitTheme.
        unitThemes = new ArrayList<Theme>() {{
            add(new Theme(R.drawable.themes_preview_faculty, "faculty"));
            add(new Theme(R.drawable.themes_preview_lunar, "lunar"));
            add(new Theme(R.drawable.themes_preview_horizon, "horizon"));
            add(new Theme(R.drawable.themes_preview_ningaloo, "ningaloo"));
            add(new Theme(R.drawable.themes_preview_karri, "karri"));
        }};

        // Looked up before loading because the asynchronous result attaches its adapter to this
        // view in setupStudyPeriodList.
        studyPeriodGroupList = (LinearListView) findViewById(R.id.study_period_group_list);
        loadStudyPeriodGroups();

        // Both panels and the mode buttons read their state from preferences, so they show the
        // stored choices on every start or restart.
        applyThemeBackground();
        initUnitTheme();
        initModeButtons();
    }

    private void loadStudyPeriodGroups() {
        // Read once before subscribing; every emitted entry is compared against it to mark the
        // currently saved group.
        final StudyPeriodGroup group = app.getCalendarRepository().getSavedStudyPeriodGroup();


        // The year's map of group to rank is flattened to its entries, each turned into a
        // GroupRank, duplicates dropped by GroupRank equality, sorted highest rank first, then
        // handed over as one list.
        app.getCalendarRepository().groupsForYear(app.getCalendarRepository().currentAcademicYear())
                .map(ranks -> ranks.entrySet())
                .flatMap(entries -> Observable.from(entries))
                .map(entry -> createStudyPeriodItem(group, entry))
                .distinct()
                .toSortedList(SettingsActivity::compareGroupRanks)
                .subscribe(this::showStudyPeriodGroups);

    }



    /**
     * An item is selected only when a saved group exists and both its group name and location code
     * match; with no saved group every item is unselected.
     */
    static GroupRank createStudyPeriodItem(StudyPeriodGroup group, Map.Entry<StudyPeriodGroup, Integer> e) {
        return new GroupRank(e.getKey(), e.getValue(), group != null && e.getKey().getGroupName().equals(group.getGroupName()) && e.getKey().getLocationCode().equals(group.getLocationCode()));
    }

    /**
     * Sorts in descending order: for ranks a=3 and b=5 the result is 5-3=2, so b comes first; on
     * equal ranks the groups' own ranks decide, also highest first.
     */
    static Integer compareGroupRanks(GroupRank a, GroupRank b) {
        int difference = b.rank - a.rank;
        return difference != 0
                ? difference
                : b.group.getRank() - a.group.getRank();
    }

    // This is called on the background thread, and needs to be switched onto the UI thread
    void showStudyPeriodGroups(List<GroupRank> sorted) {
        // The adapter is built on the calling thread; only attaching it to the view is posted.
        studyPeriodAdapter = new StudyPeriodGroupAdapter(this, sorted);
        studyPeriodAdapter.hasStableIds();

        runOnUiThread(this::setupStudyPeriodList);
    }

    // Requires the UI thread
    final void setupStudyPeriodList() {
        studyPeriodGroupList.setAdapter(studyPeriodAdapter);
        studyPeriodGroupList.setOnItemClickListener(this::onStudyPeriodSelected);
    }

    /**
     * The new choice is saved first, then only the two affected rows are restyled through their
     * view holder tags, so the list is not rebound.
     */
    void onStudyPeriodSelected(LinearListView parent, View v, int position, long id) {
        GroupRank groupRank = studyPeriodAdapter.getItem(position);
        app.getCalendarRepository().saveStudyPeriodGroup(groupRank.group);

        // findSelectedIndex gives -1 when no row is marked; if the tapped row was already selected
        // it is cleared and then marked again, ending selected.
        int selected = studyPeriodAdapter.findSelectedIndex();

        if(selected != -1) {
            GroupRank oldGroup = studyPeriodAdapter.getItem(selected);
            oldGroup.selected = false;
            studyPeriodAdapter.applySelection(oldGroup, (StudyPeriodGroupAdapter.GroupViewHolder) studyPeriodGroupList.getChildAt(selected).getTag());
        }

        groupRank.selected = true;
        studyPeriodAdapter.applySelection(groupRank, (StudyPeriodGroupAdapter.GroupViewHolder) studyPeriodGroupList.getChildAt(position).getTag());
    }

    private void initModeButtons() {
        dayModeButton = findViewById(R.id.day_mode_button);
        nightModeButton = findViewById(R.id.night_mode_button);

        dayModeIconSelected = findViewById(R.id.day_mode_button_icon_selected);
        dayModeIconUnselected = findViewById(R.id.day_mode_button_icon_unselected);
        nightModeIconSelected = findViewById(R.id.night_mode_button_icon_selected);
        nightModeIconUnselected = findViewById(R.id.night_mode_button_icon_unselected);

        updateModeButtons(null);

        dayModeButton.setOnClickListener(this::selectLightMode);
        nightModeButton.setOnClickListener(this::selectDarkMode);
    }

    /**
     * The buttons are updated at once, then the value is saved and the activity restarted.
     */
    final void selectLightMode(View v) {
        updateModeButtons("light");
        saveGenericThemeAndRestart("light");
    }

    final void selectDarkMode(View v) {
        updateModeButtons("dark");
        saveGenericThemeAndRestart("dark");
    }

    /**
     * A null argument means show the stored mode, defaulting to "light"; any value other than
     * "dark" falls into the light branch.
     */
    private void updateModeButtons(String theme) {
        if(theme == null) {
            theme = prefs.getString(getString(R.string.generic_theme), "light");
        }

        switch (theme) {
            case "dark":
                // The active mode's button is disabled so it cannot be chosen again, and only its
                // selected icon is visible.
                nightModeButton.setEnabled(false);
                dayModeButton.setEnabled(true);
                nightModeIconSelected.setVisibility(View.VISIBLE);
                nightModeIconUnselected.setVisibility(View.GONE);
                dayModeIconSelected.setVisibility(View.GONE);
                dayModeIconUnselected.setVisibility(View.VISIBLE);
                break;
            case "light":
            default:
                dayModeButton.setEnabled(false);
                nightModeButton.setEnabled(true);
                nightModeIconSelected.setVisibility(View.GONE);
                nightModeIconUnselected.setVisibility(View.VISIBLE);
                dayModeIconSelected.setVisibility(View.VISIBLE);
                dayModeIconUnselected.setVisibility(View.GONE);
                break;
        }
    }

    private void applyThemeBackground() {
        // Colours come from the stored dashboard theme style, not from this activity's own theme,
        // with black used when an attribute is missing.
        TypedArray typedArray = obtainStyledAttributes(ThemeUtils.getDashboardThemeStyle(this),
                new int[] { R.attr.colorPrimary, R.attr.colorPrimaryDark }
        );

        int colorPrimary = typedArray.getColor(0, Color.BLACK);
        int colorPrimaryDark = typedArray.getColor(1, Color.BLACK);

        // The TypedArray must be recycled once both colours are read.
        typedArray.recycle();

        View background = findViewById(R.id.dashboard_theme_background_panel);

        background.setBackgroundColor(colorPrimary);
        // Re-run by openDashboard, which repaints the panel and sets the same click listener
        // again.
        background.setOnClickListener(this::onDashboardThemeClicked);

        // The shadow strip is the primary colour darkened by the factor 0.2.
        findViewById(R.id.dashboard_theme_background_panel_shadow).setBackgroundColor(SvgUtils.darkenColor(colorPrimary, .2f));

        findViewById(R.id.dashboard_theme_thumbnail_tile_1).setBackgroundColor(colorPrimaryDark);
        findViewById(R.id.dashboard_theme_thumbnail_tile_2).setBackgroundColor(colorPrimaryDark);
        findViewById(R.id.dashboard_theme_thumbnail_tile_3).setBackgroundColor(colorPrimaryDark);
        findViewById(R.id.dashboard_theme_thumbnail_tile_4).setBackgroundColor(colorPrimaryDark);
    }

    final void onDashboardThemeClicked(View view) {
        showThemeChooser(R.string.dashboard_theme);
    }

    private void initUnitTheme() {
        findViewById(R.id.unit_theme_background_panel).setOnClickListener(this::onUnitThemeClicked);
        // The faculty list is fetched blocking on the calling thread; the stored unit theme name,
        // default "faculty", picks the palette.
        Iterator<Integer> palette = ThemeUtils.getPaletteIterator(
            this,
            app.getUserDataSource().facultyList().toBlocking().first(),
            prefs.getString(getString(R.string.unit_theme), "faculty")
        );

        // The first five colours of the palette fill the five tiles in order; openUnit calls this
        // method again to repaint them.
        findViewById(R.id.unit_theme_thumbnail_tile_1).setBackgroundColor(palette.next());
        findViewById(R.id.unit_theme_thumbnail_tile_2).setBackgroundColor(palette.next());
        findViewById(R.id.unit_theme_thumbnail_tile_3).setBackgroundColor(palette.next());
        findViewById(R.id.unit_theme_thumbnail_tile_4).setBackgroundColor(palette.next());
        findViewById(R.id.unit_theme_thumbnail_tile_5).setBackgroundColor(palette.next());
    }

    void onUnitThemeClicked(View view) {
        showThemeChooser(R.string.unit_theme);
    }

    private void showThemeChooser(int title) {
        // Any open chooser is dismissed first so only one is shown at a time.
        if(themeDialog != null) {
            themeDialog.dismiss();
        }

        // The title resource doubles as the preference key for the current value, with "faculty"
        // as the default for both kinds; unit_theme selects the unit list, anything else the
        // generic list.
        themeDialog = ThemesPreviewDialog.newInstance(prefs.getString(getString(title), "faculty"), title == R.string.unit_theme
                ? unitThemes
                : genericThemes);

        // dialog style 1: no title
        themeDialog.setStyle(1, R.style.GenericLightTheme);
        themeDialog.show(getSupportFragmentManager(), null);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in title is hidden because setTitle writes into the toolbar's own
        // toolbar_title view.
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(this::navigateToMain);



        setTitle(getString(R.string.title_activity_settings));
    }

    @SuppressWarnings("UnusedParameters")
    void navigateToMain(View view) {
        // Toolbar navigation and the back button both start MainActivity and finish this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // The title is shown uppercased with letter spacing scaled by 0.5.
        titleView.setText(TextFormatUtils.applyScaleSpacing(title.toString().toUpperCase(), 0.5f));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated here get its font handling.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void openDashboard(Theme theme) {
        // Marks only the theme whose name matches the choice as enabled.
        for(Theme t : genericThemes) {
            t.enabled = t.name.equals(theme.name);
        }

        if(themeDialog != null) {
            themeDialog.dismiss();
            themeDialog = null;
        }

        // commit() writes synchronously, so the new name is stored before the panel is repainted.
        prefs.edit().putString(getString(R.string.dashboard_theme), theme.name).commit();

        applyThemeBackground();

    }

    @Override
    public void openUnit(Theme theme) {
        for(Theme t : unitThemes) {
            t.enabled = t.name.equals(theme.name);
        }

        if(themeDialog != null) {
            themeDialog.dismiss();
            themeDialog = null;
        }

        prefs.edit().putString(getString(R.string.unit_theme), theme.name).commit();
        initUnitTheme();

        // After repainting the tiles, asks the user data source to refresh its units.
        app.getUserDataSource().refreshUnits();
    }

    /**
     * Public entry that stores the light or dark value and restarts this screen so the new
     * instance applies it in onCreate.
     */
    public void saveGenericThemeAndRestart(String theme) {
        prefs.edit().putString(getString(R.string.generic_theme), theme).commit();

        Intent intent = new Intent(this, SettingsActivity.class);

        // The no-animation flag on the new start and overridePendingTransition(0, 0) after finish
        // suppress both transitions, so the restart looks like an in-place switch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
