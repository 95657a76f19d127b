/*
 * Stateless singleton Rx function used as the all() predicate in refreshData; it returns whatever
 * IdentityUtils.identity gives for each merged Boolean.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.ui.IdentityUtils;

import rx.functions.Func1;

final class BooleanResultConverter implements Func1<Boolean, Boolean> {

  private static final BooleanResultConverter INSTANCE = new BooleanResultConverter();

  public static Func1<Boolean, Boolean> get() {
    return INSTANCE;
  }

  private BooleanResultConverter() {
  }

  @Override
  public Boolean call(Boolean result) {
    return IdentityUtils.identity(result);
  }
}
