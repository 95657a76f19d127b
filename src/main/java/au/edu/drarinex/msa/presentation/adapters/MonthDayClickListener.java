/*
 * Click handler for one day cell of the month grid. It keeps the cell's DateTime fixed at build
 * time and on click passes it to MonthPickerAdapter.onDayClicked, which selects and publishes that
 * date.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;

import org.joda.time.DateTime;

final class MonthDayClickListener implements View.OnClickListener {
    private final MonthPickerAdapter adapter;
    private final DateTime date;

    private MonthDayClickListener(MonthPickerAdapter adapter, DateTime date) {
        this.adapter = adapter;
        this.date = date;
    }

    public static View.OnClickListener create(MonthPickerAdapter adapter, DateTime date) {
        return new MonthDayClickListener(adapter, date);
    }

    @Override
    public void onClick(View v) {
        adapter.onDayClicked(this.date, v);
    }
}
