/*
 * Immutable row data: nothing changes after construction, so a row keeps the same action for its
 * whole life.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

/**
 * One row of a unit outline menu: a title, the asset path of its SVG icon and the Runnable to
 * run when the row is tapped.
 */
public class OutlineMenuItem {
    private String title;
    private String iconPath;
    private Runnable action;

    public OutlineMenuItem(String title, String iconPath, Runnable action) {
        this.title = title;
        this.iconPath = iconPath;
        // Stored as given, not run; the action runs only when a caller calls run on the result of
        // getAction.
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Runnable getAction() {
        return action;
    }
}
