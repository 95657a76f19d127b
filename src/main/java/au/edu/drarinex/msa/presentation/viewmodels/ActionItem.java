/*
 * Holds the text for one action entry (a title, subtitle and description) together with a Runnable
 * that performs it. Every field has a setter, and the constructor assigns through those setters,
 * so a check later added to a setter also applies at construction.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

public class ActionItem {
    private String title;
    private String subtitle;
    private String description;
    private Runnable action;

    public ActionItem(String title, String subtitle, String description, Runnable action) {
        setTitle(title);
        setSubtitle(subtitle);
        setDescription(description);
        setAction(action);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }
}
