/*
 * Shows the dashboard inside the drawer and keeps the drawer in step with sync. onCreate sets the
 * content, builds the drawer, adds the dashboard once and subscribes to SyncManager's status. Each
 * status rebuilds the drawer on the main thread, and onDestroy ends the subscription.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.content.Context;
import android.os.Bundle;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.NavigationDrawerActivity;
import au.edu.drarinex.msa.presentation.dashboard.DashboardFragment;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.ThemeUtils;

import rx.Subscription;

/**
 * Home screen: the dashboard inside the navigation drawer. The dashboard's drawer button reaches
 * the drawer through DashboardListener.onContentChanged.
 */
public class MainActivity extends NavigationDrawerActivity implements DashboardFragment.DashboardListener
{
    private Subscription statusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyTheme(this);

        setContentView(R.layout.main_activity);
        setupDrawer();

        // After recreation the restored dashboard fragment is reused instead of a second one being
        // added.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_fragment_container, DashboardFragment.newInstance())
                .commit();
        }

        // Kept so onDestroy can unsubscribe; without that, later statuses would still reach this
        // activity after it is destroyed.
        statusSubscription = SyncManager.observeStatus().subscribe(MainFlagAction.of(this));
    }

    /**
     * The drawer header shows the study week from the synced academic calendar, so it is rebuilt
     * whenever a sync ends.
     */
    void onSyncStatus(Boolean success)
    {
        // success is not read, so the drawer is rebuilt after failed syncs too; the rebuild always
        // runs on the main thread.
        runOnUiThread(this::setupDrawer);
    }

    /**
     * The dashboard's drawer button. This is also Activity's content-changed callback, which runs
     * inside setContentView before setupDrawer, while toggleDrawer still skips the drawer.
     */
    @Override
    public void onContentChanged()
    {
        super.onContentChanged();
        toggleDrawer();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        statusSubscription.unsubscribe();
    }
}
