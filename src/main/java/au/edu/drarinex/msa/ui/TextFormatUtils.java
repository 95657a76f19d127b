/*
 * Static helpers that prepare text for display: a cached font loader, letter spacing made from
 * scaled no-break spaces, whitespace trimming that keeps spans, HTML-to-text conversion built on
 * that trimming, joining a collection with a separator, and number formatting that drops a
 * needless fraction. The only state they share is the typeface cache. The two HTML methods are the
 * only helpers that call another one.
 */
package au.edu.drarinex.msa.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import rx.functions.Func1;

public class TextFormatUtils {

	/**
	 * Keyed by file name only and never cleared, so every loaded typeface stays in memory for the
	 * life of the process.
	 */
	private static HashMap<String, Typeface> typefaceCache =
		new HashMap<String, Typeface>();

	/**
	 * Load a font typeface by name with caching.
	 * 
	 * @param name Font file name. No directory needed; this function qualifies it by itself.
	 */
	public static Typeface loadTypeface(Context context, String name) {
		// A hit returns the instance made on the first load, so every caller that asks for the
		// same name shares one Typeface.
		if (typefaceCache.containsKey(name))
			return typefaceCache.get(name);

		// Names resolve under the assets "fonts/" directory, e.g. "x.ttf" → "fonts/x.ttf".
		Typeface typeface = Typeface.createFromAsset(
			context.getAssets(), String.format("fonts/%1$s", name));
		// The cache is filled only after createFromAsset returns, so if that call throws, nothing
		// is stored and the next call tries again.
		typefaceCache.put(name, typeface);
		return typeface;
	}
	
	/**
	 * Adds a little horizontal "breathing room" to a string by inserting a scaled
	 * non-break space character between each letter.
	 * @param text The text to apply letter-spacing to; null yields null.
	 * @param spacingScale The factor by which to horizontally scale the added spaces.
	 * @return The formatted string.
	 */
	public static Spannable applyScaleSpacing(CharSequence text, float spacingScale) {
		Spannable spanned;
		
		if (text == null) {
			spanned = null;
		} else if (text.length() < 2) {
			// Fewer than two characters leaves nothing to separate. The text is returned
			// unchanged, wrapped as a Spannable if needed.
			spanned = (text instanceof Spannable) ?
				(Spannable)text : new SpannableString(text);
		} else {
			// A SpannableStringBuilder argument is edited in place, so the caller's object gains
			// the spaces too. Any other input is copied first.
			Editable spanEditor = (text instanceof SpannableStringBuilder) ?
				(SpannableStringBuilder)text : new SpannableStringBuilder(text);
			// Insert spaces between each letter in reverse order, to avoid
			// accidentally moving future insertion indices
			for (int t = text.length() - 1; t >= 1; t--) {
				// After inserting at t, the span [t, t+1) covers exactly the new space. For
				// example, "abc" becomes a, space, b, space, c, with two scaled spaces.
				spanEditor.insert(t, "\u00A0");
				// EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted later at
				// either edge, so each scale applies to its one space only.
				spanEditor.setSpan(new ScaleXSpan(spacingScale), t, t + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			spanned = spanEditor;
		}
		
		return spanned;
	}
	
	/**
	 * Remove unnecessary whitespace padding from a string. This method will
	 * not alter any Spanned styling that may apply to particular text positions.
	 * 
	 * @param string A string with possibly excessive leading or trailing
	 * whitespace characters.
	 * @return A subsequence of the original string with no leading or trailing
	 * whitespace characters.
	 */
	public static CharSequence trimWhitespace(CharSequence string) {
		// Null input throws. An all-whitespace string ends with start == end and gives an empty
		// subsequence.
		int start = 0, end = string.length();
		// Character.isWhitespace does not count the no-break space U+00A0, so padding made by
		// applyScaleSpacing is never trimmed. Example: " ab " gives start 1, then end drops from 4
		// to 3, and the result is "ab".
		while (start < end && Character.isWhitespace(string.charAt(start)))
			start++;
		// The end > start check keeps the second scan from passing the first, e.g. "  " stops at
		// (2, 2).
		while (end > start && Character.isWhitespace(string.charAt(end-1)))
			end--;
		// For a Spanned input, subSequence carries over the spans inside the range, which is how
		// styling survives the trim.
		return string.subSequence(start, end);
	}
	
	/**
	 * Parse, clean, and trim an HTML string and convert it into a string with
	 * styling applied.
	 * 
	 * @param html An HTML string.
	 * @return The string converted and processed into styled text.
	 */
	public static CharSequence htmlToTrimmedText(String html) {
		// Removes font and img tags before parsing, so their styling and images never reach the
		// result. Null gives "".
		return (html == null) ? "" : TextFormatUtils.trimWhitespace(
			Html.fromHtml(html.replaceAll("</?(font|img).*?/?>", "")));
	}
	
	/**
	 * Parse, clean, and trim an HTML string and convert it into a string with
	 * no styling applied.
	 * 
	 * @param html An HTML string.
	 * @return The string converted and processed into plain text.
	 */
	public static CharSequence htmlToPlainText(String html) {
		// toString drops every span, so the result carries no styling. Null gives "".
		return (html == null) ? "" : TextFormatUtils.trimWhitespace(Html.fromHtml(html).toString());
	}
	
	/**
	 * Concatenate a list of strings into a new string, separating each item.
	 * @param items Collection of items.
	 * @param separator Separator string.
	 * @return A newly allocated string representing the concatenation of all
	 *      of the strings in the collection.
	 */
	public static String joinWith(Collection<?> items, String separator) {
		// A null collection gives "". A null element throws on toString. Example: [1, 2, 3] with
		// ", " gives "1, 2, 3".
		if (items == null) return "";

		StringBuilder builder = new StringBuilder();
		Iterator<?> it = items.iterator();
		// The first item is written without a separator, so separators appear only between items
		// and an empty collection gives "".
		if (it.hasNext())
			builder.append(it.next().toString());
		// Every item after the first gets the separator in front of it. A null separator appends
		// the text "null".
		while (it.hasNext()) {
			builder.append(separator).append(it.next().toString());
		}

		return builder.toString();
	}

	/**
	 * Concatenate a list of mapped strings into a new string, separating each item.
	 * This function is like {@link #joinWith} but also applies a provided mapping
	 * function to each item before joining them.
	 * @param items Collection of items.
	 * @param mapper Stringification function.
	 * @param separator Separator string.
	 * @param <T> Type of items in the source collection.
	 * @return A newly allocated string representing the concatenation of
	 * the mapped strings of each item.
	 */
	public static <T> String joinMapped(Collection<T> items, Func1<T, ?> mapper, String separator) {
		// Same rules as joinWith. A mapper that returns null throws on toString.
		if (items == null) return "";

		StringBuilder builder = new StringBuilder();
		Iterator<T> it = items.iterator();
		// The mapper is called once per item, in iteration order, so a mapper with side effects
		// sees each item exactly once.
		if (it.hasNext())
			builder.append(mapper.call(it.next()).toString());
		while (it.hasNext()) {
			builder.append(separator).append(mapper.call(it.next()).toString());
		}

		return builder.toString();
	}

	/**
	 * Convert a numeric value to a string, without a fractional part, if none is required.
	 * @param x A numeric value.
	 * @return A formatted string representation of the numeric value.
	 */
	public static String formatNumber(double x) {
		// Whole values print without a decimal point, e.g. 3.0 → "3" and 2.5 → "2.5". Values
		// outside the long range use %s, e.g. 1e20 → "1.0E20".
		return x == (long)x ? String.format("%d", (long)x) : String.format("%s", x);
	}
}
