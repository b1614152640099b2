/*
 * Drives one ExoPlayer, kept in Constant.simpleExoPlayer, from intent actions delivered to
 * onStartCommand: play, toggle, next, previous and stop. play reads the static station, which
 * initialize sets; if it was never set, playing does nothing. URLs ending in .m3u or .pls are
 * resolved on a background thread. startPlayer then loads the resulting stream and puts the
 * service in the foreground with a notification. Player events go to the static context when it is
 * a MainActivity, which updates buffering, play/pause and the song title.
 */
package com.tallatra.radiofm.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.services.parser.ParserM3UToURL;
import com.tallatra.radiofm.utils.Constant;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

/**
 * Plays the chosen station with ExoPlayer. The station and the screen to tell are shared state
 * that the activity and the adapters reach statically; Android runs the service for the actions.
 */
public class RadioPlayerService extends Service {

    /**
     * An intent's action picks the branch in onStartCommand. Any other or missing action matches
     * nothing and only returns START_NOT_STICKY.
     */
    private static final String ACTION_PLAY = "com.tallatra.radiofm.action.PLAY";
    private static final String ACTION_TOGGLE = "com.tallatra.radiofm.action.TOGGLE_PLAYPAUSE";
    private static final String ACTION_NEXT = "com.tallatra.radiofm.action.NEXT";
    private static final String ACTION_PREVIOUS = "com.tallatra.radiofm.action.PREVIOUS";
    private static final String ACTION_STOP = "com.tallatra.radiofm.action.STOP";
    private static final String CHANNEL_ID = "radio_player";
    /**
     * Every startForeground call uses this one id, so each new station replaces the notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 101;

    /**
     * Static, so createInstance, getInstance and the running service see the same context and
     * station, whichever object a call lands on.
     */
    private static RadioPlayerService instance;
    private static Context context;
    private static ItemRadio station;

    /**
     * Runs startPlayer back on the main thread after a playlist has been parsed on a worker
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static RadioPlayerService createInstance() {
        if (instance == null) {
            instance = new RadioPlayerService();
        }
        return instance;
    }

    public static RadioPlayerService getInstance() {
        return instance;
    }

    public static void initNewContext(Context newContext) {
        context = newContext;
    }

    /**
     * Although it is an instance method, it writes the static fields. The station therefore
     * reaches every instance, and the next PLAY action plays it.
     */
    public void initialize(Context newContext, ItemRadio itemRadio) {
        context = newContext;
        station = itemRadio;
    }

    public ItemRadio getPlayingRadioStation() {
        return station;
    }

