/*
 * Runs a scrollable day-by-day study planner screen whose layout depends on the display rotation,
 * which isRotated re-reads on each call. onCreate picks a focus date and then wires a horizontal
 * day recycler, a seven-day weekday strip, a three-page month pager and a toolbar that shows the
 * date and week number. Scrolling, tapping a weekday, the month pager, the week browser dialog and
 * the today button all change the date. Each of these handlers pushes the new date into the day
 * adapter, then refreshes the title, the week label, the weekday strip and the today button's
 * tilt. Week numbers arrive asynchronously from the calendar repository, and the sync progress and
 * status streams drive a toolbar cloud icon, so most view updates are posted back with
 * runOnUiThread.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.presentation.adapters.HourLabelAdapter;
import au.edu.drarinex.msa.presentation.adapters.MonthPickerAdapter;
import au.edu.drarinex.msa.presentation.adapters.PlannerDayAdapter;
import au.edu.drarinex.msa.presentation.callbacks.PlannerCoachDialog;
import au.edu.drarinex.msa.presentation.callbacks.StudyEntryDialogFragment;
import au.edu.drarinex.msa.presentation.callbacks.SyncStatusDialog;
import au.edu.drarinex.msa.presentation.callbacks.WeekBrowserDialog;
import au.edu.drarinex.msa.presentation.components.CalendarLayoutManager;
import au.edu.drarinex.msa.presentation.components.CalendarRecyclerView;
import au.edu.drarinex.msa.presentation.components.CustomTypefaceSpan;
import au.edu.drarinex.msa.presentation.components.ExpandableLayout;
import au.edu.drarinex.msa.presentation.components.NavigationDrawerActivity;
import au.edu.drarinex.msa.presentation.components.TogglableScrollView;
import au.edu.drarinex.msa.presentation.components.WeekClickableSpan;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;
import au.edu.drarinex.msa.ui.ViewUtils;

import com.linearlistview.LinearListView;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Acts as the WeekBrowserDialog listener, so a week picked in that dialog comes back through
 * onWeekSelected and moves the planner to that week's start.
 */
public class PlannerActivity extends NavigationDrawerActivity implements WeekBrowserDialog.WeekSelectionListener
{
    private PlannerDayAdapter       dayAdapter;
    private Toolbar                 toolbar;
    /**
     * Set in updateWeekLabel and read by loadTimelineStatus and loadWeekNumber, so it must be
     * assigned before the toolbar or day recycler are set up.
     */
    private CalendarRepository      timelineRepository;

    private View bottomToolbarContainer;
    private TextView rotateLabel;
    private TextView weekLabel;
    private TextView addLabel;
    private TextView helpLabel;

    /**
     * Used only to schedule hiding the sync indicator; the bottom-bar timer uses a separate local
     * Handler, so clearing one never cancels the other.
     */
    private Handler                 handler;
    /**
     * Created only in landscape, inside setupToolbar; portrait code paths write to weekLabel
     * instead.
     */
    private TextView                weekIndicatorView;

    /**
     * Both fields are looked up only in landscape, and the scroller is disabled so it can only
     * follow the day adapter's vertical scroll positions.
     */
    private TogglableScrollView     timeMarginScroller;
    private LinearListView          timeMarginList;

    private LinearLayout            weekPicker;
    private ViewPager               monthPicker;
    private ExpandableLayout        datePickerContainer;
    /**
     * Seven weekday cells of the strip, indexed 0 to 6 in the same order as
     * CalendarFormats.weekdayIndex; dayLabels is indexed the same way.
     */
    private View[]                  dayViews;
    private String[]                dayLabels;

    private FloatingActionButton    todayButton;

    private CalendarRecyclerView    dayRecycler;

    /**
     * Backs monthPicker; page 1 is kept as the centre page and the adapter's base month moves
     * instead.
     */
    private MonthPickerAdapter      weekPagerAdapter;

    /**
     * Both subscriptions are kept so onDestroy can release them.
     */
    private Subscription            statusSubscription;
    private Subscription            syncEventSubscription;

    private MSA                     app;


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyThemeResource(
            this,
            ThemeUtils.getGenericThemeStyle(getApplicationContext()));

        // Landscape hides system UI with a fixed visibility flag value; onWindowFocusChanged
        // reapplies the same value because the system can restore the bars when focus returns.
        if(isRotated())
            getWindow().getDecorView().setSystemUiVisibility(5638);

        setContentView(R.layout.planner_activity);

        app = (MSA)getApplication();
        app.getTracker().setScreenName("Planner");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        handler = new Handler();


