/*
 * A vertical scroll view that publishes scroll offsets only while they come from user touches or
 * flings, and tracks when a fling comes to rest. Touches and flings set userScrolling;
 * onScrollChanged publishes the new top offset while it is set, and a programmatic setScrollY
 * clears it and, while a fling is tracked, calls fling(0) before jumping. After each fling, a
 * runnable reads getScrollY every 100 ms until two readings match, then ends fling tracking.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class CalendarScrollView extends ScrollView
{
    private int lastScrollY;
    private boolean flinging = false;

    private Subject<Integer, Integer> scrolledSubject = new SerializedSubject<>(PublishSubject.<Integer>create());

    private boolean userScrolling = false;
    private Runnable scrollChecker;

    public CalendarScrollView(Context context)
    {
        this(context, null);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public CalendarScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Polls the scroll position until it stops changing, then ends fling tracking
        scrollChecker = new Runnable() {

            @Override
            public void run() {

                int newScroll = getScrollY();

                // Readings of 400 and then 400 stop the polling; 400 and then 380 store 380 and
                // poll again 100 ms later.
                if(lastScrollY - newScroll == 0)
                {
                    stopFlingTracking();
                    removeCallbacks(scrollChecker);
                }
                else
                {
                    lastScrollY = getScrollY();
                    postDelayed(scrollChecker, 100);
                }
            }
        };
    }

    private void stopFlingTracking()
    {
        flinging = false;
    }

    private void startFlingTracking()
    {
        flinging = true;
        userScrolling = true;
    }

    public Subject<Integer, Integer> getScrolledObservable()
    {
        return scrolledSubject;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        userScrolling = true;

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setScrollY(int value)
    {
        if(flinging)
        {
            fling(0);
        }

        if(userScrolling)
        {
            userScrolling = false;
        }

        super.setScrollY(value);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // t is the new top offset in pixels.
        if(userScrolling)
            scrolledSubject.onNext(t);
    }

    @Override
    public void fling(int y)
    {
        // The platform fling starts first; then tracking is marked and the first poll is posted.
        super.fling(y);
        startFlingTracking();
        post(scrollChecker);
    }
}
