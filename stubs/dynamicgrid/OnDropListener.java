// A small stand-in for the unserved grid-adapter library the dashboard tiles were written
// against: the callback a reorderable grid calls when a dragged tile is dropped.
package dynamicgrid;

/**
 * Called once a tile dragged in edit mode is released.
 */
public interface OnDropListener {
    void onActionDrop();
}
