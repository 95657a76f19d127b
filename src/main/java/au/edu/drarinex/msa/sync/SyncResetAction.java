/*
 * Subscribed to SyncManager.observeStatus by the UserDataSource constructor. Each emission calls
 * onCacheReset, which ignores the Boolean and clears the cached year and faculty queries.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class SyncResetAction implements Action1 {
		private final UserDataSource sync;

		private SyncResetAction(UserDataSource sync) {
			this.sync = sync;
		}

		public static Action1 create(UserDataSource sync) {
			return new SyncResetAction(sync);
		}

		@Override
		public void call(Object p1) {
			this.sync.onCacheReset((Boolean)p1);
		}
	}
