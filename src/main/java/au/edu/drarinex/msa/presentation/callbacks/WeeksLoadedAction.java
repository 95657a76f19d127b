/*
 * RxJava callback for the week lookup. It casts the loaded item to a List and hands it to
 * showWeeks, together with the repository, which showWeeks also uses for the title's academic
 * year.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import java.util.List;

import rx.functions.Action1;

import au.edu.drarinex.msa.sync.CalendarRepository;

final class WeeksLoadedAction implements Action1 {

  private final WeekBrowserDialog owner;

  private final CalendarRepository repository;

  private WeeksLoadedAction(WeekBrowserDialog owner, CalendarRepository repository) {
    this.owner = owner;
    this.repository = repository;
  }

  public static Action1 create(WeekBrowserDialog owner, CalendarRepository repository) {
    return new WeeksLoadedAction(owner, repository);
  }

  public void call(Object value) {
    owner.showWeeks(repository, (List) value);
  }
}