        // Saved state wins over the intent, which wins over now. If extras exist without
        // INIT_DATE, Bundle.getLong returns 0, giving the epoch.
        DateTime focusDate = null;
        Bundle extras;
        if((extras = this.getIntent().getExtras()) != null)
            focusDate = new DateTime(extras.getLong("INIT_DATE"));

        if(savedInstanceState != null)
            focusDate = new DateTime(savedInstanceState.getLong("CURRENT_DATE", DateTime.now().getMillis()));

        if(focusDate == null)
            focusDate = DateTime.now();


        // Order matters: the repository must be set before setupToolbar calls loadTimelineStatus,
        // and setupDayRecycler finds weekPicker and monthPicker, which initDayViews and
        // initWeekPager then use.
        updateWeekLabel();
        setupToolbar(focusDate);
        setupDayRecycler(focusDate);
        initDayViews(focusDate);
        initWeekPager(focusDate);
        subscribeSyncEvents();

        // The navigation drawer is set up only in portrait, matching the portrait-only hamburger
        // install in setupToolbar.
        if(!isRotated())
            setupDrawer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if(isRotated() && hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(5638);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the recycler's visible date as epoch milliseconds under CURRENT_DATE, which
        // onCreate reads back on recreation.
        savedInstanceState.putLong("CURRENT_DATE", dayRecycler.getCurrentDate().getMillis());
    }


