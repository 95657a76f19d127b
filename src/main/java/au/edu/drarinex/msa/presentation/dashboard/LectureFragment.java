/*
 * Shows one lecture: its title, description, unit colour, presenters matched to unit contacts,
 * date, time and duration, a thumbnail taken from the vodcast, and watch and listen buttons that
 * pass the presentation to the host activity. The Presentation is read from the arguments under
 * "PRESENTATION", replaced by saved state when there is any, and written back in
 * onSaveInstanceState. onAttach must bind the LectureHost before onCreateView, which subscribes to
 * the host's audio stream; when a service arrives, the media controller is shown at once if the
 * service already holds this presentation, and shown again on each seek-complete emission.
 * Presenter matching and thumbnail extraction hand their results to the UI thread through
 * runOnUiThread, and both subscriptions are released in onDestroyView.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.PlaybackConstants;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.presentation.adapters.LecturePresenterAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.presentation.components.BackAwareMediaController;
import au.edu.drarinex.msa.presentation.viewmodels.NamedContact;
import au.edu.drarinex.msa.services.AudioService;
import au.edu.drarinex.msa.ui.TextFormatUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;
import au.edu.drarinex.msa.ui.VideoFrameExtractor;

import com.google.android.gms.analytics.HitBuilders;
import com.linearlistview.LinearListView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class LectureFragment extends AnimatedFragment {
    /**
     * Null until onCreate reads the arguments or onCreateView restores saved state;
     * populateDetails and the click handlers dereference it.
     */
    private Presentation presentation = null;
    /**
     * Set in onAttach and cleared in onDetach; onCreateView, populateDetails and both click
     * handlers use it, so they need the fragment to be attached.
     */
    private LectureHost host = null;
	/**
	 * Created lazily by showMediaController and reset to null for each new view; onPause only
	 * hides it when it exists.
	 */
	private MediaController mediaController;
    private AudioService audioService;
    private Subscription playingSubscription;
    /**
     * Created in onCreate; show and hide are both posted through it, so they run in the order they
     * were posted.
     */
    private Handler handler;
    private MSA msa;
    private Subscription presentersSubscription;

    private TextView titleView;
    private TextView descriptionView;
    private View videoPanel;
    private ImageView thumbnailView;
    private View watchButton;
    private View listenButton;
    private LinearListView presentersList;
    private TextView dateView;
    private TextView durationView;
    private View mediaControllerSpacer;

	/**
	 * Every reader and writer of the presentation uses the same "PRESENTATION" key: onCreate,
	 * onCreateView and onSaveInstanceState.
	 */
	public static LectureFragment newInstance(Presentation presentation) {
		LectureFragment fragment = new LectureFragment();
		Bundle args = new Bundle();
		args.putParcelable("PRESENTATION", presentation);
		fragment.setArguments(args);
		return fragment;
	}
	
	public LectureFragment() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, presentation stays null unless saved state supplies it in
        // onCreateView.
        if(getArguments() != null) {
            presentation = getArguments().getParcelable("PRESENTATION");
        }

        this.handler = new Handler();
        // The application must be an MSA; it supplies the analytics tracker used here and the
        // contact repository used by populateDetails.
        this.msa = (MSA) getActivity().getApplication();
        msa.getTracker().setScreenName("UnitLecture");
        msa.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.units_unit_lecture_fragment, container, false);

        bindViews(view);
        // A controller is anchored to one view, so a new view gets a new one.
        mediaController = null;
        // Saved state takes precedence over the argument value, so a recreated fragment shows the
        // presentation it last saved.
        if(savedInstanceState != null) {
            presentation = savedInstanceState.getParcelable("PRESENTATION");
        }

        // host must be attached here. The subscription is kept so onDestroyView() can release it.
        presentersSubscription = host.audioStream().subscribe(new Action1<AudioService>() {
            @Override
            public void call(AudioService audioService) {
                LectureFragment.this.onAudioServiceReady(view, audioService);
            }
        });

        // Must come after bindViews, because it writes into the views that bindViews looked up.
        populateDetails();
        return view;
    }

    /**
     * All three conditions must hold to show the controller at once: the service is ready, it has
     * a current presentation, and that presentation's id equals this one's. For example, if the
     * service is playing a different lecture, no controller appears until a seek-complete emission
     * arrives.
     */
    private void onAudioServiceReady(final View view, AudioService audioService) {
        this.audioService = audioService;

        if(this.audioService.isReady() && this.audioService.getCurrentPresentation() != null &&
                this.audioService.getCurrentPresentation().getId().equals(presentation.getId())) {
            showMediaController(view);
        }

        // Each call replaces playingSubscription with the newest subscription, which onDestroyView
        // releases.
        playingSubscription = this.audioService.getSeekComplete()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean seekComplete) {
                        LectureFragment.this.onPlayingChanged(view, seekComplete);
                    }
                });
    }

    /**
     * The emitted value is not inspected; any emission shows the controller.
     */
    private void onPlayingChanged(View view, Boolean seekingComplete) {
        showMediaController(view);
    }

    /**
     * The controller is created once per view and anchored to it; later calls only rebind the
     * player. Showing is posted so it runs after the current message on the
     * handler's thread.
     */
    private void showMediaController(View view) {
        if(mediaController == null) {
            mediaController = new BackAwareMediaController(getActivity());
            mediaController.setAnchorView(view);
        }
        mediaController.setMediaPlayer(audioService);

        handler.post(new Runnable() {
            @Override
            public void run() {
                LectureFragment.this.showMediaControllerNow();
            }
        });
    }

    /**
     * show(0) leaves the controller visible until hide() is called; the spacer becomes visible so
     * the layout keeps room for it, and onPause sets the spacer back to GONE.
     */
    final void showMediaControllerNow() {
        mediaController.show(0);
        mediaControllerSpacer.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view that populateDetails and showThumbnail write to, and sends button clicks
     * to onWatchClicked and onListenClicked.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        videoPanel = view.findViewById(R.id.video_panel);
        thumbnailView = (ImageView) view.findViewById(R.id.video_thumbnail);

        watchButton = view.findViewById(R.id.watch_button);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LectureFragment.this.onWatchClicked(v);
            }
        });

        listenButton = view.findViewById(R.id.listen_button);
        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LectureFragment.this.onListenClicked(v);
            }
        });

        presentersList = (LinearListView) view.findViewById(R.id.presenters_list);

        dateView = (TextView) view.findViewById(R.id.date);
        durationView = (TextView) view.findViewById(R.id.duration);

        mediaControllerSpacer = view.findViewById(R.id.media_controller_spacer);
    }

    /**
     * A null or empty vodcast link shows a short toast instead of calling the host.
     */
    void onWatchClicked(View v) {
        if(presentation.getVodcastLink() == null || presentation.getVodcastLink().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.vodcast_not_available), Toast.LENGTH_SHORT).show();
        } else {
            host.openVodcast(presentation);
        }
    }

    /**
     * Same rule for the podcast link: null or empty shows a toast, anything else goes to
     * host.openPodcast.
     */
    void onListenClicked(View v) {
        if(presentation.getPodcastLink() == null || presentation.getPodcastLink().isEmpty()) {
            Toast.makeText(getActivity(), R.string.podcast_not_available, Toast.LENGTH_SHORT).show();
        } else {
            host.openPodcast(presentation);
        }
    }

    public void populateDetails() {
        // The action bar title is the lecture-details string with its letter spacing scaled by 0.5
        // through TextFormatUtils.
        this.host.setActionBarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.lecture_details), 0.5f));

        titleView.setText(presentation.getTitle());
        // A null or whitespace-only description leaves the description view's text as the layout
        // set it.
        if(presentation.getDescription() != null && presentation.getDescription().trim().length() > 0) {
            descriptionView.setText(presentation.getDescription());
        }

        int unitColor;
        // A presentation without a unit takes its panel colour from ThemeUtils instead.
        if(presentation.getUnit() != null) {
            unitColor = presentation.getUnit().getColor(getActivity());
            videoPanel.setBackgroundColor(unitColor);
        } else {
            unitColor = ThemeUtils.getUnitColor(getActivity());
            videoPanel.setBackgroundColor(unitColor);
        }

        // Presenters are looked up only when the list has at least one entry; the contacts for the
        // presentation's unit are fetched, and loadPresenters receives them.
        if(presentation.getPresenters() != null && presentation.getPresenters().size() >= 1) {

            msa.getContactRepository().getContactsForUnit(presentation.getUnit())
                                 .subscribe(new Action1<List<Contact>>() {
                @Override
                public void call(final List<Contact> contacts) {
                    loadPresenters(contacts);
                }
            });
        }

        if(presentation.getDateTimeStart() != null) {
            dateView.setText(presentation.getDateString());
        }

        if(presentation.getDuration() != null) {
            // If getTimeString returns "10:00" and getDurationString returns "50 min", the text
            // becomes "10:00 (50 min)".
            String callToAction = String.format("%1$s (%2$s)", presentation.getTimeString(),
                    presentation.getDurationString(getActivity().getApplicationContext()));

            durationView.setText(callToAction);
        }

        // Frame extraction runs on its own new thread; loadThumbnail then posts the bitmap back to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadThumbnail();
            }
        }).start();
    }

    /**
     * Each Staff is mapped to one NamedContact in order, whether or not a contact matches, and
     * toBlocking().first() collects them into a single list. The list is then handed to the
     * adapter on the UI thread.
     */
    private void loadPresenters(final List<Contact> contacts) {
        final List<NamedContact> namedContacts = Observable.from(presentation.getPresenters())
            .map(new Func1<Staff, NamedContact>() {
                @Override
                public NamedContact call(Staff staff) {
                    return matchContact(contacts, staff);
                }
            })
            .toList()
            .toBlocking().first();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPresenters(namedContacts);
            }
        });
    }

    /**
     * Scans the contacts in order and compares display names after upper-casing both, so "a. b"
     * matches "A. B". The first match wins. With no match, the result keeps the staff name and has
     * a null contact.
     */
    static NamedContact matchContact(List<Contact> contacts, Staff s) {
        for(Contact c : contacts) {
            if(c.getDisplayName().toUpperCase().equals(s.getDisplayName().toUpperCase())) {
                return new NamedContact(s.getDisplayName(), c);
            }
        }
        return new NamedContact(s.getDisplayName(), null);
    }

    private void setPresenters(List<NamedContact> namedContacts) {
        LecturePresenterAdapter adapter = new LecturePresenterAdapter(getActivity(), namedContacts);
        presentersList.setAdapter(adapter);
    }

    /**
     * Does nothing when the vodcast link is null or empty. A RuntimeException from extraction is
     * logged with the link and swallowed, so the panel keeps its unit colour.
     */
    final void loadThumbnail() {
        try {
            if (presentation.getVodcastLink() != null && !presentation.getVodcastLink().isEmpty()) {
                final Bitmap frame = VideoFrameExtractor.extractVideoFrame(presentation.getVodcastLink(), 30000000L);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showThumbnail(frame);
                    }
                });
            }
        } catch(RuntimeException e) {
            Log.w("Lecture", "Could not fetch vodcast thumbnail for: " + presentation.getVodcastLink());
        }
    }

    void showThumbnail(Bitmap frame) {
        // This runs later from the extraction thread, so it checks that the fragment is still
        // added and the panel still exists before touching views.
        if (LectureFragment.this.isAdded() && videoPanel != null) {
            thumbnailView.setImageBitmap(frame);
            // The unit-colour background is replaced by the dark overlay drawable, presumably so
            // the thumbnail shows through.
            videoPanel.setBackground(LectureFragment.this.getResources().getDrawable(R.color.darkest_overlay));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement LectureHost makes the cast fail; the failure is
            // rethrown as a ClassCastException that names the activity.
            host = (LectureHost) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, any call that reaches host would find null until the fragment is attached
        // again.
        host = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current presentation is stored before super.onSaveInstanceState, under the same key
        // onCreateView reads.
        outState.putParcelable("PRESENTATION", presentation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mediaController != null) {
            // The hide is posted through the same handler as the show, so any show still queued
            // runs first and is then hidden; the spacer is hidden directly.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mediaController.hide();
                }
            });
            mediaControllerSpacer.setVisibility(View.GONE);
        }

        // The notification with id PodcastPlaying.ordinal() is cancelled only when nothing is
        // playing, so it stays up during playback.
        if(!audioService.isPlaying()) {
            NotificationManager nm = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(PlaybackConstants.PlaybackState.PodcastPlaying.ordinal());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each subscription is released only if it exists and is still active.
        if(playingSubscription != null && !playingSubscription.isUnsubscribed()) {
            playingSubscription.unsubscribe();
        }

        if(presentersSubscription != null && !presentersSubscription.isUnsubscribed()) {
            presentersSubscription.unsubscribe();
        }
    }

    /**
     * The hosting activity must implement this: it sets the title, opens vodcasts and podcasts,
     * and supplies the AudioService stream used in onCreateView.
     */
    public interface LectureHost {
		public void setActionBarTitle(CharSequence title);
		public void openVodcast(Presentation presentation);
        public void openPodcast(Presentation presentation);
        public Observable<AudioService> audioStream();
	}
}
