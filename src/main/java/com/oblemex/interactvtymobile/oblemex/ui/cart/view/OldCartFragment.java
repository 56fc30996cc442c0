package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.fragment.app.Fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Cart lines, their count and total.
 */
public class OldCartFragment extends Fragment {

    public static String TAG = OldCartFragment.class.getSimpleName();

    RecyclerView recyclerView;
    TextView textCartNumProducts;
    TextView textCartPrice;
    Button btnCheckOut;
    TextView textMessage;
    LinearLayout linearLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressCart;
}
