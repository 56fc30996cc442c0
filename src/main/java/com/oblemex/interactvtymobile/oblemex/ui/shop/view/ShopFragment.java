/*
 * onCreate reads the platform under the key given by getPlatformArgument, which subclasses may
 * override, and onCreateView requests the top categories each time the view is built. The reply
 * arrives in onSuccessGetShop or onErrorGetShop, and both hide the progress bar. Taps go through
 * ShopCategoryListActivity.openCategory, with the same fetch-then-open fallback when a category
 * has to be loaded first. Every callback returns early once the fragment has no context, so a
 * reply that arrives after the fragment is detached is dropped.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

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
import com.oblemex.interactvtymobile.oblemex.data.model.Category;
import com.oblemex.interactvtymobile.oblemex.data.model.CategorysResult;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.shop.interactor.ShopInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.shop.interactor.ShopInteractorInterface;

import java.util.ArrayList;

/**
 * The shop's category tree: the top categories of the platform's shop backend (own API or A2C,
 * chosen by the "typeShop" preference in ShopInteractor). A tap on a category shows its children,
 * or its products when it is final.
 */
public class ShopFragment extends Fragment implements ShopInteractorInterface.OnGetShop,
        ShopInteractorInterface.OnGetCategory, ShopListAdapter.OnItemClickListener {

    /**
     * These views are looked up in onCreateView and belong to the current view only.
     */
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView textMessage;

    /**
     * Stays null when the fragment has no arguments or no platform under its key.
     */
    private Platform platform;
    private ShopInteractorInterface shopInteractorInterface;

    /**
     * The bottom navigation hands the platform over under "oblemex".
     */
    protected String getPlatformArgument() {
        // Overridden by subclasses whose host stores the platform under another key.
        return "oblemex";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) requireContext().getApplicationContext()).getComponent().inject(this);
        if (getArguments() != null) {
            // The key is looked up through the overridable method, so one fragment class serves
            // both hosts.
            platform = (Platform) getArguments().getSerializable(getPlatformArgument());
        }
        // Created in onCreate, so a single interactor serves every request this fragment makes.
        shopInteractorInterface = new ShopInteractor();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        recyclerView = view.findViewById(R.id.recyclerShopList);
        progressBar = view.findViewById(R.id.progress_shop);
        textMessage = view.findViewById(R.id.txt_no_shop);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Called on each view creation, so coming back to a rebuilt view fetches the shop again.
        shopInteractorInterface.getShop(this);
        return view;
    }

    @Override
    public void onSuccessGetShop(CategorysResult categorysResult) {
        // getContext is null once the fragment is detached, and then the late reply is ignored.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // The adapter shows a category's children, so the top categories hang from a root one.
        Category root = new Category("0", categorysResult.getResults() == null ? new ArrayList<>() : categorysResult.getResults(),
                new ArrayList<>(), null, null, false, platform != null ? platform.getName() : "", null,
                0, 0, 0, 0, 0, 0, null, null, null);
        // The adapter lists the root's children, which are the top categories, and sends taps to
        // this fragment.
        recyclerView.setAdapter(new ShopListAdapter(root, getContext(), this, platform));
        // Example: a null results list becomes an empty child list, so the "shop empty" message is
        // shown.
        if (root.getChild_categories().isEmpty()) {
            textMessage.setText(R.string.shop_empty);
            textMessage.setVisibility(View.VISIBLE);
        } else {
            textMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorGetShop() {
        // A late error after detaching is ignored, just as a late success is.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // The error replaces the list area's message, and no list adapter is set.
        textMessage.setText(R.string.error_get_shop);
        textMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Category item, View view) {
        // A false result means the category came without children or products, so it is fetched by
        // id first.
        if (!ShopCategoryListActivity.openCategory(requireContext(), item, platform, false)) {
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until one of the two category callbacks hides it.
            shopInteractorInterface.getCategory(this, item.getId());
        }
    }

    @Override
    public void onSuccessGetCategory(Category category) {
        // A reply after detaching would have no context to start an activity from, so it is
        // dropped.
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // Passing true makes a loaded category always open a screen instead of starting another
        // fetch.
        ShopCategoryListActivity.openCategory(requireContext(), category, platform, true);
    }

    @Override
    public void onErrorGetCategory() {
        if (getContext() == null) return;
        progressBar.setVisibility(View.GONE);
        // The shop's error message is shown, while the adapter already set stays in place.
        textMessage.setText(R.string.error_get_shop);
        textMessage.setVisibility(View.VISIBLE);
    }
}
