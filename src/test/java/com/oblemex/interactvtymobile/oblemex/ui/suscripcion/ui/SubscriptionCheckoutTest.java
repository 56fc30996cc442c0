/*
 * Checks the first screen of a subscription platform: the app starts on the checkout, which shows
 * the login form while the session is the demo user. Logging in replaces the form with the plan
 * list for the default country. Choosing another country in the spinner reloads the plans. Tapping
 * a plan starts the card screen with the plan, the user id and the platform as extras.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import static com.oblemex.interactvtymobile.oblemex.ui.login.view.SignUpActivityTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragment;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscription checkout that a subscription platform starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckoutTest extends AppTestCase {

    @Override
    protected String platformName() {
        return "subscriptions";
    }

    @Test
    public void loginFirstThenThePlansOfTheCountry() {
        Intent checkout = startApp();
        assertEquals(SubscriptionCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        SubscriptionCheckoutActivity activity = Robolectric.buildActivity(SubscriptionCheckoutActivity.class, checkout).setup().get();
        // The login form is the fragment placed in the checkout's content frame.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        assertTrue(Utils.isDemoUser());

        ((EditText) activity.findViewById(R.id.edit_username)).setText("ana");
        ((EditText) activity.findViewById(R.id.edit_pass)).setText("ana12345");
        activity.findViewById(R.id.btn_login).performClick();
        // The plans for the first listed country load once login succeeds, and the session stops
        // being the demo one.
        RecyclerView plans = waitForPlans(activity, 2);
        assertFalse(Utils.isDemoUser());
        assertEquals("Mensual", planName(plans, 0));
        assertEquals("Anual", planName(plans, 1));

        // Picking the second country reloads the list down to one plan; the same RecyclerView is
        // read again afterwards.
        select(activity.findViewById(R.id.spinner), 1);
        waitForPlans(activity, 1);
        assertEquals("Mensal", planName(plans, 0));

        plans.getChildAt(0).performClick();
        Intent pay = nextStarted(activity);
        assertEquals(SelectCreditCardActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, ((Subscription) pay.getSerializableExtra("subscription")).getId());
        // getIntExtra defaults to 0, so a missing user id also fails; 2 is the user number the
        // payment test saves its card under.
        assertEquals(2, pay.getIntExtra("id", 0));
        assertEquals("oblemex", ((Platform) pay.getSerializableExtra("oblemex")).getName());
    }

    /**
     * Waits for the list view, then for both the adapter count and the laid-out rows to equal
     * count, since the adapter can change before its rows are laid out.
     */
    private static RecyclerView waitForPlans(SubscriptionCheckoutActivity activity, int count) {
        idleUntil(() -> activity.findViewById(R.id.recyclerSubscriptions) != null);
        RecyclerView plans = activity.findViewById(R.id.recyclerSubscriptions);
        idleUntil(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == count && plans.getChildCount() == count);
        return plans;
    }

    /**
     * Reads the name shown in an already laid-out row; a position past the last row gives null and
     * fails.
     */
    private static String planName(RecyclerView plans, int position) {
        return ((TextView) plans.getChildAt(position).findViewById(R.id.txt_subscription_name)).getText().toString();
    }
}
