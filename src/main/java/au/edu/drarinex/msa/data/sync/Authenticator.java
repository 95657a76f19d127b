/*
 * Answers AccountManager requests for this account type and keeps no state beyond the Context.
 * Adding an account, confirming credentials and updating them all return the same Bundle: a
 * KEY_INTENT that opens LoginActivity, with the caller's response attached. Token requests get an
 * error bundle, feature checks always answer false, and property editing throws.
 */
package au.edu.drarinex.msa.data.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import au.edu.drarinex.msa.presentation.activities.LoginActivity;

/**
 * Authenticator for accounts of type au.edu.drarinex. The app signs each request with the stored
 * name and password (Basic auth), so there are no auth tokens: adding an account or entering new
 * credentials is done in LoginActivity.
 */
public class Authenticator extends AbstractAccountAuthenticator
{
    /**
     * Kept only so loginIntent can build the LoginActivity intent.
     */
    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // A caller asking to edit properties gets an UnsupportedOperationException instead of a
        // result Bundle.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        Bundle result = new Bundle();
        // Every token type, for every account, gets the same error code and message.
        result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, "Auth tokens are not used");
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // No token type has a label, which matches getAuthToken refusing every type.
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Any feature list, including an empty one, is answered false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * The login screen adds the account itself (AccountSession.login), so the result only carries
     * the intent that opens it.
     */
    private Bundle loginIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        // AccountManager treats KEY_INTENT in a result as a screen to launch rather than as a
        // finished answer.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }
}
