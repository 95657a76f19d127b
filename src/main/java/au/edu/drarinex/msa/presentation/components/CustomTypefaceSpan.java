package au.edu.drarinex.msa.presentation.components;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A typeface span that applies a given Typeface instance
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    /**
     * Creates a new typeface span
     *
     * @param family Font family
     * @param type Desired typeface
     */
    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint paint, Typeface type)
    {
        // Attaches fake styles
        Typeface oldType = paint.getTypeface();
        // A paint with no typeface counts as normal style.
        int oldFlags = oldType == null ? 0 : oldType.getStyle();
        // Styles the old typeface has but the new one lacks are faked. For example, an old
        // BOLD_ITALIC on a plain new face gives fake bold plus a -0.25 skew.
        int flags = oldFlags & ~type.getStyle();

        if((flags & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);

        if((flags & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);

        paint.setTypeface(type);
    }

    /**
     * Updates the draw state for this typeface span
     *
     * @param paint Desired paint
     */
    @Override
    public void updateDrawState(TextPaint paint)
    {
        // Applied in both draw and measure, so measured width matches the drawn text.
        applyTypeface(paint, typeface);
    }

    /**
     * Updates the measure state for this typeface span
     *
     * @param paint Desired paint
     */
    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypeface(paint, typeface);
    }
}
