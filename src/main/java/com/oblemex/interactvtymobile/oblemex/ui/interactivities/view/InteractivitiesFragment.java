/*
 * Deprecated screen that lists interactivities, refreshes them by swipe, and opens a web link when
 * a row is tapped. The fragment creates its presenter with itself as the view, asks it for data
 * whenever its view is built and on each swipe-to-refresh, and gets results back through the two
 * callback methods. Those callbacks stop the progress indicators and either fill the list with a
 * new adapter or show a message. The start and stop events are also passed to Countly when that
 * SDK is initialized.
 */
package com.oblemex.interactvtymobile.oblemex.ui.interactivities.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.sorpresas.R;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.presenter.InteractivitiesPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.interactivities.presenter.InteractivitiesPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ly.count.android.sdk.Countly;

@Deprecated
public class InteractivitiesFragment extends Fragment
        implements InteractivitiesFragmentInterface, InteractivitiesAdapter.OnItemClickListener{

    public static final String TAG = InteractivitiesFragment.class.getName();
    /**
     * These four fields are set by ButterKnife in onCreateView and set back to null in
     * onDestroyView.
     */
    @BindView(R.id.recyclerInteract)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_interac)
    TextView textMessage;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressInteract)
    ProgressBar progressInteract;

    private InteractivitiesAdapter adapter;
    private InteractivitiesPresenterInterface interactivitiesPresenterInterface;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp)Objects.requireNonNull(getActivity()).getApplicationContext()).getComponent().inject(this);

        // onCreate runs once per fragment instance, so one presenter serves every view the
        // fragment builds later.
        interactivitiesPresenterInterface = new InteractivitiesPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.oblemex.interactvtymobile.oblemex.R.layout.fragment_interactivities, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this,view);

        // Platform builds tint the spinner with the stored "color1" preference; other builds tint
        // it with colorAccent only below Lollipop and otherwise keep its default tint.
        if(Globals.ISPLATAFORMA) {
            Utils.setColorFilter(progressInteract.getIndeterminateDrawable(), Utils.getPreferencesString("color1"));
        }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utils.setColorFilter(progressInteract.getIndeterminateDrawable(),getResources().getColor(com.oblemex.interactvtymobile.oblemex.R.color.colorAccent));
        }

        // A request starts each time the view is built, and every swipe sends the same request
        // again.
        interactivitiesPresenterInterface.getInteractivities();
        mSwipeRefreshLayout.setOnRefreshListener(()-> interactivitiesPresenterInterface.getInteractivities());

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().setTitle(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.action_m_interactivity));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the view is built again.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("CART", "ON START");
        // Countly is called only once its shared instance is initialized; onStart passes the
        // current activity.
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

    @Override
    public void onSuccessGetInteractivities(List<InteractivityComplete> interactivities) {
        // Results can arrive after the fragment has left its activity, and getResources would then
        // throw, so they are dropped.
        if(!isAdded()){
            return;
        }
        Log.d("GET INTERACTIVITIES","ON SUCCESS");
        progressInteract.setVisibility(View.INVISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        // An empty list clears the rows and shows the empty message, also after an error text.
        if(interactivities.size()<1){
            // Removing the adapter clears rows left from an earlier successful load.
            recyclerView.setAdapter(null);
            textMessage.setText(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.no_interactivities));
            textMessage.setVisibility(View.VISIBLE);
        }else {
            textMessage.setVisibility(View.INVISIBLE);
            // Each success installs a fresh layout manager and an adapter over a copy of the list:
            // two items give two rows, and none gives the empty message above.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new InteractivitiesAdapter(new ArrayList<>(interactivities),this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onErrorGetInteractivities() {
        // Same guard as on success, for a response that arrives after detaching.
        if(!isAdded()){
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // The error text replaces the view's previous message.
        textMessage.setText(getResources().getString(com.oblemex.interactvtymobile.oblemex.R.string.message_interac_error));
        textMessage.setVisibility(View.VISIBLE);
        // Rows from an earlier success stay on screen under the error text.
        progressInteract.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(InteractivityComplete item) {
        // Only a recognition type containing "WEB" opens a link: "PUS" opens url_push, "ACR" opens
        // url_reco, and any other connection value does nothing. For example, connect "ACR" with
        // type_reco "WEB" opens url_reco in a browser.
        switch (item.getConnect()){
            case "PUS":
                if(item.getType_reco().contains("WEB")) {
                    Log.d("INTERACTIVITY", "CLICK:" + item.getUrl_push());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl_push())));
                }
                break;
            case "ACR":
                if(item.getType_reco().contains("WEB")) {
                    Log.d("INTERACTIVITY", "CLICK:" + item.getUrl_reco());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl_reco())));
                }
                break;
            default:
                break;
        }
    }
}
