package au.edu.drarinex.msa.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SvgUtils {

	/** Cache for SVG data to prevent repeated unnecessary IO. */
	private static LruCache<String, String> svgCache = new LruCache<String, String>(20);
	
	/**
	 * Cross-density function for converting density-independent pixel sizes into physical pixel
	 * sizes.
	 * 
	 * @param context Context used to read the display metrics.
	 * @param dp Density-independent pixel size.
	 * @return Dimension in physical pixels.
	 */
	public static float dpToPx(Context context, int dp) {
		// Result scales with screen density; at a density of 2.0, 16 dp gives 32 px.
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	/**
	 * Darken a colour by a given factor.
	 * 
	 * @param color Colour value to modify.
	 * @param factor Magnitude by which to darken. Increase this value to make the colour
	 *               darker. You can set this value to negative to lighten the colour.
	 * @return The original colour value with the given darkening modification applied.
	 */
	public static int darkenColor(int color, float factor) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Subtracts from the HSV value, which runs 0 to 1, so factor uses that scale: factor 0.2
		// turns value 0.8 into 0.6.
		hsv[2] -= factor;
		// Clamps at 0, so any factor larger than the current value gives the lowest brightness.
		if (hsv[2] < 0) hsv[2] = 0;
		return Color.HSVToColor(hsv);
	}
	
	/**
	 * Load an SVG asset and render it into a Drawable of the given size.
	 * 
	 * @param context The application context.
	 * @param path Asset path to file. (e.g: a/b/c/myfile.svg)
	 * @param width Width, in pixels, to scale the image to.
	 * @param height Height, in pixels, to scale the image to.
	 * @param tint Colour that replaces black in the image.
	 * @return A Drawable instance representing the SVG asset, or null if it could not be read.
	 */
	public static Drawable loadSvgDrawable(Context context, String path,
			int width, int height, int tint) {
		try {
			// The bitmap is created before the asset is read, so width and height must be
			// positive; otherwise createBitmap throws even for a readable asset.
			Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(rendered);
			// The cache is keyed by asset path and holds at most 20 SVG texts. A hit skips the
			// asset read entirely.
			String svgData = svgCache.get(path);
			if (svgData == null) {
				InputStream svgAsset = context.getAssets().open(path);
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
					new InputStreamReader(svgAsset, "UTF-8"));
				String line;
				try {
					while ((line = reader.readLine()) != null) builder.append(line);
				} finally {
					reader.close();
				}
				svgData = builder.toString();
				svgCache.put(path, svgData);
			}
			
			// The picture is scaled to fill the whole bitmap, so the requested width and height
			// set the final size.
			canvas.drawPicture(renderPicture(svgData, tint),
				new Rect(0, 0, rendered.getWidth(), rendered.getHeight()));
			
			return new BitmapDrawable(null, rendered);
			
		} catch (IOException e) {
			// Only IOException is caught, and it yields the documented null. Other exceptions
			// reach the caller.
			Log.e("SVG", e.getMessage());
			return null;
		}
	}	

	/**
	 * Parse SVG text with black swapped for the tint colour and record it as a Picture. A parse
	 * failure is thrown as an unchecked exception.
	 */
	private static Picture renderPicture(String svgData, int tint) {
		String colour = String.format("#%06X", tint & 0xFFFFFF);
		String tinted = svgData.replaceAll("(?i)#000000\\b|#000\\b|\\bblack\\b", colour);
		try {
			return SVG.getFromString(tinted).renderToPicture();
		} catch (SVGParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
