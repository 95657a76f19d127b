/*
 * Shared stateless Func1 that turns a Set into an Observable emitting its elements one by one in
 * the set's iteration order. An empty set completes at once.
 */
package au.edu.drarinex.msa.presentation.activities;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

final class SetObservableFunc implements Func1
{
  private static final SetObservableFunc INSTANCE = new SetObservableFunc();

  private SetObservableFunc() {}

  public static Func1 getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object call(final Object o)
  {
    return Observable.from((Iterable) (Set) o);
  }
}
