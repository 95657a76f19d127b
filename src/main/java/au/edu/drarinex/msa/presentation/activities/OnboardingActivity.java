/*
 * Runs the onboarding pager and decides where the user goes when it ends. The adapter starts with
 * the FIRST_RUN flag from the intent, and the first sync status clears that flag in the adapter.
 * The next button walks the pages and falls through to skip on the last one. skip opens
 * MainActivity only on a first run, then finishes.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.adapters.OnboardingPagerAdapter;
import au.edu.drarinex.msa.sync.SyncManager;
import au.edu.drarinex.msa.ui.ThemeUtils;

import rx.Subscription;

/**
 * The tour, between two pages that wait for the first sync. After the first sign-in (FIRST_RUN)
 * it leads on to MainActivity; opened from the drawer it just closes.
 */
public class OnboardingActivity extends android.support.v7.app.AppCompatActivity
{
    /**
     * The same key LoginActivity sets when it opens the tour after a first sign-in.
     */
    public static final String FIRST_RUN = "FIRST_RUN";

    private ViewPager pager;
    private OnboardingPagerAdapter adapter;
    private boolean firstRun;
    private Subscription statusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyThemeResource(this, ThemeUtils.getGenericThemeStyle(getApplicationContext()));

        setContentView(R.layout.onboarding_activity);

        MSA app = (MSA) getApplication();
        app.getTracker().setScreenName("Onboarding");
        app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // A missing extra means false, so a tour opened from anywhere else just closes at the end.
        firstRun = getIntent().getBooleanExtra(FIRST_RUN, false);

        adapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        // Set before the pager gets the adapter, so the first pages are built with it.
        adapter.setFirstRun(firstRun);

        pager = (ViewPager) findViewById(R.id.onboarding_pager);
        pager.setAdapter(adapter);

        findViewById(R.id.onboarding_next_button).setOnClickListener(OnboardingNextClickListener.of(this));
        findViewById(R.id.onboarding_skip_button).setOnClickListener(OnboardingSkipClickListener.of(this));

        // Pages built after the first sync has ended show setup complete at once.
        statusSubscription = SyncManager.observeStatus().first().subscribe(this::onFirstSync);
    }

    void onFirstSync(Boolean success)
    {
        // Only the first status counts, and success is not read, so a failed first sync also
        // clears the flag.
        adapter.setFirstRun(false);
    }

    /**
     * Next page; on the last page the tour ends.
     */
    void showNextPage(View view)
    {
        // With 4 pages, page 2 moves on to 3; on page 3, the last, the tour ends.
        if (pager.getCurrentItem() < adapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            skip(view);
        }
    }

    void skip(View view)
    {
        if (firstRun) {
            startActivity(new Intent(this, MainActivity.class));
        }

        finish();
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
