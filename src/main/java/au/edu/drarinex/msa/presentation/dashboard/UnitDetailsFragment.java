/*
 * Shows one titled block of unit text: the title goes to the host activity through TitleHost, and
 * the content, given as HTML, is converted to trimmed text in a TextView. Both strings arrive as
 * arguments from newInstance and are read in onCreate. They are replaced by saved state when the
 * view is recreated, and written back in onSaveInstanceState under the same "CONTENT" and "TITLE"
 * keys. refresh needs both the host set in onAttach and the TextView set in bindViews.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.ui.TextFormatUtils;

public class UnitDetailsFragment extends AnimatedFragment {
    // Classwide private variables
    private TitleHost host;
    private TextView contentView;
    private String content = null;
    private String title = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment UnitDetailsFragment.
     */
    public static UnitDetailsFragment newInstance(String title, String content) {
        UnitDetailsFragment fragment = new UnitDetailsFragment();
        Bundle args = new Bundle();
        // These keys must match the ones that onCreate, onCreateView and onSaveInstanceState use.
        args.putString("CONTENT", content);
        args.putString("TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    public UnitDetailsFragment() {
        // Required fragment-level public no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.content = getArguments().getString("CONTENT");
            this.title = getArguments().getString("TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view layout for this fragment
        final View view = inflater.inflate(R.layout.units_unit_plain_details_fragment, container, false);
        // Prepare our layout controls
        this.bindViews(view);
        // When saved state is present, it takes precedence over the arguments read in onCreate.
        if (savedInstanceState != null) {
            this.content = savedInstanceState.getString("CONTENT");
            this.title = savedInstanceState.getString("TITLE");
        }
        // Runs after bindViews, so contentView is set before refresh writes into it.
        this.refresh();
        return view;
    }

    private void bindViews(View rootView) {
        // Bind UI elements
        this.contentView = (TextView)rootView.findViewById(R.id.content);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.host = (TitleHost)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("CONTENT", this.content);
        outState.putString("TITLE", this.title);
        super.onSaveInstanceState(outState);
    }

    public void refresh() {
        this.host.setTitle(this.title);
        // A null content leaves the TextView as the layout defines it, while the title is passed
        // on even when it is null.
        if (this.content != null) {
            this.contentView.setText(TextFormatUtils.htmlToTrimmedText(this.content));
        }
    }

    public interface TitleHost {
        public void setTitle(CharSequence title);
    }

}
