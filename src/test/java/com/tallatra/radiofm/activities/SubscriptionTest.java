/*
 * Checks the PrimeActivity coin tab against a billing service that the Robolectric application
 * returns for any bind to the store app's billing intent. Each test opens the screen with the
 * inherited openCoinTab. The tests cover how the title, trial group and button follow the saved
 * ads flag, that choosing a plan leaves the user unpaid, the restore toast, and the privacy link.
 * The method set up before each test registers the binder, and its proxy records every method name
 * in asked, which startingAPlanEndsUnpaidHere reads afterwards.
 */
package com.tallatra.radiofm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.utilities.SharePreference;
import com.android.vending.billing.IInAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class SubscriptionTest extends AppTest {

    /**
     * Names of the billing methods called on the proxy, in call order and with repeats. JUnit
     * builds a new test instance for each test, so the list starts empty every time.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * A device stand-in for the store app's billing service: billing is unavailable and nothing is
     * owned. It notes what the billing library asked.
     */
    @Before
    public void storeWithoutBilling() {
        // A dynamic proxy implements the AIDL interface directly, and each call is logged before
        // it is answered.
        Object service = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
            asked.add(method.getName());
            // Only isBillingSupported gets the code 3; every other method falls through to the
            // defaults below.
            if (method.getName().equals("isBillingSupported")) {
                return 3;
            }
            // Other calls get a neutral answer chosen by return type: an empty Bundle, 0 for int,
            // and null otherwise, which void methods ignore.
            return method.getReturnType() == Bundle.class ? new Bundle() : method.getReturnType() == int.class ? 0 : null;
        });
        // queryLocalInterface hands back the proxy, so the AIDL Stub.asInterface call returns it
        // as is instead of wrapping the binder.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) service;
            }
        };
        // The action and the package must both match the intent the billing code binds with, or
        // the shadow application will not deliver this binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), binder);
    }

    private static String title(PrimeActivity prime) {
        return ((TextView) prime.findViewById(R.id.txt_Title)).getText().toString();
    }

    @Test
    public void theScreenFollowsTheSubscription() {
        PrimeActivity prime = openCoinTab();
        assertEquals(prime.getString(R.string.start_your_free_n_trail), title(prime));
        assertTrue(prime.findViewById(R.id.rd_trail_group).isShown());
        assertTrue(prime.findViewById(R.id.btn_start_listening).isEnabled());

        // The flag is written after the first screen has read it, so a second screen is opened to
        // see the subscribed state.
        new SharePreference(prime).setAds(true);
        PrimeActivity subscribed = openCoinTab();
        assertEquals(prime.getString(R.string.you_already_purchased), title(subscribed));
        assertFalse(subscribed.findViewById(R.id.rd_trail_group).isShown());
        assertFalse(subscribed.findViewById(R.id.btn_start_listening).isEnabled());
        // performClick skips the enabled check that touch handling makes, so the listener still
        // runs and shows the already-purchased toast.
        subscribed.findViewById(R.id.btn_start_listening).performClick();
        assertEquals(prime.getString(R.string.you_already_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startingAPlanEndsUnpaidHere() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.btn_start_listening).performClick();
        ((RadioButton) prime.findViewById(R.id.rd_yearly_free_trail)).setChecked(true);
        prime.findViewById(R.id.btn_start_listening).performClick();
        // The assertions come after idle() so that work queued by the click can run first.
        idle();
        // Billing was queried, yet the ads flag stays false and the title still offers the trial.
        assertTrue(asked.contains("isBillingSupported"));
        assertFalse(new SharePreference(prime).isAds());
        assertEquals(prime.getString(R.string.start_your_free_n_trail), title(prime));
    }

    @Test
    public void restoreWithNoSubscriptionSaysSo() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.btn_restore).performClick();
        assertEquals(prime.getString(R.string.restaure_subscribe_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTermsLinkOpensThePrivacyPolicy() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.row_website).performClick();
        // The privacy row is expected to start an ACTION_VIEW intent for the policy URL string.
        Intent intent = shadowOf(prime).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(prime.getString(R.string.privacy_policy_url), intent.getDataString());
    }
}
