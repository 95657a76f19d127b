/*
 * A single-field search screen whose layout is built in code. onAttach takes the host as the
 * listener, onCreate records an analytics screen view, and onCreateView builds the name field and
 * result list. An editor action on the field calls search, which cancels any running query, runs
 * getStaff off the main thread and passes the result to showStaff on the main thread.
 * onDestroyView cancels the query and drops the list, so a result that arrives late is ignored.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;
import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.presentation.adapters.ContactsAdapter;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Staff search reached from the contacts portal's search tile. The name typed into the field is
 * searched with ContactRepository.getStaff, and the staff found are listed like any contact; a
 * tapped staff member goes to the host's onContactSelected. The host activity must implement
 * ContactsFragment.ContactsFragmentListener.
 */
public class DrarinexSearchFragment extends AnimatedFragment {
    /**
     * Set in onAttach and cleared in onDetach; it receives both the title and the selected
     * contact.
     */
    private ContactsFragment.ContactsFragmentListener listener;
    private MSA app;
    private EditText nameField;
    private ListView staffList;
    /**
     * The staff query in flight, if any; search and onDestroyView cancel it.
     */
    private Subscription subscription;

    public static DrarinexSearchFragment newInstance() {
        final DrarinexSearchFragment fragment = new DrarinexSearchFragment();
        // Gives the fragment an arguments Bundle that is empty but not null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public DrarinexSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MSA) getActivity().getApplication();
        // Names the screen on the tracker before sending the view hit, so the hit is recorded
        // under ContactsSearch.
        app.getTracker().setScreenName("ContactsSearch");
        app.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);

        nameField = new EditText(getActivity());
        nameField.setSingleLine(true);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Makes the keyboard's action key a search key, which fires the editor listener below.
        nameField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        nameField.setHint(R.string.search_drarinex);
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action runs the search, the Enter key included; returning true marks the
            // action as handled.
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                search(textView.getText().toString());
                return true;
            }
        });
        view.addView(nameField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        staffList = new ListView(getActivity());
        staffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // ContactsAdapter is given DisplayContact items, so the clicked item is cast back
                // to that type.
                listener.onContactSelected((DisplayContact) parent.getItemAtPosition(position));
            }
        });
        // Height 0 with weight 1 lets the list fill all the height left below the name field.
        view.addView(staffList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // onAttach runs before onCreateView, so the listener has already been set here.
        listener.setTitle(getString(R.string.search_drarinex));
        return view;
    }

    /**
     * Runs the staff search for the trimmed name; a blank name only clears the list. A search
     * still running is dropped, so only the latest name's result is shown.
     */
    void search(String name) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Surrounding spaces are dropped, so "  Smith " is searched as "Smith" and a name of only
        // spaces counts as blank.
        final String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            showStaff(new ArrayList<Staff>());
            return;
        }

        subscription = app.getContactRepository().getStaff(trimmed)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Staff>>() {
                    @Override
                    public void call(List<Staff> staff) {
                        showStaff(staff);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("DrarinexSearch", "Staff search failed for: " + trimmed, throwable);
                        // A failed search shows an empty list, so results from an earlier name are
                        // not left on screen.
                        showStaff(new ArrayList<Staff>());
                    }
                });
    }

    void showStaff(List<Staff> staff) {
        // The view may be gone when a late result arrives.
        if (staffList == null || getActivity() == null) {
            return;
        }
        // The list is copied into a List of DisplayContact because ContactsAdapter takes that
        // element type.
        staffList.setAdapter(new ContactsAdapter(getActivity(), new ArrayList<DisplayContact>(staff)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ContactsFragment.ContactsFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the interface the host must implement.
            throw new ClassCastException(activity.toString() + " must implement ContactsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late result from reaching showStaff once the view is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Dropping the list lets showStaff detect that the view has been destroyed.
        staffList = null;
    }
}
