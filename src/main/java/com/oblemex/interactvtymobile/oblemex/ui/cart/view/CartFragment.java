package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AlertApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.List;

/**
 * The cart: its lines, the item count and the total, pulled again on swipe and whenever the
 * screen comes back; a line opens in the product detail to change it, or is removed; checkout
 * opens the card selection with the total.
 */
public class CartFragment extends Fragment implements CartFragmentInterface, CartAdapter.OnItemClickListener {

    RecyclerView recyclerView;
    TextView textCartNumProducts;
    TextView textCartPrice;
    Button btnCheckOut;
    TextView textMessage;
    LinearLayout linearLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressCart;

    private Platform platform;
    private CartPresenterInterface cartPresenterInterface;
    private Double total;

    /**
     * The bottom navigation hands the platform over under "oblemex".
     */
    protected String getPlatformArgument() {
        // The intents below put the platform under the literal "oblemex", whatever this returns.
        return "oblemex";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) requireContext().getApplicationContext()).getComponent().inject(this);
        // Without arguments the platform stays null and is passed on as null to the detail and
        // checkout.
        if (getArguments() != null) {
            platform = (Platform) getArguments().getSerializable(getPlatformArgument());
        }
        // Created here so it exists before the swipe listener and the first onResume use it.
        cartPresenterInterface = new CartPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        recyclerView = view.findViewById(R.id.recyclerCart);
        textCartNumProducts = view.findViewById(R.id.textCartNumProducts);
        textCartPrice = view.findViewById(R.id.textCartPrice);
        btnCheckOut = view.findViewById(R.id.btn_checkout);
        textMessage = view.findViewById(R.id.txt_no_products);
        linearLayout = view.findViewById(R.id.linearLayout_total);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        progressCart = view.findViewById(R.id.progressCart);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The spinner stops in showProductos or showOnErrorConnection, whichever comes back.
        mSwipeRefreshLayout.setOnRefreshListener(() -> cartPresenterInterface.getProducts());
        btnCheckOut.setOnClickListener(v -> checkout());
        // Totals stay hidden until the first load has lines.
        linearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every return, so changes made in the detail or a payment show at once.
        cartPresenterInterface.getProducts();
    }

    @Override
    public void showProductos(List<products_cart> productList, Double total, int qty, List<AlertApi2Cart> alertList) {
        // A reply can arrive after the fragment is detached; views are left alone then.
        if (getContext() == null) return;
        // Kept for checkout; null until the first load, and checkout then passes the text "null".
        this.total = total;
        progressCart.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // A fresh adapter per load replaces the old list instead of updating it.
        recyclerView.setAdapter(new CartAdapter(productList, this));
        // An empty cart shows the message and hides the count and total.
        if (productList.isEmpty()) {
            textMessage.setText(R.string.cart_empty);
            textMessage.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            textMessage.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            textCartNumProducts.setText(getString(R.string.cart_num_products, qty));
            textCartPrice.setText(Utils.convertCurrency(total));
        }
    }

    @Override
    public void showOnErrorConnection() {
        if (getContext() == null) return;
        progressCart.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // The rows from the last load stay listed; only the message and totals change.
        textMessage.setText(R.string.error_get_cart);
        textMessage.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOnDeleteSuccess() {
        if (getContext() == null) return;
        Utils.showToast(getContext(), R.string.cart_line_removed, false);
        // Reloaded so the count and total reflect the removal.
        cartPresenterInterface.getProducts();
    }

    @Override
    public void showOnDeleteError() {
        if (getContext() == null) return;
        Utils.showToast(getContext(), R.string.error_remove_cart_line, false);
    }

    /** The cart sends no card tokens itself; cards are added in the checkout. */
    @Override
    public void onSuccessSendStripeToken() {
    }

    @Override
    public void onErrorSendStripeToken(String message) {
    }

    @Override
    public void onItemClick(products_cart line) {
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        // The detail receives the whole cart line, so it can change that line.
        intent.putExtra("PRODUCT", line);
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(products_cart line) {
        // The line's own id names it for removal, not its product's id.
        cartPresenterInterface.deleteProducts(line.getId());
    }

    private void checkout() {
        Intent intent = new Intent(getContext(), SelectCreditCardActivity.class);
        // Passed as text by Double.toString, e.g. 12.5 gives "12.5" and ten million gives "1.0E7".
        intent.putExtra("total", String.valueOf(total));
        intent.putExtra("oblemex", platform);
        startActivity(intent);
    }
}
