package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The shop tab of the A2C backend: the tree built from the flat category list (the parentless
 * root left out, unavailable categories skipped) with the products of every leaf.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopA2CTest extends ShopTestCase {

    /**
     * The platform name picks the test backend whose category tree and products this class checks.
     */
    @Override
    protected String platformName() {
        return "a2c";
    }

    @Test
    public void treeFromTheFlatListWithTheProductsForSale() {
        RecyclerView top = openShopTab();
        // Only the root's children are top rows; the parentless root itself never shows as a row.
        assertEquals(List.of("Moda", "Música"), names(top));

        ShopCategoryListActivity moda = Robolectric.buildActivity(ShopCategoryListActivity.class,
                tap(top, "Moda", ShopCategoryListActivity.class)).setup().get();
        // Exactly two children must be laid out, so an unavailable category that was not skipped
        // would keep this wait from being met.
        RecyclerView children = shown(moda.findViewById(R.id.recyclerShopList), 2);
        assertEquals(List.of("Sudaderas", "Bolsos"), names(children));

        // The withdrawn bag is not for sale; the special price of the other one has expired.
        ShopProductsListActivity bolsos = Robolectric.buildActivity(ShopProductsListActivity.class,
                tap(children, "Bolsos", ShopProductsListActivity.class)).setup().get();
        RecyclerView products = shown(bolsos.findViewById(R.id.recyclerShopProducts), 1);
        assertEquals(List.of("Bolso de tela"), names(products));
        // The regular price shows, because the special price has expired.
        assertEquals("€15.00", ((TextView) products.getChildAt(0).findViewById(R.id.txt_productshopprice)).getText().toString());
    }
}
