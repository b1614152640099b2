/*
 * Shows a subscription screen where the user buys or restores a monthly or yearly plan through the
 * anjlab BillingProcessor, and keeps the purchase flag that SharePreference stores (read by isAds,
 * written by setAds) in step with the result. onCreateView reads that flag to set the title, hide
 * or show the offer layout and enable the start button. It then builds and initializes the billing
 * processor, whose handler updates the same views after a purchase. The start and restore buttons
 * turn the checked radio button into a product id for allowToSubscription or allowToRestore, which
 * check the owned subscription's state and auto-renew bit before subscribing or setting the flag.
 * onActivityResult forwards purchase results to the processor, onDetach releases it, and two
 * helpers cover a Firebase sign-in check and writing a subscription record to Firestore.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.PrimeActivity;
import com.tallatra.radiofm.activities.SigninActivity;
import com.tallatra.radiofm.models.UserSubscription;
import com.tallatra.radiofm.utilities.SharePreference;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public class FragmentSubscription extends Fragment {
    View root_view, parent_view;
    SharePreference mSharedPreferencePurchase;
    /**
     * Created in onCreateView and released in onDetach; the click handlers, allowToRestore and
     * allowToSubscription all call through it.
     */
    private BillingProcessor billingProcessor;
    TextView privacy_policy, website;
    private TextView txt_Title;
    Button btn_start_listening;
    private RadioGroup rd_trail_group;
    private LinearLayout layout_not_subscribed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_subscription, null);
        parent_view = getActivity().findViewById(R.id.main_content);
        txt_Title = (TextView) root_view.findViewById(R.id.txt_Title);
        rd_trail_group = (RadioGroup) root_view.findViewById(R.id.rd_trail_group);
        layout_not_subscribed = (LinearLayout) root_view.findViewById(R.id.layout_not_subscribed);
        layout_not_subscribed = (LinearLayout) root_view.findViewById(R.id.layout_not_subscribed);
        btn_start_listening = (Button) root_view.findViewById(R.id.btn_start_listening);
        Button btn_restore = (Button) root_view.findViewById(R.id.btn_restore);

        ButterKnife.bind(this, root_view);

        mSharedPreferencePurchase = new SharePreference(getContext());
        website = (TextView) root_view.findViewById(R.id.row_website);

        // The underline span runs from 0 to the full length, so the whole label reads as a link to
        // the privacy policy URL resource.
        SpannableString content = new SpannableString("Terms of Service and Privacy Policy");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        website.setText(content);
        website.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                startActivity(i);
            }
        });

        // The stored flag alone decides the starting state: when true, the offer layout is hidden,
        // the title says already purchased and the start button is disabled. The purchase callback
        // and a successful restore apply the same three changes.
        boolean isSubscribeData = mSharedPreferencePurchase.isAds();
        layout_not_subscribed.setVisibility(isSubscribeData ? View.GONE : View.VISIBLE);
        txt_Title.setText(getResources().getString(isSubscribeData ? R.string.you_already_purchased : R.string.start_your_free_n_trail));
        btn_start_listening.setEnabled(isSubscribeData ? false : true);

        // The handler's callbacks run after initialize below and reach into the fragment's views
        // and preferences, so they rely on the views built above.
        billingProcessor = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Log.i("TAG", "onProductPurchased: " + productId + " === " + details.purchaseInfo.purchaseData.toString());
                Toast.makeText(getActivity(), "Successfully subscribed for the product " + productId, Toast.LENGTH_LONG).show();
                PurchaseData purchaseData = details.purchaseInfo.purchaseData;
                // The flag is set before the views change, so a later tap on start or restore
                // takes the already-purchased branch even if the screen is rebuilt.
                mSharedPreferencePurchase.setAds(true);
                // The device's ANDROID_ID and the purchase time and token are combined into a
                // UserSubscription record.
                String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                UserSubscription userSubscription = new UserSubscription(androidId, purchaseData.purchaseTime, purchaseData.purchaseToken, purchaseData.purchaseTime);

                layout_not_subscribed.setVisibility(View.GONE);
                txt_Title.setText(getResources().getString(R.string.you_already_purchased));
                btn_start_listening.setEnabled(false);
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.i("TAG", "onPurchaseHistoryRestored: is called");
                // Lists the subscription ids the processor reports as owned once history is
                // restored, for logging only.
                for (String sku : billingProcessor.listOwnedSubscriptions())
                    Log.d("TAG", "Owned Subscription: " + sku);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.i("TAG", "onBillingError: " + errorCode + " == " + error);
                Toast.makeText(getActivity(), "Something went wrong, please try later.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBillingInitialized() {
                // Logs the subscription state of both product ids back to back as two booleans,
                // for example "truefalse" when only the monthly plan is active.
                Log.i("TAG", "onBillingInitialized: is called " + billingProcessor.isSubscribed("users_month") + billingProcessor.isSubscribed("users_years"));

            }
        });

        billingProcessor.initialize();


        // Returning false leaves the event unconsumed, so the click listener below still fires;
        // one color shows while pressed or dragged, another on release or cancel.
        btn_start_listening.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    view.setBackgroundColor(Color.parseColor("#FF8C00"));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundColor(Color.parseColor("#FF4500"));
                }
                return false;
            }
        });
        btn_start_listening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-set flag short-circuits the purchase. Otherwise the checked radio
                // button picks the product id; with nothing checked the id is -1, no case matches,
                // and the tap does nothing.
                if (mSharedPreferencePurchase.isAds()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.you_already_purchased), Toast.LENGTH_LONG).show();
                } else {
                    switch (rd_trail_group.getCheckedRadioButtonId()) {
                        case R.id.rd_monthly_free_trail:
                            allowToSubscription("users_month");
                            break;
                        case R.id.rd_yearly_free_trail:
                            allowToSubscription("users_years");
                            break;
                    }
                }
            }
        });
        btn_restore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    view.setBackgroundColor(Color.parseColor("#FF8C00"));
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundColor(Color.parseColor("#FF4500"));
                }
                return false;
            }
        });
        btn_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag check and radio mapping as the start button, but it leads to
                // allowToRestore instead of a new purchase.
                if (mSharedPreferencePurchase.isAds()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.you_already_purchased), Toast.LENGTH_LONG).show();
                } else {
                    switch (rd_trail_group.getCheckedRadioButtonId()) {
                        case R.id.rd_monthly_free_trail:
                            allowToRestore("users_month");

                            break;
                        case R.id.rd_yearly_free_trail:
                            allowToRestore("users_years");
                            break;
                    }
                }
            }
        });
        return root_view;
    }

    /**
     * Restores the stored flag from a subscription the processor already lists as owned. It reads
     * the cached list without reloading it from Google, unlike allowToSubscription. If the product
     * is not owned it only shows a toast and leaves the flag unchanged.
     */
    private void allowToRestore(String productId) {
        if (billingProcessor.listOwnedSubscriptions().contains(productId)) {
            TransactionDetails subscriptionTransactionDetails = billingProcessor.getSubscriptionTransactionDetails(productId);
            PurchaseData purchaseData = subscriptionTransactionDetails.purchaseInfo.purchaseData;
            // A purchase counts as active only when its state is neither Canceled nor
            // SubscriptionExpired and it is still auto-renewing; any other owned purchase clears
            // the flag.
            if (!purchaseData.purchaseState.equals(PurchaseState.Canceled) && !purchaseData.purchaseState.equals(PurchaseState.SubscriptionExpired)) {
                if (purchaseData.autoRenewing) {
                    mSharedPreferencePurchase.setAds(true);
                    layout_not_subscribed.setVisibility(View.GONE);
                    txt_Title.setText(getResources().getString(R.string.you_already_purchased));
                    btn_start_listening.setEnabled(false);
                } else {
                    mSharedPreferencePurchase.setAds(false);
                }
            } else {
                mSharedPreferencePurchase.setAds(false);
            }
            ((PrimeActivity) getActivity()).loadcBannerAd();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.restaure_subscribe_1), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a purchase unless an active, auto-renewing subscription to productId already exists.
     * The whole method is skipped when subscription updates are not supported.
     */
    private void allowToSubscription(String productId) {
        if (billingProcessor.isSubscriptionUpdateSupported()) {
            // Refreshes the owned list from Google before it is read below; the boolean result is
            // only logged.
            boolean loaded = billingProcessor.loadOwnedPurchasesFromGoogle();
            Log.i("TAG", "onClick: " + loaded);
            if (billingProcessor.listOwnedSubscriptions().contains(productId)) {
                TransactionDetails subscriptionTransactionDetails = billingProcessor.getSubscriptionTransactionDetails(productId);
                PurchaseData purchaseData = subscriptionTransactionDetails.purchaseInfo.purchaseData;
                if (!purchaseData.purchaseState.equals(PurchaseState.Canceled) && !purchaseData.purchaseState.equals(PurchaseState.SubscriptionExpired)) {
                    // An active but non-renewing subscription clears the flag and opens the
                    // purchase flow again; an auto-renewing one only shows the already-purchased
                    // toast.
                    if (!purchaseData.autoRenewing) {
                        mSharedPreferencePurchase.setAds(false);
                        billingProcessor.subscribe(getActivity(), productId);
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.you_already_purchased), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A canceled or expired subscription clears the flag and is bought again, the
                    // same as having none.
                    mSharedPreferencePurchase.setAds(false);
                    billingProcessor.subscribe(getActivity(), productId);
                }
            } else {
                // No owned subscription for this id, so the purchase flow opens directly.
                billingProcessor.subscribe(getActivity(), productId);
            }
        }
    }

    @Override
    public void onDetach() {
        // The null check covers a detach before onCreateView has built the processor.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDetach();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // The billing processor gets the result first; only results it does not handle are logged
        // and passed to the superclass.
        if (billingProcessor != null && !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            Log.i("TAG", "onActivityResult: " + requestCode + " === " + data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires a signed-in Firebase user before offering a subscription. A signed-in user goes
     * through the same flag check and radio mapping as the start button; otherwise SigninActivity
     * is opened.
     */
    private void setupFirebaseAuth() {
        Log.d("TAG", "setupFirebaseAuth: started.");
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            // User is signed in
            Log.d("TAG", "onAuthStateChanged:signed_in:" + mAuth.getCurrentUser().getUid());
            if (mSharedPreferencePurchase.isAds()) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.you_already_purchased), Toast.LENGTH_LONG).show();
            } else {
                switch (rd_trail_group.getCheckedRadioButtonId()) {
                    case R.id.rd_monthly_free_trail:
                        allowToSubscription("users_month");
                        break;
                    case R.id.rd_yearly_free_trail:
                        allowToSubscription("users_years");
                        break;
                }
            }

        } else {
            // User is signed out
            Log.d("TAG", "onAuthStateChanged:signed_out");
            startActivity(new Intent(getActivity(), SigninActivity.class));
        }
    }

    private void createDbOnFireStore(UserSubscription userSubscription) {

        try {
            FirebaseFirestore mDb = FirebaseFirestore.getInstance();

            DocumentReference newUserRef = mDb.collection("userDetails")
                    .document();

            userSubscription.setUniqueId(newUserRef.getId());
            FirebaseAuth mAuth;
            mAuth = FirebaseAuth.getInstance();
            userSubscription.setUser_id(mAuth.getUid());
            // The write is asynchronous; its success or failure is reported by toast when the task
            // completes, not by the surrounding try.
            newUserRef.set(userSubscription).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.i("TAG", "onComplete: " + task.isSuccessful());

                    if (task.isSuccessful()) {
                        Toast.makeText(getActivity(), "Data added", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Failed to add data", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the write land here; they are
            // printed and the caller is not told.
            e.printStackTrace();

        }
    }
}
