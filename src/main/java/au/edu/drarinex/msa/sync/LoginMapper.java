/*
 * The flatMap step of AccountSession.login. It captures the student id and password given to
 * login, and once the logout or placeholder stream emits its Boolean, it calls addAccount, whose
 * fetchUser Observable becomes the login result.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class LoginMapper implements Func1
{
    private final AccountSession account;
    private final String studentId;
    private final String password;

    private LoginMapper(AccountSession account, String studentId, String password) {
        this.account = account;
        this.studentId = studentId;
        this.password = password;
    }

    public static Func1 create(AccountSession account, String studentId, String password) {
        return new LoginMapper(account, studentId, password);
    }

    @Override
    public Object call(Object cleanupSuccessful) {
        return account.addAccount(studentId, password, (Boolean) cleanupSuccessful);
    }
}
