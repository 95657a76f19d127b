/*
 * Action1 that scrolls one TogglableScrollView to each emitted Integer through setScrollY. A null
 * value fails when it is unboxed, and a non-Integer fails the cast.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.presentation.components.TogglableScrollView;

import rx.functions.Action1;

final class ScrollYAction implements Action1
{
  private final TogglableScrollView scrollView;

  private ScrollYAction(final TogglableScrollView scrollView)
  {
    this.scrollView = scrollView;
  }

  public static Action1 create(final TogglableScrollView scrollView)
  {
    return new ScrollYAction(scrollView);
  }

  @Override
  public void call(final Object o)
  {
    scrollView.setScrollY((Integer) o);
  }
}
