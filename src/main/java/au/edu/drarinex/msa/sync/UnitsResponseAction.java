/*
 * Side-effect step run by doOnNext in syncStudentUnits. It holds the user captured when the sync
 * starts and saves the response's metadata timestamp as that user's last unit sync. The response
 * itself passes on unchanged to the unit flattening.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.dto.GetStudentUnitsResponse;

import rx.functions.Action1;

final class UnitsResponseAction implements Action1 {
        private final User user;

        private UnitsResponseAction(User user) {
            this.user = user;
        }

        public static Action1 create(User user) {
            return new UnitsResponseAction(user);
        }

        @Override
        public void call(Object p1) {
            UserDataSource.saveLastSync(user, (GetStudentUnitsResponse) p1);
        }
    }
