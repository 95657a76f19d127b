/*
 * Lists academic calendar weeks, one row per schedule item, with a week label, the subject and the
 * start date. A study-period heading and divider appear above the first week of each period. Weeks
 * flagged as changed use the dashboard colour in all three text views; other weeks use grey and
 * the theme's primary text colour. Views are looked up once per inflated row and kept in a holder
 * stored as the row's tag.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.viewmodels.ScheduleItem;
import au.edu.drarinex.msa.ui.CalendarFormats;
import au.edu.drarinex.msa.ui.ThemeUtils;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import java.util.List;

/**
 * A list adapter for displaying the weeks of the academic calendar.
 */
public class PlannerWeekAdapter extends ArrayAdapter<ScheduleItem> {
    public PlannerWeekAdapter(Context context, List<ScheduleItem> weeks) {
        super(context, R.layout.planner_week_browser_item, weeks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekViewHolder holder;
        // A new row gets a fresh holder stored as its tag; a recycled row reuses the holder from
        // its tag, so findViewById runs only once per row view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.planner_week_browser_item, parent, false);

            holder = new WeekViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeekViewHolder) convertView.getTag();
        }

        ScheduleItem scheduleItem = getItem(position);
        if (scheduleItem != null) {
            // The formatter is rebuilt on every bind because the ordinal suffix is a literal taken
            // from this item's start day. appendDayOfMonth(1) sets no zero padding, so day 3
            // prints as "3" and not "03", followed by the suffix, a space and the short month
            // name.
            DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                .appendDayOfMonth(1).appendLiteral(CalendarFormats.ordinalSuffix(scheduleItem.getStart().getDayOfMonth())).appendLiteral(' ')
                .appendMonthOfYearShortText()
                .toFormatter();

            // The item's location supplies the week label here, so a location of "5" shows as "WK
            // 5".
            holder.weekNumView.setText(String.format("WK %1$s", scheduleItem.getLocation()));
            // Both branches set a colour on every bind. A recycled row would otherwise keep the
            // highlight of a changed week it showed before; the same holds for the title and date
            // below.
            if (scheduleItem.isChanged()) {
                holder.weekNumView.setTextColor(ThemeUtils.getDashboardColor(getContext()));
            } else {
                holder.weekNumView.setTextColor(getContext().getResources().getColor(R.color.grey_400));
            }

            holder.titleView.setText(scheduleItem.getSubject());
            if (scheduleItem.isChanged()) {
                holder.titleView.setTextColor(ThemeUtils.getDashboardColor(getContext()));
            } else {
                holder.titleView.setTextColor(ThemeUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            }

            holder.startDateView.setText(scheduleItem.getStart().toLocalDate().toString(formatter));
            if (scheduleItem.isChanged()) {
                holder.startDateView.setTextColor(ThemeUtils.getDashboardColor(getContext()));
            } else {
                holder.startDateView.setTextColor(getContext().getResources().getColor(R.color.grey_400));
            }

            // A heading is shown on the first row, or when this item's note differs from the
            // previous item's note. For notes A, A, B, headings appear at rows 0 and 2, so weeks
            // of one period must be adjacent. The previous item's note must not be null, because
            // equals is called on it.
            boolean showHeading = position == 0 || !getItem(position - 1).getNote().equals(scheduleItem.getNote());

            // Divider and heading are hidden or shown together; GONE also removes the space they
            // take up.
            holder.periodDividerView.setVisibility(showHeading ? View.VISIBLE : View.GONE);
            holder.periodHeadingView.setVisibility(showHeading ? View.VISIBLE : View.GONE);
            // Text is set only when the heading is visible; a hidden heading keeps its old text
            // but is not drawn.
            if (showHeading) {
                holder.periodHeadingView.setText(scheduleItem.getNote());
            }
        }
        return convertView;
    }

    class WeekViewHolder {
        public TextView weekNumView;
        public TextView titleView;
        public TextView startDateView;
        public TextView periodHeadingView;
        public View periodDividerView;

        public WeekViewHolder(View itemView) {
            this.weekNumView = (TextView) itemView.findViewById(R.id.semester_week_num);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.startDateView = (TextView) itemView.findViewById(R.id.week_start_date);
            this.periodHeadingView = (TextView) itemView.findViewById(R.id.study_period_heading);
            this.periodDividerView = itemView.findViewById(R.id.study_period_heading_divider);
        }
    }
}
