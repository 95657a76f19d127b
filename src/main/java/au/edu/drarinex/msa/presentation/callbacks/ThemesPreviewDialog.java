/*
 * Previews a list of themes full-screen as swipeable pages, with a row of dot indicators and the
 * page for the requested theme opened first. The theme list and the key travel in the fragment
 * arguments, read in onCreate. onCreateView builds the pager, one dot per adapter page, and a page
 * listener that lights the dot for the selected page. onActivityCreated then makes the window fill
 * the screen over a transparent background.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.adapters.ThemePagerAdapter;
import au.edu.drarinex.msa.presentation.viewmodels.Theme;
import au.edu.drarinex.msa.ui.SvgUtils;

import java.util.ArrayList;

public class ThemesPreviewDialog extends android.support.v4.app.DialogFragment{
    /**
     * Compared against each theme's name to pick the starting page.
     */
    private String previewedThemeKey;

    private ArrayList<Theme> themes;

    public static ThemesPreviewDialog newInstance(String themeKey, ArrayList<Theme> themes)
    {
        final ThemesPreviewDialog fragment = new ThemesPreviewDialog();

        final Bundle argss = new Bundle();
        // Both values must be in the arguments, since onCreate reads them from there.
        argss.putParcelableArrayList("THEMES", themes);
        argss.putString("PREVIEWED_THEME_KEY", themeKey);
        fragment.setArguments(argss);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments both fields stay null.
        if (getArguments() != null)
        {
            themes = getArguments().getParcelableArrayList("THEMES");
            previewedThemeKey = getArguments().getString("PREVIEWED_THEME_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View previewView = inflater.inflate(R.layout.settings_themes_preview_dialog_fragment, container, false);

        ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), themes);

        ViewPager pager = (ViewPager) previewView.findViewById(R.id.themes_preview_pager);
        pager.setAdapter(themePagerAdapter);

        ViewGroup pagerIndicator = (ViewGroup) previewView.findViewById(R.id.themes_preview_pager_indicator);
        final ArrayList<ImageView> pageIndicators = new ArrayList<ImageView>();
        // Every dot shares this one 10 by 10 dp LayoutParams with 5 dp side margins, converted to
        // pixels through SvgUtils.dpToPx.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams((int) SvgUtils.dpToPx(previewView.getContext().getApplicationContext(), 10), (int) SvgUtils.dpToPx(previewView.getContext().getApplicationContext(), 10));
        indicatorParams.gravity = Gravity.CENTER;
        indicatorParams.setMargins((int) SvgUtils.dpToPx(previewView.getContext().getApplicationContext(), 5), 0, (int) SvgUtils.dpToPx(previewView.getContext().getApplicationContext(), 5), 0);
        // The two drawables are loaded once and reused by every dot.
        final Drawable activeImage = getResources().getDrawable(R.drawable.themes_preview_page_indicator_active);
        final Drawable inactiveImage = getResources().getDrawable(R.drawable.themes_preview_page_indicator_inactive);
        // One dot per adapter page; the first starts active to match the pager's initial page 0.
        for(int i = 0; i < themePagerAdapter.getCount(); i++){
            ImageView pageIndicator = new ImageView(previewView.getContext());
            pageIndicator.setLayoutParams(indicatorParams);
            pageIndicator.setImageDrawable(i == 0 ? activeImage : inactiveImage);

            pagerIndicator.addView(pageIndicator);
            pageIndicators.add(pageIndicator);
        }

        // Registered before setCurrentItem below, so selecting the previewed theme also dispatches
        // onPageSelected and moves the active dot.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Only the dot at the selected position shows the active drawable; every other dot
                // reverts to inactive.
                for (int i = 0; i < pageIndicators.size(); i++) {
                    pageIndicators.get(i).setImageDrawable(i == position ? activeImage : inactiveImage);
                }
            }
        });

        // Every theme whose name matches the key is selected in turn, so with duplicates the last
        // match wins; with no match, or an empty list, the pager stays on page 0.
        for (int i = 0; i < themes.size(); i++)
        {
            if (themes.get(i).name.equals(previewedThemeKey))
            {
                pager.setCurrentItem(i);
            }
        }

        return previewView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        window.getAttributes().windowAnimations = R.style.FadeDialogAnimation;
        // MATCH_PARENT in both directions plus a transparent background make the dialog cover the
        // whole screen with only the layout visible.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // enable hardware acceleration on the dialog window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saved under the same keys as the bundle given in newInstance. The onCreate override
        // reads from that bundle, not from this one.
        outState.putParcelableArrayList("THEMES", themes);
        outState.putString("PREVIEWED_THEME_KEY", previewedThemeKey);

        super.onSaveInstanceState(outState);
    }
}
