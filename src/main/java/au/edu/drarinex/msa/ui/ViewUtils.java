/*
 * Static view helpers for hiding the soft keyboard, setting margins, and building a segmented row
 * of radio buttons from key/label pairs. populateRadioGroup posts a RadioGroupPopulator to the UI
 * thread, which calls buildRadioButtons; each button gets a RadioCheckListener that calls
 * onRadioChecked, which passes the chosen key to the caller's callback.
 */
package au.edu.drarinex.msa.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import au.edu.drarinex.msa.R;

import java.util.List;

import rx.functions.Action1;

public class ViewUtils {
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // With nothing focused, a throwaway View stands in so there is still a view to ask for a
        // window token.
        View view = activity.getCurrentFocus();

        if (view == null) {
            view = new View(activity);
        }

        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(),
                0);
    }

    /**
     * Hides the soft keyboard
     */
    public static void hideSoftKeyboardFrom(Context context, View view) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void populateRadioGroup(
            final Activity activity,
            final RadioGroup radioGroup,
            final List<Pair<String, String>> items,
            final String defaultValue,
            final Action1<String> valueCallback){

        // Posting through runOnUiThread lets background threads call this; on the UI thread it
        // runs at once.
        activity.runOnUiThread(RadioGroupPopulator.create(radioGroup, items, activity, defaultValue, valueCallback));

    }

    static void buildRadioButtons(
            final RadioGroup radioGroup,
            final List<Pair<String, String>> items,
            final Activity activity,
            final String defaultValue, Action1<String> valueCallback){

        // Old buttons and the old selection are cleared so repeated calls rebuild the group rather
        // than append to it.
        radioGroup.removeAllViews();
        radioGroup.clearCheck();

        int i = 0;
        for (final Pair<String, String> item : items){

            RadioButton radioButton = new RadioButton(activity);
            // Ids are list positions 0 to n-1, which radioGroup.check uses below.
            radioButton.setId(i);
            radioButton.setText(item.second);

            // The background picks a segment shape by position: a lone item gets the single shape,
            // and with three items the buttons get left, middle and right.
            if (items.size() == 1) {
                radioButton.setBackground(activity.getResources().getDrawable(R.drawable.radio_selector_button_single));
            }else if (i == 0){
                radioButton.setBackground(activity.getResources().getDrawable(R.drawable.radio_selector_button_left));
            }else if (i == (items.size() - 1)){
                radioButton.setBackground(activity.getResources().getDrawable(R.drawable.radio_selector_button_right));
            }else {
                radioButton.setBackground(activity.getResources().getDrawable(R.drawable.radio_selector_button_middle));
            }

            radioButton.setTextColor(activity.getResources().getColorStateList(R.color.radio_selector_text_color));
            // An empty StateListDrawable removes the standard radio circle, leaving the background
            // as the only selection indicator.
            radioButton.setButtonDrawable(new StateListDrawable());

            // Zero width with weight 1 shares the row equally among all buttons.
            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(0, 0, 0, 0);
            // Padding is 3 dp left and right and 7 dp top and bottom, converted to pixels.
            radioButton.setPadding(
                    (int)SvgUtils.dpToPx(activity.getApplicationContext(), 3),
                    (int)SvgUtils.dpToPx(activity.getApplicationContext(), 7),
                    (int)SvgUtils.dpToPx(activity.getApplicationContext(), 3),
                    (int)SvgUtils.dpToPx(activity.getApplicationContext(), 7));
            radioButton.setLayoutParams(params);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTypeface(TextFormatUtils.loadTypeface(activity, "SansaSoftPro-SemiBold.otf"));
            radioButton.setSingleLine(true);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);

            radioGroup.addView(radioButton);

            // With no default the first button is checked; otherwise the button whose key equals
            // defaultValue is checked, and if no key matches nothing is.
            if (defaultValue == null && i == 0) {
                radioGroup.check(radioButton.getId());
            } else if (defaultValue != null && defaultValue.equals(item.first)) {
                radioGroup.check(radioButton.getId());
            }

            // The listener is attached after the initial check, so the default selection does not
            // call valueCallback.
            radioButton.setOnCheckedChangeListener(RadioCheckListener.create(valueCallback, item));

            i++;

        }

        // The group is hidden with zero or one item, since there is no choice to offer.
        radioGroup.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);

    }

    public static void setMargins ( View v, int l, int t, int r, int b)
    {
        // Layout params without margin support are left alone, so the call does nothing for those
        // views.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams p = ( ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    static void onRadioChecked(
            Action1<String> valueCallback,
            final Pair<String, String> item,
            CompoundButton buttonView,
            boolean isChecked) {
        // Checking one button also unchecks the previous one, which fires with false; only the
        // newly checked button reports, and it passes its key, not its label.
        if (isChecked){
            valueCallback.call(item.first);
        }
    }
}
