/*
 * Click handler for an assessment's information text. Each click calls
 * AssessmentAdapter.toggleEllipsis on the bound TextView, switching it between a five-line
 * ellipsized view and its full text.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.widget.TextView;

final class EllipsizeToggleListener implements View.OnClickListener {
    private final TextView textView;

    private EllipsizeToggleListener(TextView textView) {
        this.textView = textView;
    }

    public static View.OnClickListener create(TextView textView) {
        return new EllipsizeToggleListener(textView);
    }

    @Override
    public void onClick(View v) {
        AssessmentAdapter.toggleEllipsis(this.textView, v);
    }
}
