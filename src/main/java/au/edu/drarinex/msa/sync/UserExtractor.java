/*
 * Single shared, stateless Func1 that runs first in fetchUser. It unwraps a GetUserResponse to its
 * User, so fetched users and users created after a 404 reach UserPersister as the same type.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.dto.GetUserResponse;

import rx.functions.Func1;

final class UserExtractor implements Func1
{
    private static final UserExtractor instance = new UserExtractor();

    private UserExtractor() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return ((GetUserResponse) response).getUser();
    }
}
