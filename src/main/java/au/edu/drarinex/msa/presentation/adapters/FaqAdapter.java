/*
 * ArrayAdapter that renders FaqItem rows, each with a plain-text question and an answer parsed as
 * HTML.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.viewmodels.FaqItem;

import java.util.List;

public class FaqAdapter extends ArrayAdapter<FaqItem> {
    public FaqAdapter(Context context, List<FaqItem> objects) {
        super(context, R.layout.support_faq_list_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.support_faq_list_item, parent, false);
        }

        // A null item skips binding, leaving a recycled row's old text.
        FaqItem item = getItem(position);
        if (item != null) {
            TextView questionTextView = (TextView) convertView.findViewById(R.id.question);
            TextView answerTextView = (TextView) convertView.findViewById(R.id.answer);

            if (questionTextView != null) {
                questionTextView.setText(item.getQuestion());
            }

            if (answerTextView != null) {
                // Html.fromHtml turns the answer's markup into styled text, so tags render instead
                // of showing literally.
                answerTextView.setText(Html.fromHtml(item.getAnswer()));
            }
        }

        return convertView;
    }
}
