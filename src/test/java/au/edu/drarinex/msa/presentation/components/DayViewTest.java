package au.edu.drarinex.msa.presentation.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.presentation.viewmodels.StudyCalendarEntryTile;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How DayView places a day's tiles side by side: overlapping tiles split the width into columns. */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DateTime day = DateTime.now().withTimeAtStartOfDay();

    private StudyCalendarEntryTile tile(double from, double to) {
        StudyCalendarEntry entry = new StudyCalendarEntry();
        entry.setDateTimeStart(day.plusMinutes((int) (from * 60)).toDate());
        entry.setDateTimeEnd(day.plusMinutes((int) (to * 60)).toDate());
        return new StudyCalendarEntryTile(context, entry);
    }

    /** Lays the tiles out and returns "column/count" for each, in the order given. */
    private List<String> layout(StudyCalendarEntryTile... tiles) {
        DayView view = new DayView(Robolectric.setupActivity(android.app.Activity.class), null);
        view.layoutTiles(new ArrayList<>(Arrays.asList(tiles)));
        List<String> result = new ArrayList<>();
        for (StudyCalendarEntryTile t : tiles) {
            result.add(t.getColumn() + "/" + t.getColumnCount());
        }
        return result;
    }

    @Test
    public void overlappingTilesShareTheWidthAndAFreedColumnIsReused() {
        // 10-12 and 11-13 overlap; 12-13 starts when the first ends and takes its column.
        assertEquals(Arrays.asList("0/2", "1/2", "0/2"), layout(tile(10, 12), tile(11, 13), tile(12, 13)));
        // Three tiles over one another get a third of the width each.
        assertEquals(Arrays.asList("0/3", "1/3", "2/3"), layout(tile(9, 12), tile(10, 12), tile(11, 12)));
    }

    @Test
    public void aTileAfterTheGroupEndsGetsTheFullWidth() {
        StudyCalendarEntryTile late = tile(14, 15);
        // Given out of order: the layout sorts by start, then by end.
        assertEquals(Arrays.asList("0/1", "0/2", "1/2"), layout(late, tile(9, 11), tile(10, 11)));
        assertEquals("0/1", layout(tile(9, 10), tile(10, 11)).get(1));
    }
}
