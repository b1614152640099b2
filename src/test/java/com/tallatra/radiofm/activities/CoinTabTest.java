/*
 * Tests the Coin tab (PrimeActivity) and the ad-hiding tiers (CoinActivity) against the guest user
 * kept in the database. openCoinTab starts the main activity, taps the Coin tab and builds
 * PrimeActivity from the started intent; the guest begins with 10 coins. Each coin change is
 * checked both on screen and through DBHelper, which shows the value was saved and not only
 * displayed. The purchase test calls the billing manager's update callback directly to play back
 * the store's reply.
 */
package com.tallatra.radiofm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.billing.BillingManager;
import com.tallatra.radiofm.fragments.FragmentPoint;
import com.tallatra.radiofm.myDb.entity.UserModel;
import com.tallatra.radiofm.myDb.helper.DBHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CoinTabTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UserModel user(android.content.Context context) {
        // Fetches the stored user whose id is the user_id string resource, so the tests read the
        // saved coins rather than the screen.
        return DBHelper.getI(context).getUserById(context.getString(R.string.user_id));
    }

    @Test
    public void theCoinTabCreatesTheGuestWithTenCoins() {
        PrimeActivity prime = openCoinTab();
        assertEquals("Hi! guest", text(prime, R.id.tvUserId));
        assertEquals("10", text(prime, R.id.tvCoins));
        assertEquals(10, user(prime).coins);
    }

    @Test
    public void shareSendsTheAppAndAddsTenCoinsEachTime() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.llshare).performClick();
        Intent share = shadowOf(prime).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.tallatra.radiofm"));
        assertEquals("20", text(prime, R.id.tvCoins));
        // The looper must run between taps or the second click would be ignored; each share then
        // adds 10, taking the count from 10 to 20 to 30.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        prime.findViewById(R.id.llshare).performClick();
        assertEquals("30", text(prime, R.id.tvCoins));
    }

    @Test
    public void theBonusPopupAddsTheChosenCoins() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.llpopup).performClick();
        android.app.Dialog bonus = ShadowDialog.getLatestDialog();
        ((ViewGroup) bonus.findViewById(R.id.llCoins)).getChildAt(2).performClick();
        bonus.findViewById(R.id.btnClaim).performClick();
        // Claiming closes the dialog and saves the new total.
        assertFalse(bonus.isShowing());
        assertEquals("30", text(prime, R.id.tvCoins));
        assertEquals(30, user(prime).coins);
    }

    @Test
    public void aCoinPackAddsItsCoinsOnlyWhenPaidAndOnce() throws Exception {
        PrimeActivity prime = openCoinTab();
        // Tapping a pack only starts the purchase flow, so there are no coins and no dialog until
        // the store answers.
        prime.findViewById(R.id.top_120).performClick();
        idle();
        assertEquals(10, user(prime).coins);
        assertNull(ShadowDialog.getLatestDialog());

        // the store's answer for a completed sale, given by the test
        FragmentPoint point = (FragmentPoint) prime.getSupportFragmentManager().findFragmentById(R.id.main_content);
        Field manager = FragmentPoint.class.getDeclaredField("mBillingManager");
        manager.setAccessible(true);
        // The callback credits an OK purchase of product users_120, giving 10 + 120 = 130.
        List<Purchase> sold = List.of(new Purchase("{\"productId\":\"users_120\"}", "signature"));
        ((BillingManager) manager.get(point)).onPurchasesUpdated(BillingClient.BillingResponse.OK, sold);
        assertEquals(130, user(prime).coins);
        assertEquals("130", text(prime, R.id.tvCoins));
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) thanks.findViewById(android.R.id.message)).getText().toString().equals(prime.getString(R.string.thankyou_message)));

        // The same purchase delivered again must not be credited twice, so the total stays at 130.
        prime.findViewById(R.id.top_120).performClick();
        ((BillingManager) manager.get(point)).onPurchasesUpdated(BillingClient.BillingResponse.OK, sold);
        assertEquals(130, user(prime).coins);
    }

    @Test
    public void coinsHideAdsForTheTiersSpanWhenTheyAreEnough() {
        PrimeActivity prime = openCoinTab();
        // llSignin opens CoinActivity; the test builds the activity from that intent later, after
        // raising the guest's coins.
        prime.findViewById(R.id.llSignin).performClick();
        Intent intent = shadowOf(prime).getNextStartedActivity();
        assertEquals(CoinActivity.class.getName(), intent.getComponent().getClassName());
        UserModel guest = user(prime);
        // The coins are saved before CoinActivity is built, so the tier screen starts from 4500.
        guest.coins = 4500;
        DBHelper.getI(prime).updateUserSession(guest);

        CoinActivity coins = Robolectric.buildActivity(CoinActivity.class, intent).setup().get();
        RecyclerView tiers = coins.findViewById(R.id.rvAds);
        assertEquals(6, tiers.getAdapter().getItemCount());
        coins.findViewById(R.id.tvTest).performClick();
        // Before any tier is bought, the test button reports that ads are shown.
        assertEquals("Show ads..", ShadowToast.getTextOfLatestToast());

        long before = System.currentTimeMillis();
        // The sixth tier costs 4000 coins here, leaving 4500 − 4000 = 500, and sets the end time
        // about 2,628,000,000 ms (730 hours) from now.
        tiers.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tvGet).performClick();
        assertEquals(500, user(coins).coins);
        assertEquals("500 Coins", text(coins, R.id.tvCoins));
        long span = user(coins).endTime.getTime() - before;
        // The span is measured from before the tap, with five seconds allowed for the test's own
        // run time.
        assertTrue(span >= 2628000000L && span < 2628000000L + 5000);
        coins.findViewById(R.id.tvTest).performClick();
        assertEquals("Hide ads..", ShadowToast.getTextOfLatestToast());

        Date end = user(coins).endTime;
        tiers.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvGet).performClick();
        // The fourth tier costs more than the 500 coins left, so it is refused and neither the
        // coins nor the end time change.
        assertEquals("Insuffiecient coins..", ShadowToast.getTextOfLatestToast());
        assertEquals(500, user(coins).coins);
        assertEquals(end, user(coins).endTime);
    }

    @Test
    public void rewardVideoAndOfferwallChangeNothingHere() {
        PrimeActivity prime = openCoinTab();
        prime.findViewById(R.id.llRewardVdo).performClick();
        // One second passes between the taps so the second click is not debounced away.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        prime.findViewById(R.id.llOfferwall).performClick();
        idle();
        assertEquals("10", text(prime, R.id.tvCoins));
        assertFalse(prime.isFinishing());
        assertNull(shadowOf(prime).getNextStartedActivity());
    }
}
