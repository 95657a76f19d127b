/*
 * LinearListView item-click listener that passes the parent list, clicked view, position and id
 * unchanged to SettingsActivity.onStudyPeriodSelected. It adds no logic of its own and keeps only
 * the activity reference.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

import com.linearlistview.LinearListView;

final class SettingsItemClickListener implements LinearListView.OnItemClickListener
{
  private final SettingsActivity activity;

  private SettingsItemClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static LinearListView.OnItemClickListener create(final SettingsActivity activity)
  {
    return new SettingsItemClickListener(activity);
  }

  @Override
  public void onItemClick(final LinearListView parent, final View v, final int position, final long id)
  {
    activity.onStudyPeriodSelected(parent, v, position, id);
  }
}
