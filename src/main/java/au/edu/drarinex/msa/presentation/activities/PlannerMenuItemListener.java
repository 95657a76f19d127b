/*
 * Toolbar menu-click listener that forwards every menu item to PlannerActivity.onHamburgerClick
 * and returns its result. The Toolbar reads that result as whether the click was handled.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class PlannerMenuItemListener implements Toolbar.OnMenuItemClickListener
{
  private final PlannerActivity activity;

  private PlannerMenuItemListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Toolbar.OnMenuItemClickListener create(final PlannerActivity activity)
  {
    return new PlannerMenuItemListener(activity);
  }

  @Override
  public boolean onMenuItemClick(final MenuItem item)
  {
    return activity.onHamburgerClick(item);
  }
}
