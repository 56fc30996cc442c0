/*
 * Screen where a user types a code and starts linking. The button and the keyboard Done action
 * both send non-empty text through LinkPresenter, while empty text puts an error on the field
 * instead. The presenter answers with onSuccessLink, which shows a toast and replaces the content
 * frame with ListenFragment, or with linkError, which shows a snackbar. onStart and onStop pass
 * the lifecycle on to Countly when it is initialized.
 */
package com.oblemex.interactvtymobile.oblemex.ui.link.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;
import com.oblemex.interactvtymobile.oblemex.ui.link.presenter.LinkPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.link.presenter.LinkPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.listen.view.ListenFragment;

import java.util.Objects;

import ly.count.android.sdk.Countly;

@Deprecated
public class LinkFragment extends Fragment implements LinkInterface {
    public static final String TAG = LinkFragment.class.getName();

    private LinkPresenterInterface linkPresenterInterface;

    @BindView(R.id.text_code)
    TextView txtCode;

    @BindView(R.id.btn_link)
    Button btnLink;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull makes a fragment with no activity fail here with a NullPointerException
        // instead of later on a null context.
        OblemexApp app = (OblemexApp) Objects.requireNonNull(getActivity()).getApplicationContext();
        app.getComponent().inject(this);
        // The presenter is built with this fragment as its view, so its QR reader field stays null
        // and only this screen receives the callbacks.
        linkPresenterInterface = new LinkPresenter(this);
        View v = inflater.inflate(com.oblemex.interactvtymobile.oblemex.R.layout.fragment_link, container, false);
        // Binding has to follow inflation and come before the listeners below, because they read
        // btnLink and txtCode.
        ButterKnife.bind(this, v);
        btnLink.setOnClickListener(button -> {
            // Only an empty field is rejected; text that is only spaces, such as "  ", still goes
            // to the presenter.
            if (txtCode.getText().length() != 0) {
                linkPresenterInterface.tryToLink(txtCode.getText().toString());
            } else {
                txtCode.setError(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_codelink_error));
            }
        });
        // The Done key repeats the button logic, but first hides the soft keyboard from whichever
        // view has focus, if any.
        txtCode.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (txtCode.getText().length() != 0) {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    linkPresenterInterface.tryToLink(txtCode.getText().toString());
                } else {
                    txtCode.setError(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_codelink_error));
                }
                // Returning true consumes the Done action; any other action returns false so the
                // default handling still runs.
                return true;
            }
            return false;
        });
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().setTitle(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.action_link));
        return v;
    }

    @Override
    public void onSuccessLink() {
        // The callback arrives after a network request; a fragment left meanwhile has nothing to
        // show.
        if (!isAdded()) return;
        Toast.makeText(getActivity(), getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_link_success), Toast.LENGTH_LONG).show();

        // The new fragment gets an empty Bundle as its arguments.
        Bundle args = new Bundle();
        Fragment fragmentRecord = new ListenFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        fragmentRecord.setArguments(args);
        // replace removes whatever sits in content_frame, including this fragment, and since the
        // transaction is not added to the back stack, Back does not return to this screen.
        transaction.replace(com.oblemex.interactvtymobile.oblemex.R.id.content_frame, fragmentRecord);
        transaction.commit();
    }

    @Override
    public void linkError() {
        Log.d("LINK", "ERROR");
        // An error that arrives after the view is gone has nowhere to show.
        if (getView() == null) return;
        Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_link_error), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("CART","ON START");
        // Countly session tracking is forwarded only when its shared instance reports it is
        // initialized; otherwise the lifecycle event is ignored.
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStart(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
    }
}
