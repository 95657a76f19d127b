/*
 * Base for dialog fragments that show a toolbar with a close icon: a subclass calls setupToolbar
 * with its content view, may then set a title through setToolbarTitle, and a press on the icon
 * dismisses the dialog.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.ui.SvgUtils;
import au.edu.drarinex.msa.ui.ThemeUtils;

public class ToolbarDialogFragment extends android.support.v4.app.DialogFragment
{
    /**
     * Null until setupToolbar runs, so setToolbarTitle must come after it.
     */
    protected Toolbar toolbar;

    protected void setupToolbar(View contentView)
    {
        toolbar = ((Toolbar) contentView.findViewById(R.id.toolbar));

        // The icon is drawn square at the action-bar height and tinted with textColorPrimary from
        // the dialog's theme; reading getDialog() means this must run while the dialog exists.
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        Drawable icon = SvgUtils.loadSvgDrawable(getActivity().getApplicationContext(),
                "vectors/close.svg", buttonSize, buttonSize,
                ThemeUtils.getThemeColor(getDialog().getContext(), android.R.attr.textColorPrimary));

        toolbar.setNavigationIcon(icon);
        // Presses on the navigation icon go to onNavigationIconClick.
        toolbar.setNavigationOnClickListener(ToolbarNavigationClickListener.create(this));
    }

    final void onNavigationIconClick(View v)
    {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // enable hardware acceleration on the dialog window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * The toolbar must contain a TextView with the id toolbar_title.
     */
    protected void setToolbarTitle(CharSequence title)
    {
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }
}
