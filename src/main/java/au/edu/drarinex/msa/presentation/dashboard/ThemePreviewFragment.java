/*
 * Previews one Theme: its drawable, its name in a formatted label, and a select button. The button
 * asks the host activity to open the dashboard or a unit according to the theme's destination. The
 * Theme is read from the arguments under "THEME" and written back in onSaveInstanceState. onAttach
 * binds the activity as the ThemeSelectionHost, and the select button needs that binding.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.AnimatedFragment;
import au.edu.drarinex.msa.presentation.viewmodels.Theme;
import au.edu.drarinex.msa.ui.ThemeUtils;

public class ThemePreviewFragment extends AnimatedFragment {
    private Theme theme;
    private View rootView;
    private ThemeSelectionHost listener;

    public static ThemePreviewFragment newInstance(Theme theme) {
        ThemePreviewFragment fragment = new ThemePreviewFragment();
        Bundle args = new Bundle();

        args.putParcelable("THEME", theme);
        fragment.setArguments(args);

        return fragment;
    }

    public ThemePreviewFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            theme = getArguments().getParcelable("THEME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings_theme_preview_fragment, container, false);

        ImageView themeImage = (ImageView) rootView.findViewById(R.id.theme_preview_image);
        TextView themeName = (TextView) rootView.findViewById(R.id.theme_name);

        // The theme's titleId is used as a drawable resource id. The name is capitalized by
        // ThemeUtils and inserted into the theme_name_preview format string.
        themeImage.setImageDrawable(getResources().getDrawable(theme.titleId));
        themeName.setText(String.format(getString(R.string.theme_name_preview), ThemeUtils.capitalize(theme.name)));

        rootView.findViewById(R.id.theme_preview_select_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePreviewFragment.this.onThemeSelect(v);
            }
        });

        return rootView;
    }

    private void onThemeSelect(View view) {
        // A destination other than Dashboard or Unit makes the click do nothing.
        if(theme.destination == Theme.Destination.Dashboard) {
            listener.openDashboard(theme);
        } else if(theme.destination == Theme.Destination.Unit) {
            listener.openUnit(theme);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("THEME", theme);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement ThemeSelectionHost makes the cast fail; the failure
            // is rethrown as a ClassCastException that names the activity.
            listener = (ThemeSelectionHost) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The hosting activity must implement this; it receives the selected theme for either
     * destination.
     */
    public interface ThemeSelectionHost {
        public void openDashboard(Theme theme);
        public void openUnit(Theme theme);
    }
}
