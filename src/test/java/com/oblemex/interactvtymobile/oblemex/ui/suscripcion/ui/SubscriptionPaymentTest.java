/*
 * Runs the whole plan payment. A card is saved on the server as not chargeable before the app
 * starts; the user logs in on the checkout and picks the first plan, and the card screen is built
 * from the intent that tap started. The first payment is refused and leaves the user without a
 * subscription. The card is then made chargeable in the seed, and the second payment succeeds and
 * finishes the card screen with RESULT_OK. That result is handed back to the checkout by hand,
 * which then starts the main screen.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.shop.view.ShopTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying a plan of the subscription checkout on the card screen: refused while the card may not
 * be charged, then accepted, after which the checkout goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPaymentTest extends ShopTestCase {

    /**
     * The server's user number for the account whose login is typed below; the card is saved under
     * it.
     */
    private static final int ANA = 2;

    @Override
    protected String platformName() {
        return "subscriptions";
    }

    @Test
    public void planPaymentRefusedThenAcceptedGoesOnToTheMainScreen() {
        // The card must be in the seed before the card screen loads its list.
        addCard(ANA, false);
        SubscriptionCheckoutActivity activity = Robolectric.buildActivity(SubscriptionCheckoutActivity.class, startApp()).setup().get();
        ((EditText) activity.findViewById(R.id.edit_username)).setText("ana");
        ((EditText) activity.findViewById(R.id.edit_pass)).setText("ana12345");
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> activity.findViewById(R.id.recyclerSubscriptions) != null);
        RecyclerView plans = activity.findViewById(R.id.recyclerSubscriptions);
        idleUntil(() -> plans.getChildCount() == 2);
        plans.getChildAt(0).performClick();
        Intent pay = nextStarted(activity);

        SelectCreditCardActivity cards = Robolectric.buildActivity(SelectCreditCardActivity.class, pay).setup().get();
        assertEquals("Total: €4.99", text(cards.findViewById(R.id.txt_summary_total)));
        RecyclerView cardList = cards.findViewById(R.id.recycler_cards);
        idleUntil(() -> cardList.getChildCount() == 1);
        cardList.getChildAt(0).performClick();
        cards.findViewById(R.id.btn_pay).performClick();
        idleUntil(() -> cards.findViewById(R.id.txt_pay_message).getVisibility() == View.VISIBLE);
        assertTrue(text(cards.findViewById(R.id.txt_pay_message)).contains("Tarjeta rechazada."));
        JsonObject ana = server.state.findUser("oblemex_ana");
        assertTrue(!ana.has("subscription"));

        // Edits the card object the server keeps in the seed, so the retry on the same screen
        // meets a chargeable card.
        cards().get(0).getAsJsonObject().addProperty("chargeable", true);
        cards.findViewById(R.id.btn_pay).performClick();
        // Here, the card screen finishing is the sign of a successful payment.
        idleUntil(cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertEquals(1, ana.get("subscription").getAsInt());

        // Activities built separately by Robolectric do not pass results to each other, so the
        // card screen's result is delivered to the checkout by hand with the original intent.
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
