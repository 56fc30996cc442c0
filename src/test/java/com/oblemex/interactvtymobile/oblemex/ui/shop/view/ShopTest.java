package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The shop tab of the platform's own backend: its category tree, a category's products and the
 * way to a product's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ShopTestCase {

    @Test
    public void categoryTreeLeadsToTheProductsAndTheirDetail() {
        RecyclerView top = openShopTab();
        assertEquals(List.of("Ropa", "Libros"), names(top));

        ShopCategoryListActivity ropa = Robolectric.buildActivity(ShopCategoryListActivity.class,
                tap(top, "Ropa", ShopCategoryListActivity.class)).setup().get();
        RecyclerView children = shown(ropa.findViewById(R.id.recyclerShopList), 2);
        assertEquals(List.of("Camisetas", "Accesorios"), names(children));

        ShopProductsListActivity accesorios = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(children, "Accesorios", ShopProductsListActivity.class)).setup().get();
        RecyclerView products = shown(accesorios.findViewById(R.id.recyclerShopProducts), 2);
        assertEquals(List.of("Taza Oblemex", "Gorra Oblemex"), names(products));
        assertEquals("€8.50", ((TextView) products.getChildAt(0).findViewById(R.id.txt_productshopprice)).getText().toString());

        tap(products, "Gorra Oblemex", ProductDetailActivity.class);
    }

    @Test
    public void aFinalTopCategoryOpensItsProducts() {
        RecyclerView top = openShopTab();
        ShopProductsListActivity libros = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(top, "Libros", ShopProductsListActivity.class)).setup().get();
        assertEquals(List.of("Cocina de temporada, el libro"), names(shown(libros.findViewById(R.id.recyclerShopProducts), 1)));
    }
}
