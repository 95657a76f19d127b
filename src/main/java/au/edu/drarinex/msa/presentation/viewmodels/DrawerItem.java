/*
 * Describes one drawer entry by title and key, tied either to a target class or to a Runnable
 * depending on which constructor built it.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

import android.support.v4.app.Fragment;

public class DrawerItem {
    private String title;
    private Fragment fragment;
    private Class targetClass;
    private Runnable action;
    private String key;

    /**
     * Leaves action null, while the other constructor leaves targetClass null instead, so the kind
     * shows in which getter returns a value when a non-null argument was given.
     */
    public DrawerItem(String title, String key, Class targetClass) {
        this.title = title;
        this.targetClass = targetClass;
        this.key = key;
    }

    public DrawerItem(String title, String key, Runnable action) {
        this.title = title;
        this.action = action;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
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
}
