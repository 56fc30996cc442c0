/*
 * Shared steps for the shop, cart and subscription payment tests, run against the test server that
 * AppTestCase provides. openShopTab starts the app and opens the shop tab; tap, shown and names
 * then walk the lists. Each tap returns the started intent, so the caller builds the next screen
 * from it, and openProduct chains these steps down to a product's detail. The cart and card
 * helpers write straight into the server's seed, so they must run before the screen that reads
 * those lines or cards is opened.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the shop and cart tests: opening the shop tab, going through its lists to a
 * product's detail, and the carts the server keeps.
 */
public abstract class ShopTestCase extends AppTestCase {

    /** Starts the app, opens the shop tab and waits for its top categories. */
    protected RecyclerView openShopTab() {
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        tabs.findViewById(R.id.navigation_shop).performClick();
        // The list is looked up only after the wait because the shop tab's view exists only once
        // the click has been processed.
        idleUntil(() -> tabs.findViewById(R.id.recyclerShopList) != null);
        RecyclerView top = tabs.findViewById(R.id.recyclerShopList);
        // Waits until every item the adapter holds is laid out as a row, so names() later sees the
        // whole list.
        idleUntil(() -> top.getAdapter() != null && top.getChildCount() == top.getAdapter().getItemCount());
        // Without this check an empty adapter would pass the wait above, since zero rows match
        // zero items.
        assertFalse(top.getChildCount() == 0);
        return top;
    }

    /**
     * Waits until exactly count rows are laid out and returns the same list, so calls can be
     * chained.
     */
    protected static RecyclerView shown(RecyclerView list, int count) {
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Reads only rows that exist as child views, in screen order, so it covers the whole list only
     * after a wait such as shown.
     */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_productshop)).getText().toString());
        }
        return names;
    }

    /** Taps the row with the given name and returns the screen it opens, checking its class. */
    protected static Intent tap(RecyclerView list, String name, Class<? extends Activity> screen) {
        // A name that is not shown gives index -1; getChildAt then returns null, and the click
        // fails the test with an exception.
        list.getChildAt(names(list).indexOf(name)).performClick();
        // The list's context is taken to be the activity from which the click starts the next
        // screen.
        Intent next = nextStarted((Activity) list.getContext());
        // The started screen is checked by class name only; the caller builds it from the returned
        // intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Goes from the shop tab through a category (and a child, if given) to a product's detail. */
    protected ProductDetailActivity openProduct(String category, String child, String product) {
        RecyclerView list = openShopTab();
        // With a child, the category tap opens a category list and the child is tapped there;
        // without one, the category itself leads to products.
        if (child != null) {
            ShopCategoryListActivity children = Robolectric.buildActivity(ShopCategoryListActivity.class,
                    tap(list, category, ShopCategoryListActivity.class)).setup().get();
            // The expected row count is the adapter's, so all children are laid out before the
            // child is looked up by name.
            list = shown(children.findViewById(R.id.recyclerShopList), children.<RecyclerView>findViewById(R.id.recyclerShopList).getAdapter().getItemCount());
            // Reusing category lets the single tap below serve both the direct and the nested way.
            category = child;
        }
        ShopProductsListActivity products = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(list, category, ShopProductsListActivity.class)).setup().get();
        RecyclerView productList = products.findViewById(R.id.recyclerShopProducts);
        shown(productList, productList.getAdapter().getItemCount());
        return Robolectric.buildActivity(ProductDetailActivity.class,
                tap(productList, product, ProductDetailActivity.class)).setup().get();
    }

    /**
     * Returns the index-th Spinner, counted from zero across the LinearLayout children of the
     * description layout in order. found starts at -1, so the first spinner met is number 0.
     * Example: rows holding one spinner and then two give index 2 as the second spinner of the
     * second row. Only spinners directly inside those rows are counted.
     */
    protected static Spinner picker(ProductDetailActivity detail, int index) {
        int found = -1;
        for (int i = 0; i < detail.<LinearLayout>findViewById(R.id.linearlayout_descr).getChildCount(); i++) {
            View child = detail.<LinearLayout>findViewById(R.id.linearlayout_descr).getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout options = (LinearLayout) child;
                for (int j = 0; j < options.getChildCount(); j++) {
                    if (options.getChildAt(j) instanceof Spinner && ++found == index) {
                        return (Spinner) options.getChildAt(j);
                    }
                }
            }
        }
        // Fewer pickers than index + 1 fail the test.
        throw new AssertionError("no option picker " + index);
    }

    /**
     * Waits until the detail screen's price text equals price exactly, currency sign included.
     */
    protected static void waitForPrice(ProductDetailActivity detail, String price) {
        idleUntil(() -> price.equals(text(detail, R.id.prodDetail_price)));
    }

    protected static String text(ProductDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The seed section is named by shop, so each backend keeps its own carts.
     */
    protected JsonArray carts(String shop) {
        return server.state.seed.getAsJsonObject(shop).getAsJsonArray("carts");
    }

    /** Opens the cart tab of the started app and waits for its lines. */
    protected RecyclerView openCartTab(BottomNavActivity tabs, int lines) {
        tabs.findViewById(R.id.navigation_cart).performClick();
        idleUntil(() -> tabs.findViewById(R.id.recyclerCart) != null);
        RecyclerView cart = tabs.findViewById(R.id.recyclerCart);
        idleUntil(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == lines && cart.getChildCount() == lines);
        return cart;
    }

    /** Puts a line in a user's cart on the server, as an earlier visit would have left it. */
    protected void addCartLine(String shop, int user, String product, String options, int quantity) {
        JsonObject line = new JsonObject();
        // Ids come from the server's counter, so lines added in one test never share an id.
        line.addProperty("id", String.valueOf(server.state.nextId()));
        line.addProperty("user", user);
        // The section named shop stores the product and its choices under product and features;
        // any other section uses product_id and options.
        line.addProperty(shop.equals("shop") ? "product" : "product_id", product);
        // options must be JSON text; it is parsed and stored as a JSON value, not as a string.
        line.add(shop.equals("shop") ? "features" : "options", new com.google.gson.JsonParser().parse(options));
        line.addProperty("quantity", quantity);
        carts(shop).add(line);
    }

    /** Saves a card for a user on the server; chargeable says whether payments with it go through. */
    protected void addCard(int user, boolean chargeable) {
        JsonObject card = new JsonObject();
        // The token ends with the card id, so each card added gets a distinct token.
        card.addProperty("id", "card_" + server.state.nextId());
        card.addProperty("user", user);
        card.addProperty("brand", "visa");
        card.addProperty("last4", "4242");
        card.addProperty("exp_month", 12);
        card.addProperty("exp_year", 2030);
        card.addProperty("chargeable", chargeable);
        card.addProperty("token", "tok_visa_4242_12_2030_" + card.get("id").getAsString());
        cards().add(card);
    }

    /**
     * Cards always live in the shop section, whichever backend the test uses.
     */
    protected JsonArray cards() {
        return server.state.seed.getAsJsonObject("shop").getAsJsonArray("cards");
    }

    /**
     * Fails with a ClassCastException when the view is not a TextView.
     */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View row, int id) {
        return text(row.findViewById(id));
    }
}
