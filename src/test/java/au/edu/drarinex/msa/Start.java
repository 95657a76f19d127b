/*
 * Runs the app against a freshly started stub server and lets LoginActivity settle. It then lays
 * out the decor view at a fixed 1080 by 1920 size, draws it into a bitmap saved as a PNG, and
 * walks the view tree to print the visible texts. The server is stopped in finally, so a failure
 * still frees its port.
 */
package au.edu.drarinex.msa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import apistub.ApiStubServer;
import au.edu.drarinex.msa.presentation.activities.LoginActivity;

/**
 * The app's start command (README): starts the API stand-in server, runs the app under
 * Robolectric from its manifest (Application MSA, then the launcher, LoginActivity), writes a PNG
 * screenshot of the screen to target/screenshot.png and prints the texts shown. Not a test: the
 * test run excludes it, and `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(java.net.URI.create(System.getProperty("msa.api")).getPort());
        try {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs work posted during setup before the screen is captured.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            // Exact measure specs make the view tree take the bitmap's size, so layout and drawing
            // line up.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist; FileOutputStream does not create it.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/screenshot.png)");
            printTexts(root);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // The return comes before the recursion, so a view that is not visible is skipped together
        // with all of its children.
        if(view.getVisibility() != View.VISIBLE) {
            return;
        }
        if(view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty input field prints its placeholder.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if(shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        // This check is separate from the TextView one, so containers are walked depth-first and
        // texts print in child order.
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for(int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
