/*
 * Tracks an expanded flag and reports each change through a subject that callers subscribe to.
 * Touch handling is split between two methods. onInterceptTouchEvent takes over a gesture only
 * once it is clearly vertical, and onTouchEvent checks at finger lift whether the vertical travel
 * went past the touch slop. Both record the down position in the shared downX and downY fields.
 * Every change of state, whether from touch or from expand, collapse and toggle, goes through
 * setExpanded.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Container with an expanded and a collapsed state. It starts collapsed and publishes each change
 * of state; the subscriber decides which children to show for it. A vertical swipe over it
 * expands it (down) or collapses it (up); taps and sideways swipes go on to the children.
 */
public class ExpandableLayout extends LinearLayout
{
    private boolean expanded = false;
    /**
     * Serialized, so onNext may be called from more than one thread. As a publish subject it gives
     * late subscribers no past value, so they must read isExpanded.
     */
    private Subject<Boolean, Boolean> expandedStatusSubject = new SerializedSubject<>(PublishSubject.<Boolean>create());
    private float downX;
    private float downY;

    public ExpandableLayout(Context context)
    {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning false lets the children receive the down event, so their taps still
                // work.
                return false;

            case MotionEvent.ACTION_MOVE:
                // Taken over once the finger has moved further vertically than the touch slop and
                // than sideways.
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                return dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > dx;

            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true keeps the rest of the gesture here when no child took the down
                // event.
                return true;

            case MotionEvent.ACTION_UP:
                // downY comes from whichever method saw the down. After an interception this
                // method gets no DOWN, so the value recorded by onInterceptTouchEvent is used. For
                // example, with a slop of 16 px, a drag from y=100 to y=140 gives dy 40 and
                // expands.
                float dy = event.getY() - downY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    setExpanded(dy > 0);
                }
                return true;

            default:
                return true;
        }
    }

    public Observable<Boolean> getExpandedStatusObservable()
    {
        return expandedStatusSubject.asObservable();
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void expand()
    {
        setExpanded(true);
    }

    public void collapse()
    {
        setExpanded(false);
    }

    public void toggle()
    {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded)
    {
        // Only a real change is published.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            expandedStatusSubject.onNext(expanded);
        }
    }
}
