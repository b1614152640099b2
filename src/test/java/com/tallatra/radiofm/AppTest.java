package com.tallatra.radiofm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.activities.PrimeActivity;
import com.tallatra.radiofm.myDb.database.MyDataBase;
import com.tallatra.radiofm.services.RadioPlayerService;
import com.tallatra.radiofm.utils.Constant;

import com.balysv.materialripple.MaterialRippleLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.RadioApiServer;

/**
 * Helpers for the tests that run the app: the stand-in API server on a free loopback port, the
 * start of MainActivity, and waiting for what the app loads.
 */
public abstract class AppTest {

    protected static RadioApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RadioApiServer.start(0, RadioApiServer.DATA_FILE);
        System.setProperty(MyApplication.API_BASE_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app keeps its player state and its Room database in static fields, which outlive a test. */
    @Before
    public void resetStaticState() throws Exception {
        Constant.item_radio.clear();
        Constant.position = 0;
        Constant.radio_type = true;
        Constant.is_playing = false;
        Constant.metadata = null;
        Constant.simpleExoPlayer = null;
        playerService = null;
        for (String field : new String[]{"instance", "context", "station"}) {
            Field f = RadioPlayerService.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        // the user has granted what the app asks for at start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Field database = MyDataBase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // ButterKnife takes clicks again once the main looper ran after the last one
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    protected static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the sliding animations of view (panel, drawer) run to their end. */
    protected static void settle(View view) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Runs the main looper and its clock until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static ServiceController<RadioPlayerService> playerService;

    /**
     * Runs the player service for the intents the app started and stopped, as Android would
     * (ActivityManager lists it while it runs), and lets the main looper and its clock go on.
     */
    protected static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (playerService == null) {
                playerService = Robolectric.buildService(RadioPlayerService.class).create();
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, RadioPlayerService.class);
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
            }
            playerService.withIntent(intent).startCommand(0, 1);
        }
        if (playerService != null && (shadowOf(app).getNextStoppedService() != null || shadowOf(playerService.get()).isStoppedBySelf())) {
            playerService.destroy();
            playerService = null;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the services and the main looper until the condition holds, for at most ten seconds. */
    protected static void playUntil(BooleanSupplier condition) {
        waitFor(() -> {
            runServices();
            return condition.getAsBoolean();
        });
    }

    /** The screen in the main screen's fragment container. */
    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the category at position of the categories tab. */
    protected static Fragment openCategory(MainActivity activity, int position) {
        RecyclerView categories = shown(activity).getView().findViewById(R.id.recyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return shown(activity);
    }

    /** Opens the Coin tab from the main screen. */
    protected static PrimeActivity openCoinTab() {
        MainActivity main = startMain();
        main.findViewById(R.id.llCoin).performClick();
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return prime;
    }

    /** The next view intent the activity started. */
    protected static Intent nextView(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** The drawable resource an image view shows. */
    protected static int drawable(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row at position of a list whose rows are wrapped in a ripple layout. */
    protected static void tapRow(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        (row instanceof MaterialRippleLayout ? ((MaterialRippleLayout) row).getChildView() : row).performClick();
        idle();
    }

    /** The texts of the shown text views under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
