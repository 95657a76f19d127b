/*
 * Item click listener for the week list; it passes each click unchanged to onWeekItemClick, which
 * reports the chosen week's start to the host activity and closes the dialog.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;
import android.widget.AdapterView;

final class WeekItemClickListener implements AdapterView.OnItemClickListener {

  private final WeekBrowserDialog owner;

  private WeekItemClickListener(WeekBrowserDialog owner) {
    this.owner = owner;
  }

  public static AdapterView.OnItemClickListener create(WeekBrowserDialog owner) {
    return new WeekItemClickListener(owner);
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    owner.onWeekItemClick(parent, view, position, id);
  }
}
