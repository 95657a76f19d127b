/*
 * Shows a support dialog holding a contact screen and a FAQ list inside one scroll view, with two
 * buttons to switch between them. onCreateView inflates the layout, then bindViews builds the FAQ
 * entries from a string array, sets the starting state and wires both buttons; attachLinkHandlers
 * then walks the contact screen so tapping a row opens mail, browser or dialer through
 * openContactLink. Each switch flips visibility and which button is enabled, stops scrolling and
 * posts a runnable through the shared handler that puts the scroll view back at the top. Creating
 * the fragment also sends an analytics screen view.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.adapters.FaqAdapter;
import au.edu.drarinex.msa.presentation.viewmodels.FaqItem;
import au.edu.drarinex.msa.ui.TextFormatUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.linearlistview.LinearListView;

import java.util.ArrayList;

public class SupportDialogFragment extends ToolbarDialogFragment
{
    /**
     * The application object cast to MSA; if the application is another class, onCreate throws
     * ClassCastException.
     */
    private MSA app;
    private ScrollView scrollView;
    private View supportScreen;
    private View faqScreen;
    private View supportButton;
    private View faqButton;
    private LinearListView faqList;
    /**
     * Created in onCreate on the calling thread, so the posted scroll resets run on that thread's
     * looper.
     */
    private Handler handler;
    private View rootView;

    public SupportDialogFragment()
    {
    }

    public static SupportDialogFragment newInstance()
    {
        SupportDialogFragment fragment = new SupportDialogFragment();
        // An empty Bundle is set as the arguments so the fragment starts with non-null arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        app = (MSA)getContext().getApplicationContext();
        // The screen name is set before sending so the screen view hit carries it; this runs on
        // each onCreate.
        app.getTracker().setScreenName("Support");
        app.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Sets the animation style on the dialog window's attributes; getDialog must be non-null
        // here, so the fragment has to be shown as a dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.support_dialog_fragment, container, false);

        // bindViews assigns supportScreen, so it must run before attachLinkHandlers.
        // Otherwise null is cast and getChildCount throws.
        setupToolbar(rootView);
        bindViews(rootView);

        attachLinkHandlers(supportScreen);

        return rootView;
    }

    // Makes the parent of every TextView under root open that TextView's contact link.
    private void attachLinkHandlers(View root)
    {
        ViewGroup viewGroup = (ViewGroup) root;

        // Walks depth-first: a TextView gets a handler, a nested ViewGroup is walked in turn, and
        // any other view is skipped.
        for (int childIdx = 0; childIdx < viewGroup.getChildCount(); childIdx++) {
            View child = viewGroup.getChildAt(childIdx);

            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                View parent = (View) textView.getParent();

                // The listener goes on the parent, so the whole row is clickable; if two TextViews
                // share a parent, the later one replaces the earlier listener.
                parent.setOnClickListener(SupportLinkClickListener.create(this, textView));
            } else if (child instanceof ViewGroup) {
                attachLinkHandlers(child);
            }
        }
    }

    // Picks a mail, web or dial intent depending on what the text looks like.
    void openContactLink(final TextView textView, View clicked)
    {        
        if (textView.getText().toString().contains("@"))
        {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", textView.getText().toString(), null));
            startActivity(mail);
        }
        else if (textView.getText().toString().contains("http://"))
        {
            Intent browse = new Intent(Intent.ACTION_VIEW);
            browse.setData(Uri.parse(textView.getText().toString()));
            startActivity(browse);
        }
        else if (textView.getText().toString().contains("+61"))
        {
            // Whitespace around the text is trimmed before the tel: scheme is prepended.
            String address = "tel:" + textView.getText().toString().trim();
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse(address));
            startActivity(call);
        }
    }

    public void bindViews(View view)
    {
        setToolbarTitle(TextFormatUtils.applyScaleSpacing(getString(R.string.support).toUpperCase(), 0.5f));

        faqList = (LinearListView) view.findViewById(R.id.faq_list);

        ArrayList<FaqItem> faqItemsList = new ArrayList<>();
        String[] faqItems = getResources().getStringArray(R.array.faq);

        // Each entry is "question|answer".
        for (String faqItem : faqItems) {
            // The bar is escaped because split takes a regex; "Q|A" yields [Q, A] and any further
            // parts are ignored. An entry without a bar, or with an empty answer (split drops
            // trailing empties), leaves one element and items[1] throws.
            String[] items = faqItem.split("\\|");
            faqItemsList.add(new FaqItem(items[0], items[1]));
        }

        // Uses the dialog's context, so bindViews needs the dialog to exist.
        FaqAdapter adapter = new FaqAdapter(this.getDialog().getContext(), faqItemsList);
        faqList.setAdapter(adapter);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        supportButton = view.findViewById(R.id.support_button);
        supportScreen = view.findViewById(R.id.support_screen);
        faqButton = view.findViewById(R.id.faq_button);
        faqScreen = view.findViewById(R.id.faq_screen);

        // Starting state: the support screen is shown with its own button disabled, so only the
        // FAQ button can switch screens.
        supportButton.setEnabled(false);
        supportScreen.setVisibility(View.VISIBLE);
        faqScreen.setVisibility(View.GONE);

        supportButton.setOnClickListener(SupportButtonClickListener.create(this));
        faqButton.setOnClickListener(FaqButtonClickListener.create(this));
    }

    void showSupportScreen(View view)
    {
        faqButton.setEnabled(true);
        faqScreen.setVisibility(View.GONE);
        supportButton.setEnabled(false);
        supportScreen.setVisibility(View.VISIBLE);

        // A zero-velocity fling stops any scroll still in motion before the reset.
        scrollView.fling(0);

        // Posted rather than run now, so the scroll reset happens after this click handler
        // returns.
        handler.post(FaqScrollRunnable.create(this));
    }

    final void scrollToTopAfterSupport()
    {
        scrollView.setScrollY(0);
    }

    void showFaqScreen(View view)
    {
        supportButton.setEnabled(true);
        supportScreen.setVisibility(View.GONE);
        faqButton.setEnabled(false);
        faqScreen.setVisibility(View.VISIBLE);

        scrollView.fling(0);

        handler.post(SupportScrollRunnable.create(this));
    }

    final void scrollToTopAfterFaq()
    {
        scrollView.setScrollY(0);
    }
}
