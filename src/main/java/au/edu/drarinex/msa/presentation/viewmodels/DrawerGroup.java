/*
 * Describes a drawer group by title and key. The group is tied either to a target class or to a
 * Runnable, and it carries a list of IdLabel entries.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

import java.util.ArrayList;
import java.util.List;

public class DrawerGroup {
    private String title;
    private Class targetClass;
    private Runnable action;
    private String key;
    private List<IdLabel> items;

    /**
     * Only targetClass is set here, so getAction returns null for a group built this way.
     */
    public DrawerGroup(String title, String key, Class targetClass) {
        this.title = title;
        this.targetClass = targetClass;
        this.key = key;
        this.items = new ArrayList<>();
    }

    /**
     * This is the mirror case: targetClass stays null.
     */
    public DrawerGroup(String title, String key, Runnable action) {
        this.title = title;
        this.action = action;
        this.key = key;
        this.items = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public Runnable getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the live list, not a copy, so callers fill the group by adding to it.
     */
    public List<IdLabel> getItems() { return items; }
}
