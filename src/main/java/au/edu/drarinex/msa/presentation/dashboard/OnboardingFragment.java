/*
 * Shows one onboarding screen from a layout id given to newInstance; two of those layouts get
 * animations. The onboarding_please_wait layout gets a rotating spinner and five clouds that loop
 * across the screen at different speeds and start offsets. The onboarding_please_wait_2 layout
 * gets a spinner and a status area. That area switches to the setup-complete message either at
 * creation, if setSyncComplete(true) came first, or on the first emission from
 * SyncManager.observeStatus(). The layout id is saved under "LAYOUT_RES" and the status
 * subscription is released in onDestroyView.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.sync.SyncManager;

import rx.Subscription;
import rx.functions.Action1;

public class OnboardingFragment extends AnimatedFragment {
    /**
     * Boxed so that it can be null until onCreate or saved state supplies an id.
     */
    private Integer layoutRes = null;
    private View rootView = null;
    /**
     * Read only when onCreateView builds the please_wait_2 view.
     */
    private boolean syncComplete = false;
    private Subscription statusSubscription;

    /**
     * The layout id is kept under "LAYOUT_RES" so it can be read back in onCreate(Bundle) and written
     * again in onSaveInstanceState.
     */
    public static OnboardingFragment newInstance(int layoutRes) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();

        args.putInt("LAYOUT_RES", layoutRes);
        fragment.setArguments(args);

        return fragment;
    }

    public OnboardingFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            layoutRes = getArguments().getInt("LAYOUT_RES");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            // A saved layout id overrides the argument value.
            layoutRes = savedInstanceState.getInt("LAYOUT_RES");
        }

        View view = inflater.inflate(layoutRes, container, false);
        this.rootView = view;

        // One infinitely repeating rotation, used by whichever spinner the chosen layout contains.
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.sync_rotate);
        rotate.setRepeatCount(Animation.INFINITE);

        // Any other layout id is only inflated, with no animation or subscription.
        switch(layoutRes) {
            case R.layout.onboarding_please_wait:
                view.findViewById(R.id.onboarding_sync_spinner).startAnimation(rotate);

                // Configure clouds
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The screen width in pixels sets how far each cloud travels.
                final int width = size.x;

                final View cloud1 = view.findViewById(R.id.cloud1);
                final View cloud2 = view.findViewById(R.id.cloud2);
                final View cloud3 = view.findViewById(R.id.cloud3);
                final View cloud4 = view.findViewById(R.id.cloud4);
                final View cloud5 = view.findViewById(R.id.cloud5);

                // Each cloud moves right from its start by its own layout width plus the screen
                // width, so it passes fully across. For example, a 1080 px screen and a 200 px
                // cloud give 1280 px over 32 s, restarting from the beginning, with a linear
                // interpolator for constant speed.
                TranslateAnimation cloudAnim1 = new TranslateAnimation(0, cloud1.getLayoutParams().width + width, 0, 0) {{
                    setDuration(32 * 1000);
                    setRepeatCount(TranslateAnimation.INFINITE);
                    setRepeatMode(TranslateAnimation.RESTART);
                    setStartOffset(6 * 1000);
                    setInterpolator(getActivity().getApplicationContext(), android.R.interpolator.linear);
                }};

                TranslateAnimation cloudAnim2 = new TranslateAnimation(0, cloud2.getLayoutParams().width + width, 0, 0) {{
                    setDuration(24 * 1000);
                    setRepeatCount(TranslateAnimation.INFINITE);
                    setRepeatMode(TranslateAnimation.RESTART);
                    setStartOffset(16 * 1000);
                    setInterpolator(getActivity().getApplicationContext(), android.R.interpolator.linear);
                }};

                // This cloud has no start offset, so it begins moving at once while the others
                // wait between 2 and 16 seconds.
                TranslateAnimation cloudAnim3 = new TranslateAnimation(0, cloud3.getLayoutParams().width + width, 0, 0) {{
                    setDuration(30 * 1000);
                    setRepeatCount(TranslateAnimation.INFINITE);
                    setRepeatMode(TranslateAnimation.RESTART);
                    setInterpolator(getActivity().getApplicationContext(), android.R.interpolator.linear);
                }};

                TranslateAnimation cloudAnim4 = new TranslateAnimation(0, cloud4.getLayoutParams().width + width, 0, 0) {{
                    setDuration(26 * 1000);
                    setRepeatCount(TranslateAnimation.INFINITE);
                    setRepeatMode(TranslateAnimation.RESTART);
                    setStartOffset(14 * 1000);
                    setInterpolator(getActivity().getApplicationContext(), android.R.interpolator.linear);
                }};

                TranslateAnimation cloudAnim5 = new TranslateAnimation(0, cloud5.getLayoutParams().width + width, 0, 0) {{
                    setDuration(38 * 1000);
                    setRepeatCount(TranslateAnimation.INFINITE);
                    setRepeatMode(TranslateAnimation.RESTART);
                    setStartOffset(2 * 1000);
                    setInterpolator(getActivity().getApplicationContext(), android.R.interpolator.linear);
                }};

                cloud1.startAnimation(cloudAnim1);
                cloud2.startAnimation(cloudAnim2);
                cloud3.startAnimation(cloudAnim3);
                cloud4.startAnimation(cloudAnim4);
                cloud5.startAnimation(cloudAnim5);


                break;
            case R.layout.onboarding_please_wait_2:
                view.findViewById(R.id.onboarding_final_spinner).startAnimation(rotate);

                // Covers a sync that finished before this view was created, since no later status
                // emission may arrive for it.
                if(syncComplete) {
                    view.findViewById(R.id.onboarding_still_syncing).setVisibility(View.GONE);
                    view.findViewById(R.id.onboarding_setup_complete).setVisibility(View.VISIBLE);
                }

                // Kept so onDestroyView can unsubscribe.
                statusSubscription = SyncManager.observeStatus().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean syncInProgress) {
                        OnboardingFragment.this.onSyncStatus(syncInProgress);
                    }
                });

                break;
        }

        return view;
    }

    /**
     * The syncInProgress value is not inspected: any emission switches to the finished message.
     * The change is posted to run on the UI thread, and it is skipped when getActivity() returns null.
     */
    private void onSyncStatus(Boolean syncInProgress) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnboardingFragment.this.showSetupComplete();
                }
            });
        }
    }

    /**
     * Uses rootView, so it changes the same two views as the syncComplete branch of onCreateView.
     */
    final void showSetupComplete() {
        rootView.findViewById(R.id.onboarding_still_syncing).setVisibility(View.GONE);
        rootView.findViewById(R.id.onboarding_setup_complete).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only please_wait_2 views set statusSubscription, so for other layouts it is null here.
        if(statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
    }

    /**
     * Changes the current view only if called before onCreateView; later calls affect only views
     * created afterwards.
     */
    public void setSyncComplete(boolean complete) {
        syncComplete = complete;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written back under the key that onCreate and onCreateView read.
        outState.putInt("LAYOUT_RES", layoutRes);
        super.onSaveInstanceState(outState);
    }
}
