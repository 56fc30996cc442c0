/*
 * Home screen of content rows. onCreate injects the fragment through the application component,
 * reads the platform from its arguments and creates a MediaContentPresent with itself as the view.
 * onCreateView then asks for the content list in the user's language. The presenter answers
 * through showContentMedia, which fills the list with MediaContentVerticalAdapter, or through
 * showErrorMessage. A card tap goes back to the presenter for the full category or content, and
 * successGetCategory or showMedia then opens ContentListActivity or MediaContentActivity.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentResult;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresent;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.present.MediaContentPresentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

/**
 * Rows of the platform's root content categories, each with its child categories or contents; a
 * tap opens the category's list or the content's detail.
 */
public class MediaContentFragment extends Fragment implements MediaContentFragmentInterface, MediaContentAdapter.OnItemClickListener {

    public static String TAG = MediaContentFragment.class.getSimpleName();

    private Platform platform;
    private MediaContentPresentInterface mediaContentPresentInterface;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noContent;

    /**
     * The drawer's main screen hands the platform over under "plataforma".
     */
    protected String getPlatformArgument() {
        return "plataforma";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) requireContext().getApplicationContext()).getComponent().inject(this);
        // Without arguments, the platform stays null and is passed on as null to the adapter and
        // to both opened activities.
        if (getArguments() != null) {
            platform = (Platform) getArguments().getSerializable(getPlatformArgument());
        }
        mediaContentPresentInterface = new MediaContentPresent(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_content, container, false);
        recyclerView = view.findViewById(R.id.recycler_media_content);
        progressBar = view.findViewById(R.id.progress_media_content);
        noContent = view.findViewById(R.id.txt_no_media_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The title is set only when the host is MainActivity.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.title_contents));
        // The request is made in onCreateView, so it repeats whenever the view is rebuilt, for
        // example on return from the back stack.
        mediaContentPresentInterface.getContentList(Utils.getLanguageUser());
        return view;
    }

    @Override
    public void showContentMedia(ContentResult contentResult) {
        // Answers arrive asynchronously and may come after the fragment has left its activity.
        // Without a context, the callback does nothing and touches no view.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // A null result, a null results list or an empty list all show the no-content text instead
        // of rows.
        if (contentResult == null || contentResult.getResults() == null || contentResult.getResults().isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            noContent.setVisibility(View.GONE);
            recyclerView.setAdapter(new MediaContentVerticalAdapter(getContext(), contentResult.getResults(), platform, this));
        }
    }

    @Override
    public void showErrorMessage(int errorCode) {
        if (getContext() == null) return;
        // The progress bar is hidden here as well as on success, so it does not stay visible after
        // an answer.
        progressBar.setVisibility(View.GONE);
        Utils.showToast(getContext(), R.string.error_get_content, false);
    }

    @Override
    public void onItemClick(ContentCategory item, View view, boolean isCategory) {
        // The adapter's flag chooses the request: a child category is fetched as a category and
        // any other card as a content, both by the item's id.
        if (isCategory) {
            mediaContentPresentInterface.getCategory(item.getId());
        } else {
            mediaContentPresentInterface.getContent(item.getId());
        }
    }

    @Override
    public void showMedia(Content content) {
        if (getContext() == null || content == null) return;
        Intent intent = new Intent(getContext(), MediaContentActivity.class);
        // Both opened screens get their object under "category" and the platform under "oblemex".
        intent.putExtra("category", content);
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }

    @Override
    public void successGetCategory(ContentCategory category) {
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), ContentListActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }
}