    /**
     * Reports the intent to play, not audible output: playWhenReady is already true while the
     * stream is still buffering.
     */
    public boolean isPlaying() {
        return Constant.simpleExoPlayer != null && Constant.simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play(station);
        } else if (ACTION_TOGGLE.equals(action)) {
            // With no player yet (never started, or released by stop or an unreadable playlist),
            // toggle starts the current station instead of flipping a flag.
            if (Constant.simpleExoPlayer == null) {
                play(station);
            } else {
                Constant.simpleExoPlayer.setPlayWhenReady(!Constant.simpleExoPlayer.getPlayWhenReady());
                // Reads isPlaying back after the change, so the UI shows the player's actual flag.
                changePlayPause(isPlaying());
            }
        } else if ((ACTION_NEXT.equals(action) || ACTION_PREVIOUS.equals(action)) && Constant.item_radio.size() > 0) {
            int size = Constant.item_radio.size();
            // Steps one place with wraparound. Previous adds size - 1 instead of subtracting 1, so
            // the sum never goes negative. With 5 stations, previous from 0 gives (0 + 4) % 5 = 4,
            // and next from 4 gives (4 + 1) % 5 = 0.
            Constant.position = (Constant.position + (ACTION_NEXT.equals(action) ? 1 : size - 1)) % size;
            // Keeps the current context and swaps in the neighbouring station, which play then
            // reads back from the static field.
            createInstance().initialize(context, Constant.item_radio.get(Constant.position));
            play(station);
        } else if (ACTION_STOP.equals(action)) {
            // Releasing nulls the shared player, so a later toggle builds a new one. The UI is
            // then marked stopped and the notification dropped before the service ends itself.
            releasePlayer();
            changePlayPause(false);
            stopForeground(true);
            stopSelf();
        }
        // If the system kills the service, it is not recreated until another intent arrives.
        return START_NOT_STICKY;
    }

    private void play(ItemRadio itemRadio) {
        // Returns silently when no station was ever set.
        if (itemRadio == null) {
            return;
        }
        MainActivity activity = activity();
        if (activity != null) {
            activity.setBuffer(true);
            activity.changeText(itemRadio);
        }
        String url = itemRadio.getRadio_url();
        // Tests the lower-cased URL, so ".M3U" counts too. Anything else, including an address
        // ending in .m3u8, is played directly.
        String extension = url.toLowerCase().endsWith(".m3u") ? "m3u" : url.toLowerCase().endsWith(".pls") ? "pls" : null;
        if (extension == null) {
            startPlayer(itemRadio, url);
        } else {
            // the playlist is read off the main thread; its stream then plays on it
            new Thread(() -> {
                String stream = ParserM3UToURL.parse(url, extension);
                // Posting back keeps every player call on the main thread, where startPlayer
                // builds the player. The parsed stream may be null, which startPlayer handles.
                handler.post(() -> startPlayer(itemRadio, stream));
            }).start();
        }
    }

    private void startPlayer(ItemRadio itemRadio, String url) {
        // A playlist can finish parsing after the user has picked another station. Comparing by
        // reference drops such stale results, so only the latest station starts.
        if (itemRadio != station) {
            return;
        }
        if (url == null) {
            // the last station's stream goes, so that Play reads this station's playlist again
            releasePlayer();
            MainActivity activity = activity();
            if (activity != null) {
                activity.setBuffer(false);
            }
            changePlayPause(false);
            return;
        }
        // The player is built once and reused for later stations. The listener is added only when
        // it is built, so it is never attached twice.
        if (Constant.simpleExoPlayer == null) {
            Constant.simpleExoPlayer = new SimpleExoPlayer.Builder(getApplicationContext()).build();
            Constant.simpleExoPlayer.addListener(new PlayerListener());
        }
        // setMediaItem replaces whatever was loaded before, so switching stations reuses the same
        // player.
        Constant.simpleExoPlayer.setMediaItem(MediaItem.fromUri(url.trim()));
        Constant.simpleExoPlayer.prepare();
        Constant.simpleExoPlayer.setPlayWhenReady(true);
        // Called on each start, so the notification shows the new station's name and category.
        startForeground(NOTIFICATION_ID, notification(itemRadio));
    }

    /**
     * Nulling the shared field makes toggle and startPlayer treat the player as absent and build a
     * fresh one.
     */
    private void releasePlayer() {
        if (Constant.simpleExoPlayer != null) {
            Constant.simpleExoPlayer.release();
            Constant.simpleExoPlayer = null;
        }
    }

    private android.app.Notification notification(ItemRadio itemRadio) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android O on. Creating one with an existing id does
            // not make a duplicate, so this can run for every notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The Stop action sends an intent back to this service with ACTION_STOP, which ends
        // playback through onStartCommand.
        PendingIntent stop = PendingIntent.getService(this, 0, new Intent(this, RadioPlayerService.class).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white)
                .setContentTitle(itemRadio.getRadio_name())
                .setContentText(itemRadio.getCategory_name())
                .setContentIntent(open)
                .addAction(R.drawable.ic_pause_white, getString(R.string.stop), stop)
                .setOngoing(true)
                .build();
    }

    private static MainActivity activity() {
        // Only a MainActivity context gets UI updates; with any other context, or none, every UI
        // call is skipped.
        return context instanceof MainActivity ? (MainActivity) context : null;
    }

    private void changePlayPause(boolean playing) {
        MainActivity activity = activity();
        if (activity != null) {
            activity.changePlayPause(playing);
        }
    }

    private class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            MainActivity activity = activity();
            if (activity == null) {
                return;
            }
            // Shows the buffering indicator while buffering and clears it on every other state.
            activity.setBuffer(state == Player.STATE_BUFFERING);
            if (state == Player.STATE_READY) {
                changePlayPause(isPlaying());
                // The seek bar is updated only when the station has a non-null duration.
                if (station != null && station.getDuration() != null) {
                    activity.seekBarUpdate();
                }
            } else if (state == Player.STATE_ENDED) {
                // STATE_ENDED sets the UI back to not playing.
                changePlayPause(false);
            }
        }

        @Override
        public void onPlayerError(@NonNull ExoPlaybackException error) {
            // The player object is kept after an error, so a later toggle flips playWhenReady on
            // it instead of building a new one.
            MainActivity activity = activity();
            if (activity != null) {
                activity.setBuffer(false);
            }
            changePlayPause(false);
        }

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            // Each IcyInfo entry with a non-null title updates the song name. ICY is the inline
            // metadata format of Shoutcast/Icecast streams.
            for (int i = 0; i < metadata.length(); i++) {
                if (metadata.get(i) instanceof IcyInfo && ((IcyInfo) metadata.get(i)).title != null && activity() != null) {
                    activity().changeSongName(((IcyInfo) metadata.get(i)).title);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared player when the service is destroyed.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; nothing can bind to it.
        return null;
    }
}
