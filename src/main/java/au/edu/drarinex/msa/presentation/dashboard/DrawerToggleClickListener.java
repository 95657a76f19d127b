/*
 * Click listener for the dashboard's drawer toggle button that forwards each click to the
 * fragment's notifyDrawerToggle, which informs the attached DashboardListener, if there is one.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;

final class DrawerToggleClickListener implements View.OnClickListener {

  private final DashboardFragment fragment;

  private DrawerToggleClickListener(DashboardFragment f) {
    fragment = f;
  }

  public static View.OnClickListener of(DashboardFragment fragment) {
    return new DrawerToggleClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment.notifyDrawerToggle(v);
  }
}
