/*
 * Pages a month calendar for a ViewPager and reports picked days. Three pages hold the months
 * before, at and after baseMonth; each is inflated and filled with a month title, a row of day
 * labels and a grid of day cells padded out to whole weeks. A click on a cell goes through
 * MonthDayClickListener to onDayClicked. That moves selectedDate and baseMonth, rebuilds every
 * page, and then emits the date on the subject returned by getSelections.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;
import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class MonthPickerAdapter extends PagerAdapter {

    /**
     * Joda pattern for the page title: the full month name followed by the year, uppercased before
     * display.
     */
    private static org.joda.time.format.DateTimeFormatter monthFormatter = org.joda.time.format.DateTimeFormat.forPattern("MMMM YYYY");
    /**
     * Serialized so that concurrent onNext calls reach subscribers one at a time; as a
     * PublishSubject it gives each subscriber only the dates picked after it subscribed.
     */
    private final Subject<DateTime, DateTime> dateSubject = new SerializedSubject<>(PublishSubject.create());

    /**
     * Centre month of the three pages; buildDayGrid moves it to the first of its month, so only
     * its month and year shape the grid.
     */
    private DateTime baseMonth;
    /**
     * Date drawn with the selected-day highlight; it is compared at start of day, so its time of
     * day is ignored.
     */
    private DateTime selectedDate;
    private String[] dayLabels;
    private MSA app;

    public MonthPickerAdapter(Context context, DateTime targetDate) {
        super();

        this.app = (MSA) context.getApplicationContext();
        this.selectedDate = targetDate;
        this.baseMonth = targetDate;

        Resources res = app.getResources();
        dayLabels = res.getStringArray(R.array.day_labels);
    }

    public void setSelectedDate(DateTime date) {
        // Nothing changes, and no rebuild happens, only when the date matches both selectedDate
        // and baseMonth on withTimeAtStartOfDay(). Otherwise the selection moves and baseMonth follows it.
        if (!selectedDate.withTimeAtStartOfDay().equals(date.withTimeAtStartOfDay()) || !baseMonth.withTimeAtStartOfDay().equals(date.withTimeAtStartOfDay())) {
            selectedDate = date;
            setBaseMonth(date);
        }
    }

    public DateTime getBaseMonth() {
        return baseMonth;
    }

    public void setBaseMonth(DateTime date) {
        baseMonth = date;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so each notifyDataSetChanged destroys and
        // re-instantiates all three pages around the new baseMonth.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.planner_month_picker, null);
        // Example: with baseMonth in March, position 0 gives February, 1 gives March and 2 gives
        // April.
        DateTime monthDate = baseMonth.plusMonths(position - 1);

        container.addView(layout);
        populateMonth(layout, monthDate);

        // The page view doubles as its key object, which isViewFromObject matches by identity.
        return layout;
    }

    private void populateMonth(View layout, DateTime monthDate) {
        TextView monthLabel = (TextView) layout.findViewById(R.id.month_label);
        // The uppercased title gets extra letter spacing of 0.5 from applyScaleSpacing.
        monthLabel.setText(TextFormatUtils.applyScaleSpacing(monthFormatter.print(monthDate).toUpperCase(), 0.5f));

        LinearLayout dayLabelLayout = (LinearLayout) layout.findViewById(R.id.day_labels);
        final int textColor = ThemeUtils.getThemeColor(layout.getContext(), android.R.attr.textColorPrimary);
        // One column per entry of the day_labels array; width 0 with weight 1 shares the row
        // evenly, the same way the day cells below are sized.
        for (int i = 0; i < dayLabels.length; i++) {
            final String label = dayLabels[i];
            TextView labelView = new TextView(layout.getContext()) {
                {
                    setText(label);
                    setGravity(Gravity.CENTER);
                    setTextColor(textColor);
                    setPadding(0, (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 5), 0,
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 5));
                    setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
            };
            // Labels are appended, not replaced; populateMonth runs once per freshly inflated
            // page, so each layout gets a single set.
            dayLabelLayout.addView(labelView);
        }

        buildDayGrid(layout, monthDate);
    }

    private void buildDayGrid(View layout, DateTime month) {
        LinearLayout grid = (LinearLayout) layout.findViewById(R.id.month_grid);
        // First and last day of the month, at the same time of day as the given date.
        DateTime startDate = month.withDayOfMonth(1);
        DateTime endDate = month.dayOfMonth().withMaximumValue();

        int startDayIndex = CalendarFormats.weekdayIndex(startDate);
        int endDayIndex = CalendarFormats.weekdayIndex(endDate);

        // Pad the range out to whole weeks
        startDate = startDate.minusDays(startDayIndex);
        // Example: a 30-day month whose first day has weekday index 3 moves back 3 days; its last
        // day, at index 4, moves forward 2, giving 35 cells in five rows. This padding assumes
        // weekdayIndex counts 0 to 6 over consecutive days.
        endDate = endDate.plusDays(6 - endDayIndex);

        LinearLayout currentWeek = null;
        List<LinearLayout> weeks = new ArrayList<>();

        // Clears any cells already in the grid so that a rebuild does not append a second copy.
        grid.removeAllViews();

        for (DateTime date = startDate; !date.isAfter(endDate); date = date.plusDays(1)) {
            // A new horizontal week row starts on every index-0 day, which the padding makes the
            // first date of the loop.
            if (CalendarFormats.weekdayIndex(date) == 0) {
                final LinearLayout weekView = new LinearLayout(layout.getContext()) {
                    {
                        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                                .LayoutParams.WRAP_CONTENT));
                        setOrientation(LinearLayout.HORIZONTAL);
                    }
                };
                grid.addView(weekView);
                weeks.add(weekView);
                currentWeek = weekView;
            }

            // Copied into a final local so that the anonymous TextView initializer below can read
            // it.
            final int dayNumber = date.getDayOfMonth();
            RelativeLayout dayLayout = new RelativeLayout(layout.getContext()) {
                {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams
                            .WRAP_CONTENT, 1);
                    params.gravity = Gravity.CENTER;
                    setGravity(Gravity.CENTER);
                    setLayoutParams(params);
                    setPadding(0, (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 2), 0,
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 2));
                }
            };

            TextView dayView = new TextView(layout.getContext()) {
                {
                    setText(String.valueOf(dayNumber));
                    setPadding((int) SvgUtils.dpToPx(getContext().getApplicationContext(), 1),
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 2),
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 1),
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 3));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 23),
                            (int) SvgUtils.dpToPx(getContext().getApplicationContext(), 23));
                    params.gravity = Gravity.CENTER;
                    setGravity(Gravity.CENTER);
                    setLayoutParams(params);
                    setTypeface(TextFormatUtils.loadTypeface(getContext(), "SansaSoftPro-Normal.otf"));
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
            };
            dayLayout.addView(dayView);

            // Days reached before any week row exists are not attached; with the padding above,
            // the first day already opens a row.
            if (currentWeek != null) {
                // The selected day gets a background chosen by theme plus colorPrimary text. Other
                // days are grey_500 when their getMonthOfYear() matches the month and grey_400 otherwise.
                if (date.withTimeAtStartOfDay().equals(selectedDate.withTimeAtStartOfDay())) {
                    if (ThemeUtils.getGenericThemeStyle(dayView.getContext()) == R.style.GenericDarkTheme) {
                        dayView.setBackgroundResource(R.drawable.week_picker_day_background_dark);
                    } else {
                        dayView.setBackgroundResource(R.drawable.week_picker_day_background_light);
                    }
                    dayView.setTextColor(ThemeUtils.getThemeColor(dayView.getContext(), R.attr.colorPrimary));
                } else if (date.getMonthOfYear() == month.getMonthOfYear()) {
                    dayView.setTextColor(app.getResources().getColor(R.color.grey_500));
                } else {
                    dayView.setTextColor(app.getResources().getColor(R.color.grey_400));
                }
                currentWeek.addView(dayLayout);
            }

            // The listener is attached to padding days from neighbouring months too, so clicking
            // one selects that day and recentres the pager on its month.
            dayLayout.setOnClickListener(MonthDayClickListener.create(this,date));
        }
    }

    /**
     * Component onClick helper method.
     * Triggered by {@link MonthDayClickListener#onClick(View)}.
     *
     * @param date the clicked date
     * @param view the clicked component
     */
    void onDayClicked(DateTime date, View view) {
        publishSelection(date);
    }

    private void publishSelection(DateTime date) {
        setSelectedDate(date);
        // Selection and page rebuild happen before the emit, so a subscriber calling getBaseMonth
        // already sees the clicked date's month.
        dateSubject.onNext(date);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * Typed as an Observable, so callers reach no onNext method through it.
     */
    public Observable<DateTime> getSelections() {
        return dateSubject;
    }

}