    private void setupToolbar(DateTime initialDate)
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The navigation icon closes the planner instead of opening a drawer.
                finish();
            }
        });

        // Starts the asynchronous week-number lookup for the title before the menu exists; the
        // result only touches the title views, posted via runOnUiThread.
        loadTimelineStatus(initialDate);
        if(isRotated())
        {
            toolbar.inflateMenu(R.menu.menu_planner_landscape);
            // Landscape has no bottom bar, so add and rotate move into the toolbar as SVG icons
            // sized to the action-bar height.
            toolbar.getMenu().findItem(R.id.add_to_planner).setIcon(
                SvgUtils.loadSvgDrawable(
                    getApplicationContext(),
                    "vectors/add-1-filled-48px.svg",
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material),
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material),
                    getResources().getColor(R.color.grey_800)));
            toolbar.getMenu().findItem(R.id.rotate).setIcon(
                SvgUtils.loadSvgDrawable(
                    getApplicationContext(),
                    "vectors/refresh-filled-48px.svg",
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material),
                    getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material),
                    getResources().getColor(R.color.grey_800)));

            // The week indicator is built in code and attached as the action view of the
            // week_indicator item; tapping it opens the week browser.
            weekIndicatorView = new TextView(this);
            weekIndicatorView.setLayoutParams(new ActionBar.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL));
            weekIndicatorView.setGravity(Gravity.CENTER_VERTICAL);
            weekIndicatorView.setPadding((int)SvgUtils.dpToPx(getApplicationContext(), 5), 0, (int)SvgUtils.dpToPx(getApplicationContext(), 5), 0);
            weekIndicatorView.setTextColor(ThemeUtils.getThemeColor(this, android.R.attr.textColorPrimary));
            weekIndicatorView.setOnClickListener(this::onWeekIndicatorClicked);

            toolbar.getMenu().findItem(R.id.week_indicator).setActionView(weekIndicatorView);
        }
        else
        {
            toolbar.inflateMenu(R.menu.menu_planner_portrait);
            this.installHamburgerMenu(toolbar);
        }

        // The sync icon starts hidden; getSavedTheme then posts updateSyncIndicator, which decides
        // whether to show it.
        toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(false);

        getSavedTheme();

        // Every progress emission re-runs the indicator update; the subscription is released in
        // onDestroy.
        statusSubscription = SyncManager.observeProgress().subscribe(this::onSyncStatusChanged);

        toolbar.setOnMenuItemClickListener(this::onHamburgerClick);
    }

    void onWeekIndicatorClicked(View view)
    {
        // Passes the current date in milliseconds so the week browser opens on the visible week; a
        // pick returns via onWeekSelected.
        android.support.v4.app.DialogFragment fragment = WeekBrowserDialog.newInstance(dayRecycler.getCurrentDate().getMillis());
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
        fragment.show(getSupportFragmentManager(),null);
    }

    void onSyncStatusChanged(Integer status)
    {
        // A null progress value is ignored here; updateSyncIndicator itself reads
        // SyncManager.getProgress() and treats null as not syncing.
        if(status == null)
            return;

        getSavedTheme();
    }

    /**
     * Handles every toolbar menu item; it returns true even for unlisted ids, so the toolbar
     * treats all clicks as consumed.
     */
    boolean onHamburgerClick(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case R.id.sync_indicator:
                SyncStatusDialog dialog = SyncStatusDialog.newInstance();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getDialogThemeStyle(this));
                dialog.show(getFragmentManager(), null);

                break;

            case R.id.add_to_planner:
                // Opens the study-entry dialog preset to the date currently shown in the day
                // recycler.
                android.support.v4.app.DialogFragment fragment = StudyEntryDialogFragment.newInstanceForDate(dayRecycler.getCurrentDate());
                fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
                fragment.show(getSupportFragmentManager(),null);
                break;

            case R.id.rotate:
                this.toggleOrientation();
                break;
            default:break;
        }

        return true;
    }

    private void getSavedTheme()
    {
        // Only posts updateSyncIndicator to the UI thread, so callers on background sync threads
        // can use it.
        runOnUiThread(this::updateSyncIndicator);
    }

    void updateSyncIndicator()
    {
        // Icons are drawn at twice the action-bar height; all three are built on every call,
        // whichever one is used.
        int iconSize = this.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) * 2;
        Drawable checkedIcon = SvgUtils.loadSvgDrawable(getApplicationContext(), "vectors/cloud-checked-outline-48px.svg", iconSize, iconSize, this.getResources().getColor(R.color.green_a700));
        Drawable progressIcon = SvgUtils.loadSvgDrawable(getApplicationContext(), "vectors/cloud-sync-outline-48px.svg", iconSize, iconSize, this.getResources().getColor(R.color.blue_a700));
        Drawable errorIcon = SvgUtils.loadSvgDrawable(getApplicationContext(), "vectors/cloud-delete-outline-48px.svg", iconSize, iconSize, this.getResources().getColor(R.color.red_a700));

        User current = app.getAccountManager().getCurrentUser();

        // The icon is chosen in this order: no signed-in user shows error; sync progress present
        // shows the syncing icon; otherwise the user's stored populate status decides, with
        // FINISHED split on whether the last sync succeeded.
        if(current == null)
        {
            toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(true);
            toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(errorIcon);
        }
        else if(SyncManager.getProgress() == null)
        {
            if("FINISHED".equals(current.getPopulateTimelineStatus()))
            {
                if (current.wasLastSyncSuccessful())
                {
                    toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(checkedIcon);

                    // Clears any pending hide before possibly scheduling a new one, so repeated
                    // successes restart the 10 second countdown.
                    handler.removeCallbacksAndMessages(null);
                    // Hiding is scheduled only if the icon is already visible, so a success
                    // arriving while hidden leaves it hidden.
                    if (toolbar.getMenu().findItem(R.id.sync_indicator).isVisible())
                        handler.postDelayed(this::hideSyncIndicator, 10000);
                    // The first-success popup appears once: the flag is turned off and saved right
                    // after showing it.
                    if (current.isFirstSuccessfulSyncPopupEnabled())
                    {
                        SyncStatusDialog d = SyncStatusDialog.newInstance();
                        d.setStyle(DialogFragment.STYLE_NO_TITLE, ThemeUtils.getDialogThemeStyle(this));
                        d.show(this.getFragmentManager(), null);

                        current.setFirstSuccessfulSyncPopupEnabled(false);
                        current.save();
                    }
                }
                else
                {
                    toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(true);
                    toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(errorIcon);
                }
            }
            else if("ERROR".equals(current.getPopulateTimelineStatus()))
            {
                toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(true);
                toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(errorIcon);
            }
            else
            {
                toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(true);
                toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(progressIcon);
            }
        }
        else
        {
            toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(true);
            toolbar.getMenu().findItem(R.id.sync_indicator).setIcon(progressIcon);
        }
    }

    void hideSyncIndicator()
    {
        toolbar.getMenu().findItem(R.id.sync_indicator).setVisible(false);
    }

    private void updateWeekLabel()
    {
        // Only caches the app's calendar repository for the week-number lookups; no label is
        // touched here.
        this.timelineRepository = app.getCalendarRepository();
    }


    private void setupDayRecycler(DateTime initialDate)
    {
        dayRecycler = (CalendarRecyclerView)findViewById(R.id.day_recycler);
        // The adapter gets the start date and orientation; later date changes go through
        // setCurrentDate or jumpToToday and then notifyDataSetChanged.
        dayAdapter = new PlannerDayAdapter(this, initialDate, isRotated());
        dayRecycler.setAdapter(dayAdapter);

        // In portrait the recycler sits 55 dp down to clear the overlay above it; landscape uses
        // no top margin.
        int topMargin = this.isRotated() ? 0 : (int) SvgUtils.dpToPx(getApplicationContext(), 55);

        ViewUtils.setMargins(
            dayRecycler,
            0,
            topMargin,
            0,
            0);

        // Fixed size lets RecyclerView skip relayout of the recycler itself when adapter content
        // changes.
        dayRecycler.setHasFixedSize(true);

        CalendarLayoutManager dayLayoutManager = new CalendarLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false,
            isRotated());

        dayRecycler.setLayoutManager(dayLayoutManager);
        // The layout manager must be attached before scrolling, or there is nothing to position.
        dayRecycler.scrollToCurrentDate();

        // The date-selected stream fires as the visible day changes and refreshes every dependent
        // label; the scroll-state stream re-syncs the week picker once scrolling stops.
        dayRecycler.getDateSelectedObservable().subscribe(this::refreshDate);
        dayRecycler.getScrollStateChangedObservable().subscribe(this::onScrollStateChanged);

        weekPicker = (LinearLayout)findViewById(R.id.week_picker);
        monthPicker = (ViewPager)findViewById(R.id.month_picker);

        datePickerContainer = (ExpandableLayout)findViewById(R.id.date_picker_container);
        // The date picker is hidden in landscape, which is why updateWeekPicker and
        // updateWeekDayLabels return early there.
        datePickerContainer.setVisibility(isRotated() ? View.GONE : View.VISIBLE);

        bottomToolbarContainer = findViewById(R.id.planner_bottom_toolbar_container);
        rotateLabel = (TextView)findViewById(R.id.planner_bottom_toolbar_rotate);
        // Upper-cases the label and widens letter spacing by a factor of 0.25 before applying the
        // semibold font.
        rotateLabel.setText(TextFormatUtils.applyScaleSpacing(getString(R.string.rotate).toUpperCase(), 0.25f));
        rotateLabel.setTypeface(TextFormatUtils.loadTypeface(getApplicationContext(), "SansaSoftPro-SemiBold.otf"));
        ((View)rotateLabel.getParent().getParent()).setOnClickListener(this::onRotateClicked);

        weekLabel = (TextView)findViewById(R.id.planner_bottom_toolbar_week);
        weekLabel.setOnClickListener(this::onWeekLabelClicked);
        loadWeekNumber(initialDate);

        helpLabel = (TextView)findViewById(R.id.planner_bottom_toolbar_help);
        helpLabel.setOnClickListener(this::showCoachDialog);

        addLabel = (TextView)findViewById(R.id.planner_bottom_toolbar_add);
        addLabel.setOnClickListener(this::addStudyEntry);

        datePickerContainer.getExpandedStatusObservable().subscribe(this::onDatePickerExpanded);
        // At most one touch per second is passed on, so a burst of touches triggers one collapse
        // check.
        dayRecycler.getTouchEventObservable().throttleFirst(1, TimeUnit.SECONDS).subscribe(this::collapseDatePickerOnTouch);

        // A local handler shadows the field so the bottom-bar hide timer has its own queue,
        // separate from the sync indicator timer.
        final Handler handler = new Handler();
        // Scroll positions are throttled to one per 500 ms before each one shows the bar and
        // restarts its hide timer.
        dayAdapter.getScrollPositions().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(state -> autoHideBottomBar(handler, state));

        datePickerContainer.setVisibility(isRotated() ? View.GONE : View.VISIBLE);

        todayButton = (FloatingActionButton)findViewById(R.id.today_floating);
        // Tilts the today button to reflect how far the start date is from now.
        updateTodayRotation(initialDate);
        todayButton.setOnClickListener(this::onTodayClicked);

        if(isRotated())
        {
            timeMarginScroller = (TogglableScrollView)findViewById(R.id.time_margin_scroller);
            timeMarginScroller.setVerticalScrollBarEnabled(false);
            timeMarginScroller.setEnabled(false);

            // Each vertical scroll position from the days is copied into the hour margin, keeping
            // hour labels aligned with the grid.
            dayAdapter.getScrollPositions().subscribe(timeMarginScroller::setScrollY);
            timeMarginList = (LinearListView)findViewById(R.id.time_margin_list);
            timeMarginList.setAdapter(new HourLabelAdapter(this));

            // Posted rather than called directly, so the initial offset is applied in a later UI
            // message after setup finishes.
            handler.post(this::syncTimeMarginScroll);
        }
    }

    /**
     * Runs for each date the recycler reports; the week picker is not touched here but after
     * scrolling stops, in onScrollStateChanged.
     */
    void refreshDate(DateTime d)
    {
        updateTodayRotation(d);
        loadTimelineStatus(d);
        loadWeekNumber(d);
        updateWeekDayLabels(d);
    }

    void onScrollStateChanged(Integer state)
    {
        // State 0 is RecyclerView's idle state; the 50 ms delay lets the recycler settle before
        // its current date is read.
        if(state == 0)
            new Handler().postDelayed(this::syncWeekPicker, 50);
    }

    void syncWeekPicker()
    {
        updateWeekPicker(dayRecycler.getCurrentDate());
    }

    void onRotateClicked(View view)
    {
        this.toggleOrientation();
    }

    void onWeekLabelClicked(View view)
    {
        android.support.v4.app.DialogFragment fragment = WeekBrowserDialog.newInstance(dayRecycler.getCurrentDate().getMillis());
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
        fragment.show(getSupportFragmentManager(),null);

    }

    void showCoachDialog(View view)
    {
        android.support.v4.app.DialogFragment dialog = PlannerCoachDialog.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        dialog.show(getSupportFragmentManager(),null);

    }

    void addStudyEntry(View view)
    {
        android.support.v4.app.DialogFragment fragment = StudyEntryDialogFragment.newInstanceForDate(dayRecycler.getCurrentDate());
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
        fragment.show(getSupportFragmentManager(),null);
    }

    /**
     * Expanding shows the month pager in place of the weekday strip; collapsing swaps back and,
     * 200 ms later, recentres the month pager on the current date.
     */
    void onDatePickerExpanded(Boolean expanded)
    {
        if(expanded)
        {
            weekPicker.setVisibility(View.GONE);
            monthPicker.setVisibility(View.VISIBLE);
        }
        else
        {
            monthPicker.setVisibility(View.GONE);
            weekPicker.setVisibility(View.VISIBLE);

            // Observable.delay emits on RxJava's computation scheduler, so onEventRefresh hops
            // back to the UI thread.
            Observable.just(null).delay(200, TimeUnit.MILLISECONDS).subscribe(this::onEventRefresh);
        }
    }

    void onEventRefresh(Object object)
    {
        runOnUiThread(this::refreshDatePicker);
    }

    void refreshDatePicker()
    {
        updateWeekPicker(dayRecycler.getCurrentDate());
    }

    /**
     * Touch events can arrive off the UI thread, so the collapse is posted with runOnUiThread.
     */
    void collapseDatePickerOnTouch(MotionEvent motionEvent)
    {
        if(this.datePickerContainer.isExpanded())
        {
            runOnUiThread(this.datePickerContainer::collapse);
        }
    }
    
    /**
     * Portrait only. Each call cancels the pending hide, slides the bar back into view if it was
     * moved, and schedules a hide 2 seconds out, so the bar stays visible while scrolling
     * continues.
     */
    void autoHideBottomBar(Handler handler, Integer state)
    {
        if(isRotated())
            return;

        handler.removeCallbacksAndMessages(null);
        if(bottomToolbarContainer.getTranslationY() != 0)
        {
            bottomToolbarContainer.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();

            // Lifts the today button by the bar's height so it rests above the visible bar.
            todayButton.animate()
                .translationY(-bottomToolbarContainer.getHeight())
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
        }

        handler.postDelayed(this::hideBottomBar, 2000);
    }

    void hideBottomBar()
    {
        // Moves the bar down by its own height, off the bottom edge, and drops the today button
        // back to its resting offset of 0.
        bottomToolbarContainer.animate()
            .translationY(bottomToolbarContainer.getHeight())
            .setInterpolator(new AccelerateInterpolator(2))
            .start();

        todayButton.animate()
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator(2))
            .start();
    }

    void onTodayClicked(View view)
    {
        this.reloadPlanner();
    }

    void syncTimeMarginScroll()
    {
        // The adapter's initial offset is the starting vertical scroll the margin has to match.
        timeMarginScroller.setScrollY(dayAdapter.computeInitialOffset());
    }

    private void toggleOrientation()
    {
        // Locks the requested orientation to the opposite of what isRotated reports now.
        if(this.isRotated())
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void reloadPlanner()
    {
        // The date is read back from the adapter after jumpToToday, so every refresh below uses
        // the adapter's notion of today.
        dayAdapter.jumpToToday();
        dayRecycler.scrollToCurrentDate();
        DateTime date = dayAdapter.getCurrentDate();
        updateTodayRotation(date);
        loadTimelineStatus(date);
        loadWeekNumber(date);
        updateWeekDayLabels(date);
        updateWeekPicker(date);
    }

    private void subscribeSyncEvents()
    {
        // Each status emission reloads the day adapter's data; the subscription is released in
        // onDestroy.
        syncEventSubscription = SyncManager
            .observeStatus()
            .subscribe(this::onCalendarLoaded);
    }

    /**
     * The Boolean value is ignored; any emission triggers a reload on the UI thread.
     */
    void onCalendarLoaded(Boolean loaded)
    {
        runOnUiThread(this::refreshDayAdapter);
    }


    void refreshDayAdapter()
    {
        // Reloads the adapter's range around its current date, redraws, and refreshes the sync
        // icon in case sync finished.
        dayAdapter.loadRange(dayAdapter.getCurrentDate());
        dayAdapter.notifyDataSetChanged();
        getSavedTheme();
    }

    private void initDayViews(DateTime date)
    {
        dayLabels = getResources().getStringArray(R.array.day_labels);
        // Each cell's position in this array is its weekday index, which selectDayOffset and
        // updateWeekDayLabels depend on.
        dayViews = new View[] {
            weekPicker.findViewById(R.id.week_picker_day_1),
            weekPicker.findViewById(R.id.week_picker_day_2),
            weekPicker.findViewById(R.id.week_picker_day_3),
            weekPicker.findViewById(R.id.week_picker_day_4),
            weekPicker.findViewById(R.id.week_picker_day_5),
            weekPicker.findViewById(R.id.week_picker_day_6),
            weekPicker.findViewById(R.id.week_picker_day_7),
        };


        for(int i = 0; i < dayViews.length; i++)
        {
            // A final copy of i is needed for the lambda to capture each cell's own index.
            final int index = i;
            dayViews[i].setOnClickListener(v -> onDayViewClicked(index, v));
        }

        updateWeekDayLabels(date);
    }
    
    void onDayViewClicked(int index, View view)
    {
        selectDayOffset(index);
    }

    private void initWeekPager(DateTime date)
    {
        // The adapter is built around the start date, and the pager starts on page 1, the centre
        // page.
        weekPagerAdapter = new MonthPickerAdapter(this, date);
        monthPicker.setAdapter(weekPagerAdapter);
        monthPicker.setCurrentItem(1, false);

        monthPicker.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            // Page last selected. Pages 0, 1 and 2 equal the SCROLL_STATE_ constants IDLE, DRAGGING
            // and SETTLING it is compared with below.
            private int scrollState;

            // Page 1 is always the centre page. Once scrolling stops (state 0, idle) on page 2 or
            // page 0, the adapter is rebuilt around the next or the previous month and the pager
            // snaps back to page 1 without animation.
            @Override
            public void onPageScrollStateChanged(int position)
            {
                if(position == 0 && scrollState != ViewPager.SCROLL_STATE_DRAGGING)
                {
                    DateTime month = DateTime.now();

                    if(scrollState == ViewPager.SCROLL_STATE_SETTLING)
                        month = weekPagerAdapter.getBaseMonth().plusMonths(1).withTime(LocalTime.now());
                    else if(scrollState == ViewPager.SCROLL_STATE_IDLE)
                        month = weekPagerAdapter.getBaseMonth().minusMonths(1).withTime(LocalTime.now());

                    weekPagerAdapter.setBaseMonth(month);
                    monthPicker.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrolled(int position, float offset, int pixelOffset)
            {
            }

            @Override
            public void onPageSelected(int state)
            {
                scrollState = state;
            }
        });

        // Tapping a date in the month pager moves the planner there through onDateChanged.
        weekPagerAdapter.getSelections().subscribe(this::onDateChanged);
    }

    void onDateChanged(DateTime selection)
    {
        dayAdapter.setCurrentDate(selection);
        dayAdapter.notifyDataSetChanged();
        dayRecycler.scrollToCurrentDate();

        // Resets the pager to its centre page after a month-pager pick.
        monthPicker.setCurrentItem(1, false);

        loadWeekNumber(selection);
        updateWeekDayLabels(selection);
        loadTimelineStatus(selection);
    }

    private void updateWeekPicker(DateTime selection)
    {
        if(!isRotated())
        {
            weekPagerAdapter.setSelectedDate(selection);
            monthPicker.setCurrentItem(1, false);
        }
    }

    private void updateWeekDayLabels(DateTime date)
    {
        if(isRotated())
            return;

        // Steps back to the start of the week. For example, if date has index 3, week starts three
        // days earlier, and the loop fills cells 0 to 6 with consecutive days.
        int index = CalendarFormats.weekdayIndex(date);
        DateTime week = date.minusDays(index);

        for(View v : dayViews)
        {
            TextView l = (TextView)v.findViewById(R.id.week_picker_day_label);
            TextView n = (TextView)v.findViewById(R.id.week_picker_day_date);

            // Each cell is reset to plain grey with no background first, so only the selected day
            // keeps a highlight.
            l.setText(dayLabels[CalendarFormats.weekdayIndex(week)]);
            n.setText(String.valueOf(week.getDayOfMonth()));

            week = week.plusDays(1);
            n.setBackground(null);
            n.setTextColor(getResources().getColor(R.color.grey_500));
        }

        // Highlights the cell for the given date; index must be within 0 to 6 for the lookup in
        // the seven-cell array.
        TextView l = (TextView)dayViews[index].findViewById(R.id.week_picker_day_date);
        // The highlight drawable is chosen by comparing the active theme style with
        // GenericDarkTheme; the text color uses colorPrimary either way.
        if(ThemeUtils.getGenericThemeStyle(this) == R.style.GenericDarkTheme)
            l.setBackgroundResource(R.drawable.week_picker_day_background_dark);
        else
            l.setBackgroundResource(R.drawable.week_picker_day_background_light);
        l.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorPrimary));
    }

    private void selectDayOffset(int deltaDays)
    {
        DateTime current = dayRecycler.getCurrentDate();
        // Turns a tapped cell index into a day in the current week. For example, if current has
        // index 3 and cell 1 is tapped, offset is -2, two days earlier.
        int offset = deltaDays - CalendarFormats.weekdayIndex(current);
        DateTime day = current.plusDays(offset);

        dayAdapter.setCurrentDate(day);
        dayRecycler.scrollToCurrentDate();
        dayAdapter.notifyDataSetChanged();

        loadTimelineStatus(day);
        loadWeekNumber(day);
        updateWeekDayLabels(day);
        updateWeekPicker(day);
    }

    private void loadTimelineStatus(DateTime date)
    {
        // Despite its name, this loads the week number and rebuilds the toolbar title; updateTitle
        // posts its view change to the UI thread.
        timelineRepository
            .findWeekNumber(date)
            .subscribe(weekOfYear -> updateTitle(date, weekOfYear));
    }

    void updateTitle(DateTime date, Integer weekOfYear)
    {
        // Landscape uses the long form: weekday name, day number with the suffix from
        // CalendarFormats.ordinalSuffix, and month name. Portrait uses the weekday name with
        // day/month and no leading zeros.
        DateTimeFormatter fullFormat = isRotated()
                ? new DateTimeFormatterBuilder().appendDayOfWeekText().appendLiteral(' ').appendDayOfMonth(1).appendLiteral(CalendarFormats.ordinalSuffix(date.getDayOfMonth())).appendLiteral(' ').appendMonthOfYearText().toFormatter()
                : DateTimeFormat.forPattern("EEEE d/M");

        Spannable t1 = TextFormatUtils.applyScaleSpacing(fullFormat.print(date).toUpperCase(), 0.5F);
        // A null week number gives an empty second part; otherwise the result reads like "  WK 12"
        // for week 12, with the two leading spaces separating it from the date.
        Spannable t2 = (weekOfYear == null)
            ? new SpannableString("")
            : TextFormatUtils.applyScaleSpacing(String.format("  WK %1$d", weekOfYear), 0.5F);

        // The date part gets the semibold font and the week part is greyed, each spanning its
        // whole string.
        t1.setSpan(new CustomTypefaceSpan("", TextFormatUtils.loadTypeface(getApplicationContext(), "SansaSoftPro-SemiBold.otf")), 0, t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        t2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_400)), 0, t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        runOnUiThread(() -> updateToolbarTitle(t1, t2));
    }
    
    void updateToolbarTitle(Spannable titlePart1, Spannable titlePart2)
    {
        // Landscape shows only the date part; portrait joins date and week into one title.
        if(isRotated())
            setToolbarTitleText(titlePart1);
        else
            setTitle(TextUtils.concat(titlePart1, titlePart2));
    }

    private void updateTodayRotation(DateTime date)
    {
        // 2.62974E09 ms is the length of an average month
        float progress = (DateTime.now().getMillis() - date.getMillis()) / 2.62974E09F;

        progress = progress * 360;
        // Clamped to -90 to 90 degrees, so dates about a quarter of a month or more away tilt
        // fully; 15 days back would give ≈ 177 and is capped at 90.
        progress = progress < -90 ? -90 : progress;
        progress = progress > 90 ? 90 : progress;

        todayButton.setRotation(progress);
    }

    public void setToolbarTitleText(Spanned text)
    {
        // The window title receives plain text, while the toolbar's title view keeps the spans;
        // toolbar must already be set.
        super.setTitle(text.toString());
        ((TextView)this.toolbar.findViewById(R.id.toolbar_title)).setText(text);
    }

    /**
     * The count is fetched on a new thread, so onWeekNumberLoaded runs off the UI thread. It builds
     * the spans there and posts only the view update.
     */
    private void loadWeekNumber(DateTime date)
    {
        timelineRepository.findWeekNumber(date)
            .subscribeOn(Schedulers.newThread())
            .subscribe(this::onWeekNumberLoaded);
    }

    /**
     * Runs on the lookup thread. A number builds "WEEK " plus a clickable number; null builds the
     * word alone.
     */
    void onWeekNumberLoaded(Integer weekOfYear)
    {
        if(weekOfYear != null)
        {
            Spannable t1 = TextFormatUtils.applyScaleSpacing(this.getString(R.string.week).toUpperCase() + " ", 0.25f);
            t1.setSpan(new CustomTypefaceSpan("", TextFormatUtils.loadTypeface(getApplicationContext(), "SansaSoftPro-SemiBold.otf")), 0, t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable t2 = new SpannableString(weekOfYear.toString());
            // The number carries WeekClickableSpan bound to this activity, so tapping it can act
            // on the planner.
            t2.setSpan(new WeekClickableSpan(this), 0, t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            t2.setSpan(new CustomTypefaceSpan("", TextFormatUtils.loadTypeface(getApplicationContext(), "SansaSoftPro-SemiBold.otf")), 0, t2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            runOnUiThread(() -> setWeekLabelWithNumber(t1, t2));
        }
        else
        {
            Spannable t1 = TextFormatUtils.applyScaleSpacing(this.getString(R.string.week).toUpperCase() + " ", 0.25f);
            t1.setSpan(new CustomTypefaceSpan("", TextFormatUtils.loadTypeface(getApplicationContext(), "SansaSoftPro-SemiBold.otf")), 0, t1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            runOnUiThread(() -> setWeekLabelText(t1));
        }
    }

    void setWeekLabelWithNumber(Spannable titlePart1, Spannable titlePart2)
    {
        // Landscape writes to weekIndicatorView, which exists only when setupToolbar ran in
        // landscape; portrait also makes weekLabel visible.
        if(this.isRotated())
            weekIndicatorView.setText(TextUtils.concat(titlePart1, titlePart2));
        else
        {
            weekLabel.setVisibility(View.VISIBLE);
            weekLabel.setText(TextUtils.concat(titlePart1, titlePart2));
        }
    }
    
    void setWeekLabelText(Spannable text)
    {
        if(isRotated())
            weekIndicatorView.setText(text);
        else
            weekLabel.setText(text);
    }

    @Override
    public void onWeekSelected(DateTime start)
    {
        // Same refresh sequence as the other date changes, started from the week browser dialog
        // with the chosen week's start.
        dayAdapter.setCurrentDate(start);
        dayAdapter.notifyDataSetChanged();
        dayRecycler.scrollToCurrentDate();

        updateTodayRotation(start);
        loadTimelineStatus(start);
        loadWeekNumber(start);
        updateWeekDayLabels(start);
        updateWeekPicker(start);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Calligraphy's wrapper is applied to the base context before the activity uses it, so its
        // font handling covers this activity's inflated views.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void setTitle(CharSequence title)
    {
        // Every title set goes to the custom toolbar_title view too, so this must not run before
        // setupToolbar assigns toolbar.
        super.setTitle(title);
        ((TextView)this.toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases only the two stored subscriptions; the day recycler and picker streams
        // subscribed in setup are not tracked here.
        syncEventSubscription.unsubscribe();
        statusSubscription.unsubscribe();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // After the framework restores view state, the recycler is scrolled back to its current
        // date.
        dayRecycler.scrollToCurrentDate();
    }

    public boolean isRotated()
    {
        // Any rotation other than ROTATION_0 counts, so 90, 180 and 270 all select the landscape
        // layout and behaviour.
        return ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() != Surface.ROTATION_0;
    }

}
