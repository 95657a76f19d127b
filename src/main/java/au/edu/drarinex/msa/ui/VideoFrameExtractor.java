/*
 * Extracts one bitmap frame from a video file path at a time given in microseconds, releasing the
 * retriever whether or not extraction succeeds.
 */
package au.edu.drarinex.msa.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.HashMap;

public class VideoFrameExtractor{
    /*
     * may return null if no thumbnail could be extracted. throws a runtime
     * exception if an error occurs while it is extracting.
     */
    public static Bitmap extractVideoFrame(String videoPath, long timeUs) throws RuntimeException {
        MediaMetadataRetriever mediaMetadataRetriever = null;

        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and up the overload taking a header map is used, here with an empty map.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(videoPath);
            }

            return mediaMetadataRetriever.getFrameAtTime(timeUs);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure is printed and rethrown unchecked; the finally block still releases the
            // retriever.
            throw new RuntimeException("Exception in retriveVideoFrameFromVideo(String videoPath)" + ex.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    // The catch is required because release() is declared to throw IOException; a
                    // failure there is only printed so it cannot replace the returned frame or the
                    // rethrown error.
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
