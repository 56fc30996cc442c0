/*
 * Walks the shop tab of the platform's own backend against the seeded server. It goes from the top
 * categories through a category with children to a product list and a detail screen, and straight
 * from a childless top category to its products. It also checks that a list row reused for an item
 * without a picture loses its old picture. Each test starts with openShopTab from ShopTestCase and
 * builds every next screen from the intent that the previous tap started, so screens are set up
 * one after another rather than navigated live.
 */
package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The shop tab of the platform's own backend: its category tree, a category's products and the
 * way to a product's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ShopTestCase {

    @Test
    public void categoryTreeLeadsToTheProductsAndTheirDetail() {
        // The top list holds only the two top categories, in the order the server gives them.
        RecyclerView top = openShopTab();
        assertEquals(List.of("Ropa", "Libros"), names(top));

        ShopCategoryListActivity ropa = Robolectric.buildActivity(ShopCategoryListActivity.class,
                tap(top, "Ropa", ShopCategoryListActivity.class)).setup().get();
        // The child list is awaited at two rows because names() reads only rows that are already
        // laid out.
        RecyclerView children = shown(ropa.findViewById(R.id.recyclerShopList), 2);
        assertEquals(List.of("Camisetas", "Accesorios"), names(children));

        ShopProductsListActivity accesorios = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(children, "Accesorios", ShopProductsListActivity.class)).setup().get();
        RecyclerView products = shown(accesorios.findViewById(R.id.recyclerShopProducts), 2);
        assertEquals(List.of("Taza Oblemex", "Gorra Oblemex"), names(products));
        // Row 0 is the first product, so this is the first product's price text.
        assertEquals("€8.50", ((TextView) products.getChildAt(0).findViewById(R.id.txt_productshopprice)).getText().toString());

        // The returned intent is not used; tap already checks that the row starts the detail
        // screen.
        tap(products, "Gorra Oblemex", ProductDetailActivity.class);
    }

    @Test
    public void aFinalTopCategoryOpensItsProducts() {
        RecyclerView top = openShopTab();
        // A category without children opens the product list directly instead of another category
        // list.
        ShopProductsListActivity libros = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(top, "Libros", ShopProductsListActivity.class)).setup().get();
        assertEquals(List.of("Cocina de temporada, el libro"), names(shown(libros.findViewById(R.id.recyclerShopProducts), 1)));
    }

    @Test
    public void aRowReusedForAnItemWithoutPictureDropsTheLastPicture() {
        // The seed is edited before openShopTab so the app's fetch already sees the second top
        // category and the third seeded product without pictures. Both fields are nulled so
        // neither can supply one.
        JsonObject shop = server.state.seed.getAsJsonObject("shop");
        for (JsonObject item : new JsonObject[]{shop.getAsJsonArray("categories").get(1).getAsJsonObject(),
                shop.getAsJsonArray("products").get(2).getAsJsonObject()}) {
            item.add("image", JsonNull.INSTANCE);
            item.add("image_mobile", JsonNull.INSTANCE);
        }
        RecyclerView top = openShopTab();
        // In the top list, row 0 has a picture and row 1 has none.
        assertReusedRowDropsThePicture(top);
        ShopCategoryListActivity ropa = Robolectric.buildActivity(ShopCategoryListActivity.class,
                tap(top, "Ropa", ShopCategoryListActivity.class)).setup().get();
        ShopProductsListActivity accesorios = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(shown(ropa.findViewById(R.id.recyclerShopList), 2), "Accesorios", ShopProductsListActivity.class)).setup().get();
        // The same check runs on the product rows of the child category.
        assertReusedRowDropsThePicture(shown(accesorios.findViewById(R.id.recyclerShopProducts), 2));
    }

    /** Binds one row to the first item, which has a picture, then to the second, which has none. */
    @SuppressWarnings("unchecked")
    private static void assertReusedRowDropsThePicture(RecyclerView list) {
        // The cast turns the wildcard adapter type into one whose bind methods accept a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is made by hand, outside the list's own recycling, so the same row can be
        // bound twice.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ImageView image = row.itemView.findViewById(R.id.img_productshop);
        adapter.bindViewHolder(row, 0);
        // Pictures load asynchronously, so each poll moves the main looper on by 100 ms until the
        // first binding shows a drawable.
        idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        Drawable picture = image.getDrawable();
        // Rebinding the same holder to position 1 models the list reusing the row for an item with
        // no picture.
        adapter.bindViewHolder(row, 1);
        idleFor(100);
        // Extra looper time lets any late load for position 0 land before the check, so a stale
        // picture would still be caught.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Passes for null or any other drawable; fails only if the old picture object stays on the
        // row.
        assertNotSame(picture, image.getDrawable());
    }
}
