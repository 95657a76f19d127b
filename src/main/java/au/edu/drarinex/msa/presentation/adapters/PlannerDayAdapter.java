/*
 * Backs a RecyclerView of day pages centred on currentDate; each page shows that day's study
 * entries, its all-day academic entries, and banners for assessments and changes. loadRange
 * requests a twelve-month window from the CalendarRepository and stores two maps keyed by
 * LocalDate, which bindDay reads; binding does nothing until both maps have arrived. Two things
 * push a date into dateSubject: binding a page near the window's edge, and changing the current
 * date. That subject is throttled and reloads on a new thread, posting a refresh back through the
 * Handler when the current date has left the old window. The scrollers of all pages share one
 * vertical offset, held in scrollY and spread by onScrollChanged.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.presentation.components.CalendarScrollView;
import au.edu.drarinex.msa.presentation.components.DayView;
import au.edu.drarinex.msa.sync.CalendarRepository;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.SvgUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import com.linearlistview.LinearListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class PlannerDayAdapter extends RecyclerView.Adapter {
    private MSA app;
    private CalendarRepository repository;

    /**
     * Width in pixels that createDayHolder gives each page; the constructor computes it once from
     * the display width.
     */
    private int dayWidth;
    /**
     * Last vertical offset reported by any page's scroller; new pages and pages laid out again are
     * set to it. It starts at computeInitialOffset.
     */
    private int scrollY = 0;

    /**
     * Anchor date shown at getCenterPosition. dateAt counts days from it, so changing it moves the
     * date of every position.
     */
    private DateTime currentDate;
    /**
     * Bounds of the window last requested by loadRange; both are null until the first call.
     */
    private DateTime rangeStart;
    private DateTime rangeEnd;

    private boolean compact;

    /**
     * Both maps are filled asynchronously by setStudyMap and setAcademicMap and stay null until
     * their first delivery. Study entries are listed only under their start day, while academic
     * entries are listed under every day they cover.
     */
    private Map<LocalDate, Collection<StudyCalendarEntry>> studyEntriesByDay;
    private Map<LocalDate, Collection<AcademicCalendarEntry>> academicEntriesByDay;

    private Set<CalendarScrollView> scrollViews = new HashSet<>();
    /**
     * Serialized so that onNext may be called from more than one thread. scrollSubject is exposed
     * through getScrollPositions, and dateSubject feeds the throttled reload.
     */
    private Subject<Integer,Integer> scrollSubject = new SerializedSubject<>(PublishSubject.<Integer>create());
    private Subject<DateTime,DateTime> dateSubject = new SerializedSubject<>(PublishSubject.<DateTime>create());

    /**
     * Created on the constructing thread, so runnables posted by loadRange run there even when
     * loadRange was called from a reload thread.
     */
    private Handler handler;

    public PlannerDayAdapter(Context context, DateTime currentDate, boolean compact) {
        this.app = (MSA)context.getApplicationContext();
        this.repository = app.getCalendarRepository();

        this.currentDate = currentDate;
        this.compact = compact;
        this.handler = new Handler();

        // Must come after app is assigned, because computeInitialOffset converts dp through app.
        this.scrollY = computeInitialOffset();

        // Stable ids come from getItemId, which returns the epoch millis of each page's date.
        setHasStableIds(true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        int displayWidth = 0;

        // From API 17, getRealMetrics gives the full display width; older releases call
        // getRawWidth by reflection. If that lookup or call fails, the stack trace is printed and
        // displayWidth stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
            displayWidth = metrics.widthPixels;
        } else {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                try {
                    displayWidth = (Integer) mGetRawW.invoke(display);
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Compact mode fits five pages beside a 36dp margin. For a 1080px display where 36dp is
        // 108px, each page is (1080 - 108) / 5 = 194px wide after integer division. Otherwise each
        // page takes the full display width.
        this.dayWidth = compact ? (displayWidth - (int) SvgUtils.dpToPx(context.getApplicationContext(), 36)) / 5 : displayWidth;
        this.loadRange(this.currentDate);

        // throttleFirst passes the first date in each 500 ms window and drops the rest, so fast
        // paging or repeated edge binds start at most one background reload per window.
        dateSubject.throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(ThrottledReloadAction.create(this));
    }

    /**
     * Each call starts a new thread running ReloadTask, which calls reload, and so loadRange, away
     * from the calling thread.
     */
    void reloadInBackground(DateTime date) {
        new Thread(ReloadTask.create(this, date)).start();
    }

    // Reloads the data visible for the given date.
    void reload(DateTime date) {
        this.loadRange(date);
    }

    @Override
    public long getItemId(int pos) {
        // For example, with currentDate at noon, position getCenterPosition() + 1 gets the millis
        // of noon on the next day. The ids shift whenever currentDate changes.
        return this.dateAt(pos).getMillis();
    }

    // Loads the entries around the given date.
    // The current date is used if date is not specified.
    public void loadRange(DateTime date) {
        // A null date, as onDetailsDismissed passes, reloads around currentDate.
        if (date == null) {
            date = this.currentDate;
        }

        // Compares currentDate with the previous window before that window is replaced; a full
        // refresh is posted below only when the current date had left it.
        boolean invalidate = this.currentDate.isAfter(rangeEnd) || this.currentDate.isBefore(rangeStart);
        // The new window runs from midnight six months before date to the last millisecond of the
        // day six months after it.
        rangeStart = date.withTimeAtStartOfDay().minusMonths(6);
        rangeEnd = date.withTime(23, 59, 59, 999).plusMonths(6);

        // Each emitted list is flattened into single entries and grouped by start day with
        // DayKeyMapper and EntryValueFunc. The finished multimap replaces studyEntriesByDay
        // through StudyMapAction. toMultimap emits only once its source completes.
        repository.findStudyCalendarEntries(rangeStart, rangeEnd)
                .flatMap(ListToObservableFunc.getInstance())
                .toMultimap(DayKeyMapper.getInstance(), EntryValueFunc.getInstance())
                .subscribe(StudyMapAction.create(this));

        // Academic entries are grouped by mapAcademicByDay, and the result replaces
        // academicEntriesByDay through AcademicMapAction.
        repository.findAcademicEntriesInRange(rangeStart, rangeEnd)
            .map(AcademicDayMapFunc.getInstance())
            .subscribe(AcademicMapAction.create(this));

        if (invalidate) {
            // Posting runs notifyDataSetChanged on the Handler's thread rather than on the thread
            // that called loadRange.
            handler.post(RefreshRunnable.create(this));
        }
    }

    /**
     * Drops the time of day, so every study entry starting on the same date shares one key.
     */
    static LocalDate dayKeyOf(StudyCalendarEntry entry) {
        return new LocalDate(entry.getDateTimeStart());
    }

    void setStudyMap(Map map) {
        this.studyEntriesByDay = map;
    }

    /**
     * Builds a map from each day to the academic entries covering it, with each day's ArrayList
     * kept in input order.
     */
    static Map mapAcademicByDay(List entries) {
        Map dayMap = new HashMap();

        for (AcademicCalendarEntry entry : (List<AcademicCalendarEntry>)entries) {
            // Entries whose level is "Data" or "Normal" are left out of the map; any other level,
            // including null, is kept.
            if ("Data".equals(entry.getLevel())) {
                continue;
            }

            if ("Normal".equals(entry.getLevel())) {
                continue;
            }

            LocalDate start = new LocalDate(entry.getDateTimeStart());

            // The start day always receives the entry, even when the end falls on that same day.
            if (dayMap.containsKey(start)) {
                Collection dayEntries = (Collection) dayMap.get(start);
                dayEntries.add(entry);
            } else {
                List entryList = new ArrayList();
                entryList.add(entry);
                dayMap.put(start, entryList);
            }

            // For example, an entry running from day D at 09:00 to day D+2 at 10:00 is listed
            // under D, D+1 and D+2; midnight of D+3 is after the end, so the loop stops there. An
            // end exactly at midnight of D+1 still adds D+1, because the not-after test includes
            // equality.
            LocalTime zero = new LocalTime(0, 0, 0, 0);
            // Steps with plusDays(1) from the key after start, and stops once key.toDateTime(zero) is after
            // getDateTimeEnd.
            for (LocalDate key = start.plusDays(1); !key.toDateTime(zero).toDate().after(entry.getDateTimeEnd()); key = key.plusDays(1)) {
                if (dayMap.containsKey(key)) {
                    Collection dayEntries = (Collection) dayMap.get(key);
                    dayEntries.add(entry);
                } else {
                    List entryList = new ArrayList();
                    entryList.add(entry);
                    dayMap.put(key, entryList);
                }
            }
        }

        return dayMap;
    }

    void setAcademicMap(Map map) {
        this.academicEntriesByDay = map;
    }

    /**
     * Inflates a page with width dayWidth, wires its listeners and registers its scroller. Every
     * created scroller stays in scrollViews, so later scroll events move it too.
     */
    public DayViewHolder createDayHolder(ViewGroup parent, int viewType) {
        View dayPage = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.planner_day_page, parent, false);

        dayPage.setLayoutParams(new LinearLayout.LayoutParams(dayWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        DayViewHolder holder = new DayViewHolder(dayPage);
        // Closing a page's details reloads the data and rebinds every page through
        // onDetailsDismissed.
        holder.dayView.getDetailsDismissedObservable().subscribe(DetailsDismissedAction.create(this));

        // Only compact mode wires these. allDayMultiple expands, and allDayMinimize minimizes.
        if (compact) {
            holder.allDayMultiple.setOnClickListener(AllDayExpandListener.create(holder));
            holder.allDayMinimize.setOnClickListener(AllDayMinimizeListener.create(holder, parent));
        }

        CalendarScrollView scrollView = holder.scrollView;
        // The layout listener restores the shared scrollY after each layout, and the scrolled
        // observable reports this scroller's own moves to onScrollChanged.
        scrollView.addOnLayoutChangeListener(ScrollSyncLayoutListener.create(this, scrollView));
        scrollView.getScrolledObservable().subscribe(ScrollPositionAction.create(this, scrollView));

        scrollViews.add(scrollView);

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayHolder(parent, viewType);
    }

    void onDetailsDismissed(Boolean v) {
        // Reloads around currentDate and then rebinds all pages; the rebind reads whichever maps
        // are set at that point.
        loadRange(null);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        bindDay(dayHolder, position);
    }

    /**
     * Hides the count link and lets the all-day container grow to fit every entry; minimizeAllDay
     * reverses both changes.
     */
    static void expandAllDay(DayViewHolder holder, View v) {
        holder.allDayMultiple.setVisibility(View.GONE);
        holder.allDayContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.allDayContainer.requestLayout();
    }

    static void minimizeAllDay(DayViewHolder holder, ViewGroup parent, View v) {
        holder.allDayMultiple.setVisibility(View.VISIBLE);
        // 30dp matches the collapsed height that bindDay resets compact pages to.
        holder.allDayContainer.getLayoutParams().height = (int)SvgUtils.dpToPx(parent.getContext().getApplicationContext(), 30);
        holder.allDayContainer.requestLayout();
    }

    // After the view has been laid out, we'll replay the last scroll position.
    final void syncScrollOnLayout(CalendarScrollView scrollView, View view, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
        // Runs after every layout, so a scroller reused for another day snaps back to the shared
        // offset.
        scrollView.setScrollY(scrollY);
    }

    // Keep track of the scroll position, so that we can set new views to the last location of the
    // previous scroller.
    // Additionally, update all other views so the offset remains consistent.
    void onScrollChanged(CalendarScrollView scrollView, Integer y) {
        // scrollY is stored first, so pages laid out later open at this offset.
        scrollY = y;
        scrollSubject.onNext(y);

        for (CalendarScrollView view : scrollViews) {
            // The reporting scroller is skipped by hash code, so only the other pages are moved to
            // y.
            if (view.hashCode() != scrollView.hashCode()) {
                view.setScrollY(y);
            }
        }
    }

    public void bindDay(DayViewHolder holder, int position) {
        // Until both maps have arrived, the page is left untouched. A later notifyDataSetChanged,
        // such as the one from onDetailsDismissed or RefreshRunnable, binds it again.
        if (studyEntriesByDay == null || academicEntriesByDay == null) {
            return;
        }

        DayView view = holder.dayView;
        DateTime date = dateAt(position);

        // Lazily load more data if the date changes to the edges.
        if (date.isBefore(rangeStart.plusMonths(2)) || date.isAfter(rangeEnd.minusMonths(2))) {
            // With a window of six months either side of the loaded date, a page more than four
            // months away lies within two months of an edge and triggers this. The throttle keeps
            // repeated binds from starting many reloads.
            dateSubject.onNext(date);
        }

        view.setDate(date);

        // Study entries are looked up by the page's LocalDate; a day with no entries binds an
        // empty observable.
        Collection<StudyCalendarEntry> entries = studyEntriesByDay.get(date.toLocalDate());

        Observable<StudyCalendarEntry> entriesObs = (entries == null) ? Observable.<StudyCalendarEntry>empty() : Observable.from(entries);
        view.loadEntries(entriesObs);

        bindAllDayEntries(holder, date);
        // Observable.from re-emits the collection to each subscriber, so loadEntries and both
        // filters in bindEntries each see every entry.
        bindEntries(holder, entriesObs);

        if (holder.dayLabel != null) {
            // The label is the short weekday and the day number, such as "Tue 3", followed by
            // CalendarFormats.ordinalSuffix of the day of month.
            holder.dayLabel.setText(date.toString("E d") + CalendarFormats.ordinalSuffix(date.getDayOfMonth()));
        }

        // Reset on every bind because a recycled page may have been left at WRAP_CONTENT by
        // expandAllDay.
        if (compact) {
            holder.allDayContainer.getLayoutParams().height = (int) SvgUtils.dpToPx(holder.itemView.getContext().getApplicationContext(), 30);
        }
    }

    // Initial scroll offset shared by all day pages.
    public int computeInitialOffset() {
        // For example, if 50dp is 150px and the hour is 9, the offset is 150 * 8 = 1200px.
        return (int)SvgUtils.dpToPx(app, 50) * (DateTime.now().getHourOfDay() - 1);
    }

    @Override
    public int getItemCount() {
        // A fixed page count. With the centre at 32766 / 2 = 16383, positions reach from 16383
        // days before currentDate to 16382 days after it.
        return 32766;
    }

    public int getCenterPosition() {
        return getItemCount() / 2;
    }

    public DateTime dateAt(int position) {
        // For example, position 16380 gives a diff of -3, which is three days before currentDate.
        int diff = (position - getCenterPosition());
        return this.getCurrentDate().plusDays(diff);
    }

    public void jumpToToday() {
        // Going through setCurrentDate starts the throttled reload, and if today lay outside the
        // last window, loadRange posts a refresh.
        this.setCurrentDate(DateTime.now());
    }

    public DateTime getCurrentDate() {
        return this.currentDate;
    }

    public void setCurrentDate(DateTime date) {
        this.currentDate = date;
        // Pushes the new date into dateSubject, so a background loadRange follows unless the
        // throttle drops it; this method does not notify the adapter itself.
        dateSubject.onNext(date);
    }

    private void bindEntries(DayViewHolder dayView, Observable<StudyCalendarEntry> entries) {
        // The same day's entries are filtered twice: assessments go to bindAssessmentHeadsUp and
        // changed entries go to bindChangesHeadsUp, each as a single list from toList.
        entries.filter(AssessmentTypeFilter.getInstance()).toList().subscribe(AssessmentHeadsUpAction.create(this, dayView));
        entries.filter(ChangedEntryFilter.getInstance()).toList().subscribe(ChangesHeadsUpAction.create(this, dayView));
    }

    static Boolean isAssessment(StudyCalendarEntry entry) {
        return "DD".equals(entry.getActivityTypeCode());
    }

    /**
     * Compact pages show only a count badge, hidden at zero. Full pages show nothing for zero
     * assessments, a single line such as "Maths due at 14:05" for one, or a count for two or more.
     */
    void bindAssessmentHeadsUp(DayViewHolder dayView, List<StudyCalendarEntry> assessments) {
        if (compact) {
            dayView.assessmentContainer.setVisibility(assessments.isEmpty() ? View.GONE : View.VISIBLE);
            // The count text is set even when the container is hidden, so it reads 0 for an empty
            // day.
            dayView.assessmentHeadsUp.setText(String.valueOf(assessments.size()));
        } else {
            if (assessments.isEmpty()) {
                dayView.assessmentHeadsUp.setVisibility(View.GONE);
            } else if (assessments.size() == 1) {
                dayView.assessmentHeadsUp.setVisibility(View.VISIBLE);

                StudyCalendarEntry entry = assessments.get(0);
                String subject = entry.getSubject();
                String time = new DateTime(entry.getDateTimeStart()).toString("H:mm");
                dayView.assessmentHeadsUp.setText(String.format("%1$s due at %2$s", subject, time));
            } else {
                dayView.assessmentHeadsUp.setVisibility(View.VISIBLE);
                dayView.assessmentHeadsUp.setText(String.format("You have %1$s assessments due today", assessments.size()));
            }
        }
    }

    /**
     * Compact pages only toggle the changes container. Full pages hide the text at zero, show a
     * fixed sentence for one change and a count for two or more.
     */
    void bindChangesHeadsUp(DayViewHolder dayView, List<StudyCalendarEntry> changes) {
        if (compact) {
            dayView.changesContainer.setVisibility(changes.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            if (changes.isEmpty()) {
                dayView.changesHeadsUp.setVisibility(View.GONE);
            } else if (changes.size() == 1) {
                dayView.changesHeadsUp.setVisibility(View.VISIBLE);
                dayView.changesHeadsUp.setText("There's been a change in your planner today");
            } else {
                dayView.changesHeadsUp.setVisibility(View.VISIBLE);
                dayView.changesHeadsUp.setText(String.format("There are %1$s changes in your planner today", changes.size()));
            }
        }
    }

    // Binds all-day entries to a list view, and manages views for various states.
    // Nothing is bound until the academic entries have been loaded (setAcademicMap has been called).
    private void bindAllDayEntries(DayViewHolder holder, DateTime date) {
        if (academicEntriesByDay != null) {
            Collection<AcademicCalendarEntry> entries = academicEntriesByDay.get(date.toLocalDate());

            // Empty days hide the list and the label, and in compact mode the expand and minimize
            // controls as well.
            if (entries == null || entries.isEmpty()) {
                // allDayLabel may be null, since findViewById returns null when the inflated
                // layout lacks that id.
                if (holder.allDayLabel != null) {
                    holder.allDayLabel.setVisibility(View.GONE);
                }

                holder.allDayList.setVisibility(View.GONE);

                if (compact) {
                    holder.allDayMultiple.setVisibility(View.GONE);
                    holder.allDayMinimize.setVisibility(View.GONE);
                }
            } else {
                holder.allDayList.setVisibility(View.VISIBLE);

                if (holder.allDayLabel != null) {
                    holder.allDayLabel.setVisibility(View.VISIBLE);
                }

                // The first bind on a holder creates the list adapter from a copy of the entries;
                // recycled holders reuse that adapter and replace its contents.
                if (holder.allDayList.getAdapter() == null) {
                    holder.allDayList.setAdapter(new AllDayEntryAdapter(holder.itemView.getContext(), new ArrayList(entries)));
                } else {
                    AllDayEntryAdapter allDayEntryAdapter = (AllDayEntryAdapter) holder.allDayList.getAdapter();
                    allDayEntryAdapter.clear();
                    allDayEntryAdapter.addAll(entries);
                    allDayEntryAdapter.notifyDataSetChanged();
                }

                if (compact) {
                    // The expand link with the entry count appears only when more than one entry
                    // shares the collapsed 30dp container.
                    if (entries.size() > 1) {
                        String description = String.format(app.getString(R.string.multiple_all_day_entries_link), entries.size());
                        holder.allDayMultiple.setText(description);
                        holder.allDayMultiple.setVisibility(View.VISIBLE);
                        holder.allDayMinimize.setVisibility(View.VISIBLE);
                    } else {
                        holder.allDayMultiple.setVisibility(View.GONE);
                        holder.allDayMinimize.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public Observable<Integer> getScrollPositions() {
        return scrollSubject.asObservable();
    }

    /**
     * Looks up every page view once. assessmentContainer and changesContainer are the parents of
     * the two heads-up texts, so toggling them in compact mode hides or shows everything those
     * parents hold.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public DayView dayView;
        public TextView dayLabel;
        public CalendarScrollView scrollView;
        public View assessmentContainer;
        public View changesContainer;
        public TextView assessmentHeadsUp;
        public TextView changesHeadsUp;
        public LinearListView allDayList;
        public View allDayLabel;
        public TextView allDayMultiple;
        public View allDayContainer;
        public View allDayMinimize;

        public DayViewHolder(View itemView) {
            super(itemView);

            // itemView is set to the same view that was passed to super.
            this.itemView = itemView;

            this.dayView = (DayView)itemView.findViewById(R.id.day_view);
            this.scrollView = (CalendarScrollView)itemView.findViewById(R.id.day_view_scroller);
            this.dayLabel = (TextView)itemView.findViewById(R.id.day_label);
            this.assessmentHeadsUp = (TextView)itemView.findViewById(R.id.assessment_heads_up);
            this.changesHeadsUp = (TextView)itemView.findViewById(R.id.changes_heads_up);
            this.assessmentContainer = (View) assessmentHeadsUp.getParent();
            this.changesContainer = (View) changesHeadsUp.getParent();

            this.allDayList = (LinearListView) itemView.findViewById(R.id.all_day_entries);
            this.allDayLabel = itemView.findViewById(R.id.all_day_entries_label);
            this.allDayContainer = itemView.findViewById(R.id.all_day_entries_container);
            this.allDayMultiple = (TextView) itemView.findViewById(R.id.all_day_entries_multiple);
            this.allDayMinimize = itemView.findViewById(R.id.all_day_entries_minimize);
        }
    }
}
