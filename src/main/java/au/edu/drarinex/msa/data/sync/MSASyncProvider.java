/*
 * Supplies a content provider for the sync authority and stores nothing. It reports a successful
 * load, returns null from queries and type lookups, returns a null Uri from inserts, and reports
 * zero rows for deletes and updates.
 */
package au.edu.drarinex.msa.data.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provider for the sync authority au.edu.drarinex.msa.provider. The sync adapter keeps its data in
 * the app's own database, so the provider holds no data: it only gives the authority a provider.
 */
public class MSASyncProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Callers get null here, not an empty Cursor, so code reading through this authority must
        // check for null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
