/*
 * Shared stateless Func1 that returns the entry-set view of the Map it receives. Input that is not
 * a Map fails the cast.
 */
package au.edu.drarinex.msa.presentation.activities;

import java.util.Map;

import rx.functions.Func1;

final class MapEntriesFunc implements Func1
{
  private static final MapEntriesFunc INSTANCE = new MapEntriesFunc();

  private MapEntriesFunc() {}

  public static Func1 getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object call(final Object o)
  {
    return ((Map) o).entrySet();
  }
}
