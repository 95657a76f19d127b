/*
 * Brings MainActivity up through Robolectric's full lifecycle and forces one fixed layout on its
 * window. It then advances the main looper frame by frame and reads the visible texts of a view
 * tree. start must come first, because layout, settle and texts all act on the activity or views
 * it returns.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import au.edu.drarinex.msa.AppTestSupport;

/**
 * Shared by the main screen tests: MainActivity started as the app starts it after sign-in,
 * laid out on a phone-sized screen, and the texts a user sees in a part of it.
 */
public final class MainScreen {

    /**
     * Only static helpers live here, so there is never an instance.
     */
    private MainScreen() {}

    public static ActivityController<MainActivity> start() {
        // setup() runs create, start and resume; idleMain then drains what those steps posted to
        // the main thread, so layout measures the finished view tree.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleMain();
        layout(controller.get());
        return controller;
    }

    public static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs make the decor view 1080 by 1920 px whatever display the test configures,
        // so positions and sizes read later are the same on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lets a second of animations run: the drawer slides as the screen is drawn, frame by frame. */
    public static void settle(MainActivity activity) {
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Twenty 50 ms steps give 1000 ms of looper time; drawing after each step lets animations
        // that advance on draw take up the new time.
        for(int i = 0; i < 20; i++) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The visible texts under view, each followed by a line break; spacing spans' spaces dropped. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An INVISIBLE or GONE view returns before its children are visited, so nothing beneath a
        // hidden parent is collected.
        if(view.getVisibility() != View.VISIBLE) {
            return;
        }
        if(view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if(view instanceof ViewGroup) {
            // Children are visited in index order, so texts come out depth-first, a parent's own
            // text before its children's.
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
