/*
 * Toolbar menu listener that sends each menu click to onSaveMenuItemClick and returns its result,
 * which is true on every path, so each click counts as handled.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class SaveMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

  private final AssessmentDeadlineDialog owner;

  private SaveMenuItemClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static Toolbar.OnMenuItemClickListener create(AssessmentDeadlineDialog owner) {
    return new SaveMenuItemClickListener(owner);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    return owner.onSaveMenuItemClick(item);
  }
}
