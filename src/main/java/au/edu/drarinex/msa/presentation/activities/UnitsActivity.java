/*
 * Hosts the unit screens in one fragment container under a navigation drawer (overview by year,
 * outline, assessments, lecture list, lecture and section details), switching between them through
 * the host callbacks the fragments call. It binds to AudioService in onCreate and unbinds in
 * onDestroy, publishing the bound service through a subject so fragments can wait for it through
 * audioStream. Lectures load from the presentation repository behind a progress dialog, while
 * podcast and vodcast links are first checked with an HTTP HEAD request; podcasts then go to
 * AudioService and vodcasts to VideoPlayerActivity. currentPresentation links a started player to
 * the presentation whose bookmark is saved when the video player returns.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;
import au.edu.drarinex.msa.presentation.components.NavigationDrawerActivity;
import au.edu.drarinex.msa.presentation.dashboard.LectureFragment;
import au.edu.drarinex.msa.presentation.dashboard.UnitAssessmentsFragment;
import au.edu.drarinex.msa.presentation.dashboard.UnitDetailsFragment;
import au.edu.drarinex.msa.presentation.dashboard.UnitLecturesFragment;
import au.edu.drarinex.msa.presentation.dashboard.UnitOutlineFragment;
import au.edu.drarinex.msa.presentation.dashboard.UnitOverviewFragment;
import au.edu.drarinex.msa.services.AudioService;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class UnitsActivity extends NavigationDrawerActivity
        implements UnitAssessmentsFragment.AssessmentsHost,
        LectureFragment.LectureHost,
        UnitLecturesFragment.LectureListener,
        UnitOutlineFragment.UnitOutlineListener,
        UnitOverviewFragment.UnitOverviewListener,
        UnitDetailsFragment.TitleHost
{
    private Toolbar toolbar;
    private MSA application;
    private UnitOutlineFragment unitOutlineFragment = null;

    private AudioService audioService;
    /**
     * Set when binding and cleared when unbinding, so unbindService is only called for a live
     * binding and at most once.
     */
    private boolean serviceBound = false;
    /**
     * Serialized so onNext may come from any thread; as a PublishSubject it only delivers services
     * published after a subscriber joins.
     */
    private Subject<AudioService, AudioService> serviceSubject = new SerializedSubject<>(PublishSubject.create());
    /**
     * Written from OkHttp callback threads and read in onActivityResult; holds the presentation
     * last sent to a player.
     */
    Presentation currentPresentation;


    /**
     * Connection callbacks store the service and emit it; on disconnect null is emitted, which
     * isServiceReady filters out for waiting subscribers.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // cast the IBinder and get the AudioService instance
            AudioService.LocalBinder binder = (AudioService.LocalBinder) service;
            audioService = binder.getService();
            serviceSubject.onNext(audioService);

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            audioService = null;
            serviceSubject.onNext(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyThemeResource(this, ThemeUtils.getGenericThemeStyle(getApplicationContext()));
        setContentView(R.layout.units_activity);

        application = (MSA) getApplication();

        initToolbar();
        setupDrawer();
        // Binds to AudioService; the service reference arrives later and asynchronously through
        // serviceConnection.
        getSavedTheme();

        Bundle args = getIntent().getExtras();

        // A fresh launch with no extras shows the overview. On re-creation nothing is added here;
        // the fragments shown before are restored.
        if(savedInstanceState == null && args == null) {
            Fragment fragment = UnitOverviewFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        } else if(savedInstanceState == null && args != null) {

            // An outline extra wins over a presentation extra; if extras exist but neither is set,
            // no fragment is added.
            UnitOutline outline = args.getParcelable("targetUnitOutline");
            Presentation presentation = args.getParcelable("targetPresentation");

            if(outline != null) {
                Fragment fragment = UnitOutlineFragment.newInstance(outline);
                getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
            } else if(presentation != null) {
                Fragment fragment = LectureFragment.newInstance(presentation);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .commit();
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(this::navigateUp);
        toolbar.inflateMenu(R.menu.menu_units);

        installHamburgerMenu(toolbar);
    }

    void navigateUp(View view) {
        // With no back stack entries the navigation button finishes the activity, otherwise it
        // behaves like back.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(TextFormatUtils.applyScaleSpacing(title.toString().toUpperCase(), 0.5f));


    }

    @Override
    public void openLecture(Presentation presentation) {
        // The dialog is indeterminate and is dismissed on both success and failure.
        ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading_ilecture), true);

        // No scheduler is set, so results arrive on whatever thread the repository emits on; the
        // failure path posts its toast to the UI thread.
        application.getPresentationRepository()
                .loadPresentation(presentation.getGuid())
                .subscribe(
                        loaded -> onPresentationLoaded(dialog, loaded),
                        throwable -> onPresentationLoadFailed(dialog, throwable)
                );
    }

    void onPresentationLoaded(ProgressDialog dialog, Presentation presentation) {
        dialog.dismiss();
        replaceFragment(LectureFragment.newInstance(presentation));
    }

    void onPresentationLoadFailed(ProgressDialog dialog, Throwable throwable) {
        dialog.dismiss();
        runOnUiThread(this::showLoadError);
    }

    final void showLoadError() {
        Toast.makeText(this, R.string.ilecture_load_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setActionBarTitle(CharSequence title) {
        // Unlike setTitle, the text is shown exactly as given, without uppercasing or spacing.
        super.setTitle(title);

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(title);


    }

    @Override
    public void openPodcast(Presentation presentation) {

        // The presentation is fetched by GUID before playing; errors show the load toast on the UI
        // thread.
        application.getPresentationRepository()
                .getPresentation(presentation.getGuid())
                .subscribe(this::playPodcast, throwable -> runOnUiThread(this::showLoadError));
    }

    final void playPodcast(final Presentation presentation) {
        // Nothing happens unless the audio service is bound, so a podcast tapped before the
        // connection arrives is ignored.
        if(audioService != null) {

            com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
            // A HEAD request checks that the link answers without downloading the audio.
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(presentation.getPodcastLink())
                    .method("HEAD", (com.squareup.okhttp.RequestBody) null)
                    .build();

            // OkHttp runs these callbacks off the UI thread, which is why each toast is posted
            // with runOnUiThread.
            client.newCall(request).enqueue(new LinkCheckCallback() {
                @Override
                public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                    runOnUiThread(() -> showConnectionError());
                }

                public void showConnectionError() {
                    Toast.makeText(UnitsActivity.this, getString(R.string.presentation_could_not_connect), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(com.squareup.okhttp.Response response) {
                    // A non-success status shows a toast; a presentation whose id equals
                    // currentPresentation's is not started again; otherwise it is recorded and
                    // sent to the service in the start intent.
                    if(!response.isSuccessful()) {
                        runOnUiThread(() -> showResponseError());
                    } else if (currentPresentation != null && currentPresentation.getId() != null && currentPresentation.getId().equals(presentation.getId())) {
                        // Already playing this presentation
                    }
                    else {

                        currentPresentation = presentation;

                        Intent intent = new Intent(UnitsActivity.this, AudioService.class);
                        intent.putExtra("PRESENTATION", presentation);
                        startService(intent);
                    }

                }

                public void showResponseError() {
                    Toast.makeText(UnitsActivity.this, getString(R.string.presentation_could_not_connect), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Callback of the HEAD checks on podcast and vodcast links, with the two toasts it posts to
     * the UI thread.
     */
    interface LinkCheckCallback extends com.squareup.okhttp.Callback {
        void showConnectionError();

        void showResponseError();
    }

    @Override
    public void openVodcast(Presentation presentation) {
        // Any podcast playback is stopped before video starts, when the service is bound.
        if(audioService != null)
            audioService.stopPlayback();

        application.getPresentationRepository()
                .getPresentation(presentation.getGuid())
                .subscribe(this::playVodcast, throwable -> runOnUiThread(this::showLoadError));
    }

    /**
     * Same HEAD check as playPodcast, but it does not need the audio service and has no
     * same-presentation check, so each success launches the player.
     */
    final void playVodcast(final Presentation presentation) {
                com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();

                com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder().url(presentation.getVodcastLink()).method("HEAD", (com.squareup.okhttp.RequestBody) null).build();

                client.newCall(request).enqueue(new LinkCheckCallback() {
                    @Override
                    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                        runOnUiThread(() -> showConnectionError());
                    }

                    public void showConnectionError() {
                        Toast.makeText(UnitsActivity.this, getString(R.string.presentation_could_not_connect), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(com.squareup.okhttp.Response response) {
                        if(!response.isSuccessful()) {
                            runOnUiThread(() -> showResponseError());
                        } else {

                            currentPresentation = presentation;

                            Intent intent = new Intent(UnitsActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("VIDEO_URL", presentation.getVodcastLink());

                            Integer bookmark = presentation.getBookmark();
                            // A missing bookmark starts the video at 0; request code 1 is what
                            // onActivityResult matches.
                            intent.putExtra("VIDEO_BOOKMARK_TIME", bookmark == null ? Integer.valueOf(0) : bookmark);

                            startActivityForResult(intent, 1);
                        }
                    }

                    public void showResponseError() {
                        Toast.makeText(UnitsActivity.this, getString(R.string.presentation_could_not_connect), Toast.LENGTH_SHORT).show();
                    }

                });
            }

    @Override
    public Observable<AudioService> audioStream() {
        // If the service is already connected it is emitted at once; otherwise subscribers wait
        // for the next non-null service from the subject, since earlier emissions are not
        // replayed.
        return audioService != null
                ? Observable.just(audioService)
                : serviceSubject.filter(UnitsActivity::isServiceReady);
    }

    /**
     * @param audioService The audio service object to test.
     * @return true if the audioService is not null. False otherwise.
     */
    static Boolean isServiceReady(AudioService audioService) {
        return audioService != null;
    }

    @Override
    public void onYearSelected(Integer year) {
        Fragment fragment = UnitOverviewFragment.newInstanceForYear(year);

        // The year is passed to replaceFragment in its string form.
        replaceFragment(fragment, year.toString());
    }

    @Override
    public void openSection(String title, String message) {
        replaceFragment(UnitDetailsFragment.newInstance(title, message));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onUnitSelected(final Unit unit) {
        // subscribeOn makes the subscription happen on the Android main thread.
        application.getUserDataSource().findOutline(unit.getAvailabilityId(), unit.getAttendanceModeCode())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(outline -> showOutline(unit, outline));
    }

    final void showOutline(Unit unit, UnitOutline outline) {
        // With no outline a toast is shown, then the unit's presentations are loaded and the
        // lecture list opens only if there are any; otherwise the outline fragment is kept in a
        // field and shown.
        if(outline == null) {
            Toast.makeText(UnitsActivity.this, R.string.unit_outline_not_available, Toast.LENGTH_SHORT).show();
            application.getPresentationRepository().getPresentationsForUnit(unit).subscribe(presentations -> showUnitIfAvailable(unit, presentations), throwable -> runOnUiThread(this::showLoadError));
        } else {
            unitOutlineFragment = UnitOutlineFragment.newInstance(outline);
            replaceFragment(unitOutlineFragment);
        }
    }

    void showUnitIfAvailable(Unit unit, List availabilities) {
        // A null or empty list leaves the current screen as it is.
        if(availabilities != null && !availabilities.isEmpty()) {
            openLectures(unit);
        }
    }

    @Override
    public void openAssessments(Unit unit, UnitOutline unitOutline) {
        replaceFragment(UnitAssessmentsFragment.newInstance(unit, unitOutline));
    }

    @Override
    public void openLectures(Unit unit) {
        replaceFragment(UnitLecturesFragment.newInstance(unit));
    }

    void getSavedTheme() {

        Intent intent = new Intent(this, AudioService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the flag is set straight
        // away, before the connection callback arrives.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;

    }



    void updateWeekLabel() {
        // Unbind from the service
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the binding made in onCreate.
        updateWeekLabel();
    }

    /**
     * Only request 1 with RESULT_OK is handled; on any other result currentPresentation stays set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The video player returns the position to resume from
                int result = data.getIntExtra("VIDEO_BOOKMARK_TIME", 0);

                if(currentPresentation != null) {
                    // The returned position, default 0, becomes the presentation's bookmark and is
                    // saved.
                    currentPresentation.setBookmark(result);

                    currentPresentation.save();
                }


                // Cleared after a successful return, so a later podcast of the same presentation
                // is not treated as already playing.
                currentPresentation = null;


            }
        }
    }


}
