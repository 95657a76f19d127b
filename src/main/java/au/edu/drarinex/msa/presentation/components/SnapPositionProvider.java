/*
 * Contract for choosing snap targets of a paged list, either from a fling's velocity or from the
 * current scroll.
 */
package au.edu.drarinex.msa.presentation.components;

/**
 * Page snapping of a layout manager: the position a fling lands on, and the position to settle on.
 */
public interface SnapPositionProvider
{
    /**
     * Takes both fling velocities, so an implementation can use the one that matches its
     * orientation.
     */
    int getFlingTargetPosition(final int velocityX, final int velocityY);

    int getSnapPosition();
}
