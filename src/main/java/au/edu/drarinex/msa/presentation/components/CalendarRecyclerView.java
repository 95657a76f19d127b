/*
 * A paging list of planner days that snaps to whole pages and publishes the date it lands on.
 * scrollToPosition is overridden to emit the adapter's date for each target position, so idle
 * snapping, fling handling and touch-release handling all report through that one path. Snapping
 * in the idle state depends on lastScrollX, which fling records and the start of a drag resets to
 * zero. Touch events seen during interception and every scroll-state change are also pushed to
 * observers. The adapter must be a PlannerDayAdapter, and for idle snapping the layout manager
 * must be a CalendarLayoutManager.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.joda.time.DateTime;
import au.edu.drarinex.msa.presentation.adapters.PlannerDayAdapter;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.ui.SvgUtils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class CalendarRecyclerView extends RecyclerView
{
    /**
     * Serialized subjects deliver onNext calls from different threads one at a time; publish
     * subjects give each subscriber only values emitted after it subscribes.
     */
    private Subject<DateTime, DateTime> dateSelectedSubject = new SerializedSubject<>(PublishSubject.<DateTime>create());
    private Subject<Integer, Integer> scrollStateSubject = new SerializedSubject<>(PublishSubject.<Integer>create());
    private Subject<MotionEvent, MotionEvent> touchEventSubject = new SerializedSubject<>(PublishSubject.<MotionEvent>create());
    /**
     * Holds the last fling's horizontal velocity in pixels per second, not a distance; it is 0
     * once a new drag begins.
     */
    private float lastScrollX = 0;
    private boolean isDayView;

    public CalendarRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DayView, 0, 0);
        // Index 0 of the DayView styleable; when true, fling and touch release skip the
        // SnapPositionProvider path.
        isDayView = typedArray.getBoolean(0, false);
        typedArray.recycle();

        addOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // The threshold is 20 dp in pixels, which is 40 px at density 2. A velocity of
                // 1500 snaps to the last visible item, -1500 snaps to the first, and anything in
                // between decides by how far the first view has moved off screen.
                if(newState == SCROLL_STATE_IDLE)
                {
                    CalendarLayoutManager manager = (CalendarLayoutManager)getLayoutManager();
                    int firstItem = manager.findFirstVisibleItemPosition();
                    int lastItem = manager.findLastVisibleItemPosition();

                    // Snap to the next or previous page depending on the last fling velocity
                    if(lastScrollX > SvgUtils.dpToPx(getContext(), 20))
                    {
                        CalendarRecyclerView.this.scrollToPosition(lastItem);
                    }
                    else if(lastScrollX < 0 - SvgUtils.dpToPx(getContext(), 20))
                    {
                        CalendarRecyclerView.this.scrollToPosition(firstItem);
                    }
                    else
                    {
                        // With a first view 1080 px wide and a left edge at -600, more than half
                        // is off screen, so it moves to the next item; at -400 it stays on the
                        // first.
                        View first = manager.findViewByPosition(firstItem);
                        if (Math.abs(first.getLeft()) > first.getMeasuredWidth() / 2)
                            CalendarRecyclerView.this.scrollToPosition(firstItem + 1);
                        else
                            CalendarRecyclerView.this.scrollToPosition(firstItem);
                    }
                }
                else if(newState == SCROLL_STATE_DRAGGING)
                {
                    // A new drag clears the earlier fling velocity, so a release without a fling
                    // snaps by position alone.
                    lastScrollX = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void computeScroll()
    {
        super.computeScroll();
    }

    @Override
    public boolean fling(int velocityX, int velocityY)
    {
        boolean retVal;

        // Non-day views with a SnapPositionProvider manager jump straight to the position from
        // getFlingTargetPosition, consuming the fling.
        if(getLayoutManager() instanceof SnapPositionProvider && !isDayView)
        {
            SnapPositionProvider provider = (SnapPositionProvider)getLayoutManager();

            int position = provider.getFlingTargetPosition(velocityX, velocityY);
            scrollToPosition(position);

            // super.fling is not called here, so there is no momentum scroll; the list jumps
            // straight to the target.
            retVal = true;
        }
        else
        {
            // Records the full velocity before flinging at 70% of it, so the idle snap threshold
            // sees the unscaled value: 2000 px/s is recorded, but the fling runs at 1400.
            lastScrollX = velocityX;
            retVal = super.fling((int)(velocityX * 0.7f), velocityY);
        }

        return retVal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean result = super.onTouchEvent(motionEvent);

        LayoutManager layoutManager = getLayoutManager();
        // On release or cancel while idle, scrolls to the position from getSnapPosition(), which
        // also publishes that date through scrollToPosition(int).
        if(layoutManager instanceof SnapPositionProvider && !isDayView
                && (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                && this.getScrollState() == SCROLL_STATE_IDLE)
        {
            SnapPositionProvider provider = (SnapPositionProvider) layoutManager;
            scrollToPosition(provider.getSnapPosition());
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Every event offered for interception is published first, whether or not the list then
        // intercepts it.
        touchEventSubject.onNext(event);

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);

        // Observers get the new state after RecyclerView and its scroll listeners have handled it.
        scrollStateSubject.onNext(state);
    }

    public Observable<DateTime> getDateSelectedObservable()
    {
        return dateSelectedSubject.asObservable();
    }

    public Observable<Integer> getScrollStateChangedObservable()
    {
        return scrollStateSubject.asObservable();
    }

    /**
     * Returns the date of the first visible item, which may be only partly on screen during a
     * scroll.
     */
    public DateTime getCurrentDate()
    {
        PlannerDayAdapter adapter = (PlannerDayAdapter) getAdapter();

        return adapter.dateAt(((CalendarLayoutManager)getLayoutManager()).findFirstVisibleItemPosition());
    }

    public void scrollToCurrentDate()
    {
        PlannerDayAdapter adapter = (PlannerDayAdapter)getAdapter();

        // Scrolls to the adapter's centre position. No date is published, since scrollToPosition(int) is not
        // called.
        getLayoutManager().scrollToPosition(adapter.getCenterPosition());
    }

    @Override
    public void scrollToPosition(int position)
    {
        // Every call emits a date, including the snap calls inside this class and calls that leave
        // the position unchanged.
        super.scrollToPosition(position);

        PlannerDayAdapter adapter = (PlannerDayAdapter)getAdapter();

        dateSelectedSubject.onNext(adapter.dateAt(position));
    }

    public Observable<MotionEvent> getTouchEventObservable()
    {
        return touchEventSubject.asObservable();
    }
}
