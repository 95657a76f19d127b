/*
 * Exercises DayView directly under Robolectric. layoutTiles gives each tile a column and a column
 * count, loadEntries fills the view from an rx Observable while the test keeps drawing, and a
 * two-finger gesture scales the hour rows. Entries sit on today's date at fractional hours and are
 * wrapped in StudyCalendarEntryTile. Results are read back from the tiles, or for zoom, from the y
 * of the hour labels that Robolectric's canvas records.
 */
package au.edu.drarinex.msa.presentation.components;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * How DayView places a day's tiles side by side (overlapping tiles split the width into columns),
 * draws while they load, and zooms.
 */
@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Midnight today in the default zone; every entry falls within this one day.
     */
    private final DateTime day = DateTime.now().withTimeAtStartOfDay();

    /**
     * from and to are hours after midnight, which may have fractions and are turned into whole
     * minutes: 10.5 becomes 630 minutes. The changed and user-created flags are set explicitly.
     */
    private StudyCalendarEntry entry(double from, double to) {
        StudyCalendarEntry entry = new StudyCalendarEntry();
        entry.setDateTimeStart(day.plusMinutes((int) (from * 60)).toDate());
        entry.setDateTimeEnd(day.plusMinutes((int) (to * 60)).toDate());
        entry.setHasChanged(false);
        entry.setIsUserCreated(false);
        return entry;
    }

    private StudyCalendarEntryTile tile(double from, double to) {
        return new StudyCalendarEntryTile(context, entry(from, to));
    }

    /** Lays the tiles out and returns "column/count" for each, in the order given. */
    private List<String> layout(StudyCalendarEntryTile... tiles) {
        // A new view for each call, so no layout state carries over between layouts.
        DayView view = new DayView(Robolectric.setupActivity(android.app.Activity.class), null);
        // A mutable copy is passed because the layout sorts it; the results are still read in the
        // caller's order.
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
        // late starts at 14, after the other two end at 11, so it forms a group of its own.
        StudyCalendarEntryTile late = tile(14, 15);
        // Given out of order: the layout sorts by start, then by end.
        assertEquals(Arrays.asList("0/1", "0/2", "1/2"), layout(late, tile(9, 11), tile(10, 11)));
        // 9-10 ends exactly when 10-11 starts; touching ends do not count as an overlap, so the
        // second tile gets the full width.
        assertEquals("0/1", layout(tile(9, 10), tile(10, 11)).get(1));
    }

    @Test
    public void entriesLoadedInTheBackgroundCanBeDrawnMeanwhile() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DayView view = new DayView(activity, null);
        activity.setContentView(view);
        List<StudyCalendarEntry> entries = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            // i % 23 runs from 0 to 22, so entries start at hours 23 down to 1 and last one hour
            // each; the 300 entries put 13 or 14 tiles into each slot.
            entries.add(entry(23 - i % 23, 24 - i % 23));
        }
        // The planner loads each day's entries off the UI thread while the page is drawn, until
        // the loaded tiles post their redraw.
        for (int day = 0; day < 50; day++) {
            // Fifty days, each one a new load into the same view.
            view.setDate(this.day.plusDays(day));
            view.loadEntries(Observable.from(entries));
            // Keeps drawing while the main looper has nothing queued, for at most two seconds; the
            // loop stops once the loaded tiles post their redraw, and any draw that throws during
            // loading fails the test.
            for (long end = System.nanoTime() + 2_000_000_000L; shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end; ) {
                // A canvas of its own each time: Robolectric's canvas keeps a record of every draw.
                view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            }
            // Runs the posted redraw before the next day is loaded.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPinchZoomsTheHourRows() {
        DayView view = new DayView(Robolectric.setupActivity(Activity.class), null);
        // UNSPECIFIED for both specs lets the view choose its own size; it has to be laid out
        // before a draw gives label positions.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The height of one hour before the gesture, measured from the drawn text.
        float row = hourRowHeight(view);

        // Two fingers 400px apart move to 600px, then to 800px: a third larger.
        touch(view, MotionEvent.ACTION_DOWN, 300);
        // The second pointer goes down at index 1, which is packed into the action above
        // ACTION_POINTER_INDEX_SHIFT.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 700);
        touch(view, MotionEvent.ACTION_MOVE, 200, 800);
        touch(view, MotionEvent.ACTION_MOVE, 100, 900);
        // The expected ratio is 800 / 600 = 4/3, within one pixel.
        assertEquals(row * 4 / 3, hourRowHeight(view), 1);
    }

    /** The distance between the 1:00 and 2:00 labels as drawn. */
    private static float hourRowHeight(DayView view) {
        // A 1x1 bitmap is enough, because the shadow canvas records text positions whatever is
        // visible.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Keyed by label text, so a label drawn twice keeps its last y.
        Map<String, Float> labels = new HashMap<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            labels.put(shadowOf(canvas).getDrawnTextEvent(i).text, shadowOf(canvas).getDrawnTextEvent(i).y);
        }
        // Unboxing throws a NullPointerException if either label was not drawn.
        return labels.get("2:00") - labels.get("1:00");
    }

    private static void touch(DayView view, int action, float... ys) {
        // Each y gives one pointer whose id is its index and whose x is fixed at 100, so only the
        // vertical distance changes the span.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[ys.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
        for (int i = 0; i < ys.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = ys[i];
        }
        // Zero times, no meta or button state, precision 1, device 0, no edge flags and flags 0;
        // the event goes straight to onTouchEvent, skipping dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, ys.length, pointers, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
