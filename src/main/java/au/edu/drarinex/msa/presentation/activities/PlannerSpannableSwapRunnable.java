/*
 * Runnable that captures two Spannable texts at creation. On each run it passes firstText and then
 * secondText, in the order they were given to create, to PlannerActivity.setWeekLabelWithNumber.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.text.Spannable;

final class PlannerSpannableSwapRunnable implements Runnable
{
  private final PlannerActivity activity;

  private final Spannable firstText;

  private final Spannable secondText;

  private PlannerSpannableSwapRunnable(final PlannerActivity activity, final Spannable firstText, final Spannable secondText)
  {
    this.activity = activity;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public static Runnable create(final PlannerActivity activity, final Spannable firstText, final Spannable secondText)
  {
    return new PlannerSpannableSwapRunnable(activity, firstText, secondText);
  }

  @Override
  public void run()
  {
    activity.setWeekLabelWithNumber(firstText, secondText);
  }
}
