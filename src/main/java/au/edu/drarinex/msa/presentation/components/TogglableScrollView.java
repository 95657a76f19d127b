/*
 * ScrollView that checks isEnabled on every touch. While it is disabled, both touch hooks return
 * false without calling the parent, so no drag or fling starts.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view whose user scrolling follows setEnabled: while disabled it ignores touches, and
 * it moves only through setScrollY and the other programmatic scroll calls.
 */
public class TogglableScrollView extends ScrollView
{
    public TogglableScrollView(Context context)
    {
        super(context);
    }

    public TogglableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TogglableScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Not intercepting while disabled lets the children still receive the touches.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Disabling the view in the middle of a drag drops the rest of the gesture at the next
        // event.
        return isEnabled() && super.onTouchEvent(event);
    }
}
