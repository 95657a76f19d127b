/*
 * Tests the static mapAcademicByDay, which groups academic calendar entries under each local day
 * they cover and keeps only entries at the Alert level.
 */
package au.edu.drarinex.msa.presentation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** The planner's all-day rows: which academic entries become rows, and on which days. */
@RunWith(RobolectricTestRunner.class)
public class PlannerDayAdapterTest {

    /**
     * A fixed Monday, so the multi-day entries start on a known day and the later days are simple
     * offsets from it.
     */
    private static final LocalDate MONDAY = new LocalDate(2026, 3, 2);

    /**
     * days counts whole days and the end is 23:59 on the last one: with days 3, the entry ends two
     * days after MONDAY at 23:59, so the range stays inside its last day and never reaches the
     * next midnight.
     */
    private static AcademicCalendarEntry entry(String level, int days, String text) {
        AcademicCalendarEntry e = new AcademicCalendarEntry();
        e.setLevel(level);
        e.setDateType(text);
        e.setDateTimeStart(MONDAY.toDateTimeAtStartOfDay().toDate());
        e.setDateTimeEnd(MONDAY.plusDays(days - 1).toDateTimeAtStartOfDay().plusHours(23).plusMinutes(59).toDate());
        return e;
    }

    @Test
    public void alertsSpanEachOfTheirDaysAndWeeksAreLeftOut() {
        AcademicCalendarEntry census = entry("Alert", 1, "Census date");
        AcademicCalendarEntry exams = entry("Alert", 3, "Exams");
        // The Normal week entry and the Data entry are expected to be dropped; only the two alerts
        // should land in the map.
        Map map = PlannerDayAdapter.mapAcademicByDay(Arrays.asList(entry("Normal", 7, "Week 3"), entry("Data", 1, "Raw"), census, exams));

        assertEquals(Arrays.asList(census, exams), map.get(MONDAY));
        assertEquals(Arrays.asList(exams), map.get(MONDAY.plusDays(1)));
        assertEquals(Arrays.asList(exams), map.get(MONDAY.plusDays(2)));
        // Three keys only: days 0 to 2 from the exams alert, nothing on the fourth day, and none
        // of the week entry's other days, since that entry is left out.
        assertNull(map.get(MONDAY.plusDays(3)));
        assertEquals(3, map.size());
    }
}
