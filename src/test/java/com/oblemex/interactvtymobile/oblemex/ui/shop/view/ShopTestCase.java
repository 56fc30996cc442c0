package com.oblemex.interactvtymobile.oblemex.ui.shop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the shop and cart tests: opening the shop tab and going through its lists.
 */
public abstract class ShopTestCase extends AppTestCase {

    /** Starts the app, opens the shop tab and waits for its top categories. */
    protected RecyclerView openShopTab() {
        BottomNavActivity tabs = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        tabs.findViewById(R.id.navigation_shop).performClick();
        idleUntil(() -> tabs.findViewById(R.id.recyclerShopList) != null);
        RecyclerView top = tabs.findViewById(R.id.recyclerShopList);
        idleUntil(() -> top.getAdapter() != null && top.getChildCount() == top.getAdapter().getItemCount());
        assertFalse(top.getChildCount() == 0);
        return top;
    }

    protected static RecyclerView shown(RecyclerView list, int count) {
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_productshop)).getText().toString());
        }
        return names;
    }

    /** Taps the row with the given name and returns the screen it opens, checking its class. */
    protected static Intent tap(RecyclerView list, String name, Class<? extends Activity> screen) {
        list.getChildAt(names(list).indexOf(name)).performClick();
        Intent next = nextStarted((Activity) list.getContext());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
