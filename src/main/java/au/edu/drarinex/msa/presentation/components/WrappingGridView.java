/*
 * Makes a GridView measure to its full content height and adds drag-to-reorder on top of it.
 * startEditMode records the picked tile's adapter position, stops the parent from intercepting
 * touches and marks the tiles. While edit mode is on, onTouchEvent moves the item through the
 * adapter's reorderItems as the finger crosses tiles, and keeps draggedPosition on that item.
 * Lifting the finger goes to the drop listener or ends edit mode, and stopEditMode undoes the
 * parent lock and the tile marks.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import dynamicgrid.BaseDynamicGridAdapter;
import dynamicgrid.OnDropListener;

/**
 * Grid that is as tall as all its rows, for use inside a scrolling parent. With a
 * BaseDynamicGridAdapter its tiles can be reordered: startEditMode picks up a tile, dragging it
 * over another tile moves it there, and releasing it calls the drop listener.
 */
public class WrappingGridView extends GridView
{
    /**
     * Read only by markTiles, so changing it while tiles are already marked takes effect at the
     * next markTiles call.
     */
    private boolean wobbleInEditMode = true;
    private boolean editMode = false;
    /**
     * Adapter position of the carried tile, or INVALID_POSITION outside edit mode; it moves with
     * the item on every reorder.
     */
    private int draggedPosition = INVALID_POSITION;
    private OnDropListener onDropListener;

    public WrappingGridView(Context context)
    {
        super(context);
    }

    public WrappingGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WrappingGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The largest AT_MOST height lets the grid measure every row instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setWobbleInEditMode(boolean wobbleInEditMode)
    {
        this.wobbleInEditMode = wobbleInEditMode;
    }

    public void setOnDropListener(OnDropListener onDropListener)
    {
        this.onDropListener = onDropListener;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    /**
     * Picks up the tile at position; the next drag moves it.
     */
    public void startEditMode(int position)
    {
        editMode = true;
        draggedPosition = position;
        // A scrolling parent must not take over the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        markTiles();
    }

    public void stopEditMode()
    {
        editMode = false;
        draggedPosition = INVALID_POSITION;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // Resets every laid-out child to the unmarked look, whether or not wobble was on.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setRotation(0f);
            child.setAlpha(1f);
        }
    }

    /**
     * Fades the dragged tile and, with wobble on, tilts every tile.
     */
    private void markTiles()
    {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (wobbleInEditMode) {
                // Neighbouring children tilt opposite ways: child 0 gets +2 degrees, child 1 gets
                // -2, child 2 gets +2 again.
                child.setRotation(i % 2 == 0 ? 2f : -2f);
            }
            // Child indexes count from the first visible item, so with first visible position 6,
            // child 2 is adapter position 8.
            child.setAlpha(getFirstVisiblePosition() + i == draggedPosition ? 0.5f : 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!editMode) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                // Skips moves that land off every tile or on the carried tile, and any move when
                // the adapter cannot reorder.
                if (target != INVALID_POSITION && draggedPosition != INVALID_POSITION
                        && target != draggedPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(draggedPosition, target);
                    // After reorderItems(3, 5) the carried item sits at 5, so draggedPosition
                    // follows it before the tiles are re-marked.
                    draggedPosition = target;
                    markTiles();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a listener set, edit mode stays on after the drop until stopEditMode is
                // called; without one it ends here.
                if (onDropListener != null) {
                    onDropListener.onActionDrop();
                } else {
                    stopEditMode();
                }
                break;

            default:
                break;
        }

        // Every touch is consumed while editing, so GridView's own scrolling and item clicks do
        // not run.
        return true;
    }
}
