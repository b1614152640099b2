/*
 * Plays stations end to end under Robolectric. MainActivity's collapsed bar and expanded player
 * drive RadioPlayerService and the ExoPlayer held in the static Constant.simpleExoPlayer,
 * streaming a WAV file from the local RadioApiServer through a pass-through raw-audio decoder that
 * is registered before each test. Tests reach playback through playFirstPopStation or tapRow, then
 * poll with playUntil until the player and the views agree. The tests cover play and pause, next
 * and previous with wraparound, playlist stations, a failed playlist read and re-read, favourite,
 * share, volume, the sleep timer's alarm, and the exit dialog.
 */
package com.tallatra.radiofm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.DatabaseHandler;
import com.tallatra.radiofm.utils.SharedPref;

import apiserver.RadioApiServer;
import es.claucookie.miniequalizerlibrary.EqualizerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class PlayerTest extends AppTest {

    /**
     * Codec name used both in the codec list and for the decoder behaviour.
     */
    private static final String RAW_DECODER = "c2.android.raw.decoder";

    /** The device's PCM decoder, which Robolectric lacks: it hands the samples on as they are. */
    @Before
    public void addDecoder() {
        // The capability advertises audio/raw at 8000 Hz mono, so codec selection can find a
        // decoder for raw PCM.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(RAW_DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .build())
                .build());
        // The codec copies each input buffer to its output unchanged, with input and output
        // buffers of 64000 bytes.
        ShadowMediaCodec.addDecoder(RAW_DECODER, new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> out.put(in)));
    }

    /**
     * The player got ready and plays, and the screen says so (the collapsed and the expanded
     * button show pause, the equalizer moves).
     */
    private static boolean playing(MainActivity activity) {
        // Checking the player for null first keeps the poll from failing before a player exists.
        // All four parts must hold, so a poll on this waits for both the player and the views.
        return Constant.simpleExoPlayer != null && Constant.simpleExoPlayer.getPlayWhenReady()
                && drawable(activity.findViewById(R.id.img_player_play)) == R.drawable.ic_pause_white
                && drawable(activity.findViewById(R.id.fab_play)) == R.drawable.ic_pause_white
                && ((EqualizerView) activity.findViewById(R.id.equalizer_view)).isAnimating();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Pop category's stations, once they show. */
    private static RecyclerView stations(MainActivity activity) {
        // Category 0 is Pop; the wait ensures rows exist before a test taps one.
        RecyclerView stations = openCategory(activity, 0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> stations.getChildCount() > 0);
        return stations;
    }

    private static MainActivity playFirstPopStation() {
        MainActivity activity = startMain();
        tapRow(stations(activity), 0, R.id.ripple);
        playUntil(() -> playing(activity));
        return activity;
    }

    private static String stream() {
        // The URI of the current media item shows which stream the player actually resolved.
        return Constant.simpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void tappingAStationPlaysItShowsItAndAddsItToTheRecentListOnce() {
        MainActivity activity = startMain();
        RecyclerView stations = stations(activity);
        tapRow(stations, 0, R.id.ripple);
        playUntil(() -> playing(activity));
        assertEquals("Pop Hits FM", text(activity, R.id.txt_radio_name));
        assertEquals("Pop Hits FM", text(activity, R.id.txt_radio_name_expand));
        // The first Pop station's stream resolves to the local server's tone file.
        assertEquals("http://127.0.0.1:" + server.port() + "/stream/tone.wav", stream());

        // Tapping the same row again keeps the recent list at one entry.
        tapRow(stations, 0, R.id.ripple);
        assertEquals(1, new DatabaseHandler(activity).getAllLatestData().size());
    }

    @Test
    public void playPauseTogglesTheSameStationFromBothButtons() {
        MainActivity activity = playFirstPopStation();
        // The collapsed button pauses, and the expanded fab resumes the same station.
        activity.findViewById(R.id.img_player_play).performClick();
        playUntil(() -> !Constant.simpleExoPlayer.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_arrow_white, drawable(activity.findViewById(R.id.fab_play)));
        assertFalse(((EqualizerView) activity.findViewById(R.id.equalizer_view)).isAnimating());

        activity.findViewById(R.id.fab_play).performClick();
        playUntil(() -> playing(activity));
        assertEquals("Pop Hits FM", RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_name());
    }

    @Test
    public void playWithNoStationOrOfflineSaysSo() {
        MainActivity activity = startMain();
        // With no station chosen, play toasts no_radio_selected. Going offline makes the other
        // button toast internet_not_connected, and no service instance is ever created.
        activity.findViewById(R.id.img_player_play).performClick();
        assertEquals(activity.getString(R.string.no_radio_selected), ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.fab_play).performClick();
        assertEquals(activity.getString(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(RadioPlayerService.getInstance());
    }

    @Test
    public void nextAndPreviousPlayTheNeighboursOfTheList() {
        MainActivity activity = playFirstPopStation();
        // Starting at index 0 (Pop Hits FM): next gives Top Forty Radio at index 1, and the
        // expanded next gives Dance Wave at index 2.
        activity.findViewById(R.id.img_player_next).performClick();
        playUntil(() -> playing(activity) && text(activity, R.id.txt_radio_name).equals("Top Forty Radio"));
        activity.findViewById(R.id.img_next_expand).performClick();
        playUntil(() -> playing(activity) && text(activity, R.id.txt_radio_name).equals("Dance Wave"));
        activity.findViewById(R.id.img_previous_expand).performClick();
        playUntil(() -> playing(activity) && text(activity, R.id.txt_radio_name).equals("Top Forty Radio"));
        // Two steps back from index 1 reach Pop Hits FM at index 0 and then wrap to index 3, Pop
        // Classics, the last of four stations, which Constant.position records.
        activity.findViewById(R.id.img_player_previous).performClick();
        activity.findViewById(R.id.img_player_previous).performClick();
        // before the first comes the last
        playUntil(() -> playing(activity) && text(activity, R.id.txt_radio_name).equals("Pop Classics"));
        assertEquals(3, Constant.position);
    }

    @Test
    public void m3uAndPlsStationsPlayTheStreamTheirPlaylistNames() {
        MainActivity activity = startMain();
        RecyclerView stations = stations(activity);
        String tone = "http://127.0.0.1:" + server.port() + "/stream/tone.wav";
        // Rows 1 and 2 are the playlist stations; each playlist must resolve to the same tone
        // stream.
        tapRow(stations, 1, R.id.ripple);
        playUntil(() -> playing(activity) && Constant.simpleExoPlayer.getCurrentMediaItem() != null);
        assertEquals(tone, stream());

        // The player is released and cleared, so row 2 starts with no existing player.
        Constant.simpleExoPlayer.release();
        Constant.simpleExoPlayer = null;
        tapRow(stations, 2, R.id.ripple);
        playUntil(() -> playing(activity) && Constant.simpleExoPlayer.getCurrentMediaItem() != null);
        assertEquals("Dance Wave", text(activity, R.id.txt_radio_name));
        assertEquals(tone, stream());
    }

    @Test
    public void afterAPlaylistThatCouldNotBeReadPlayReadsItAgainAndPlaysItsStream() throws Exception {
        MainActivity activity = playFirstPopStation();
        // The current item is kept for an identity comparison after the retry.
        MediaItem before = Constant.simpleExoPlayer.getCurrentMediaItem();
        int port = server.port();
        // With the server down, row 1's playlist cannot be read: its name shows, but the play
        // button stays on play.
        server.stop();
        tapRow(activity.findViewById(R.id.recyclerView), 1, R.id.ripple);
        playUntil(() -> text(activity, R.id.txt_radio_name).equals("Top Forty Radio")
                && drawable(activity.findViewById(R.id.img_player_play)) == R.drawable.ic_play_arrow_white);

        server = RadioApiServer.start(port, RadioApiServer.DATA_FILE);
        activity.findViewById(R.id.img_player_play).performClick();
        // both playlists name the same stream, so a new item is what shows the playlist was read again
        playUntil(() -> playing(activity) && Constant.simpleExoPlayer.getCurrentMediaItem() != before);
        assertEquals("Top Forty Radio", RadioPlayerService.getInstance().getPlayingRadioStation().getRadio_name());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheStation() {
        MainActivity activity = playFirstPopStation();
        DatabaseHandler db = new DatabaseHandler(activity);
        activity.findViewById(R.id.img_favorite).performClick();
        assertTrue(db.checkFav("1"));
        // The star icon follows the database: filled after adding, outlined after removing.
        assertEquals(R.drawable.ic_star_white, drawable(activity.findViewById(R.id.img_favorite)));
        activity.findViewById(R.id.img_favorite).performClick();
        assertFalse(db.checkFav("1"));
        assertEquals(R.drawable.ic_star_outline, drawable(activity.findViewById(R.id.img_favorite)));
    }

    @Test
    public void shareSendsTheStationAndTheVolumeSliderSetsTheMusicVolume() {
        MainActivity activity = playFirstPopStation();
        activity.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Other intents can be started first, so they are drained until the ACTION_SEND one.
        while (!Intent.ACTION_SEND.equals(share.getAction())) {
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" - Pop Hits FM\n"));

        activity.findViewById(R.id.img_volume).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((SeekBar) popup.getContentView().findViewById(R.id.seek_bar_volume)).setProgress(3);
        assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theSleepTimerStopsPlaybackWhenItsAlarmFires() throws Exception {
        MainActivity activity = playFirstPopStation();
        SharedPref sharedPref = new SharedPref(activity);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        activity.findViewById(R.id.img_timer).performClick();
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) select.findViewById(R.id.frameLayout)).getChildAt(0)).setProgress(90);
        long before = System.currentTimeMillis();
        select.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sharedPref.getIsSleepTimeOn());
        long delay = sharedPref.getSleepTime() - before;
        assertTrue(delay >= 90 * 60000 && delay < 90 * 60000 + 5000);
        assertEquals(sharedPref.getSleepTime(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // with the timer on, the button shows the countdown, whose stop cancels it
        activity.findViewById(R.id.img_timer).performClick();
        AlertDialog countdown = (AlertDialog) ShadowDialog.getLatestDialog();
        // About ninety minutes are left, so the countdown text starts with 01.
        assertTrue(((TextView) countdown.findViewById(R.id.txt_time)).getText().toString().startsWith("01:"));
        countdown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Stopping clears the flag and leaves no scheduled alarm.
        assertFalse(sharedPref.getIsSleepTimeOn());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        activity.findViewById(R.id.img_timer).performClick();
        select = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the select dialog as it is schedules a new alarm, whose PendingIntent is fired
        // by hand.
        select.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        // The fired alarm clears the flag, releases the player to null, and sets the button back
        // to play.
        assertFalse(sharedPref.getIsSleepTimeOn());
        playUntil(() -> Constant.simpleExoPlayer == null);
        assertEquals(R.drawable.ic_play_arrow_white, drawable(activity.findViewById(R.id.img_player_play)));
    }

    @Test
    public void aSleepTimerWhoseTimeHasPassedIsOffAtStart() {
        SharedPref sharedPref = new SharedPref(org.robolectric.RuntimeEnvironment.getApplication());
        // A timer saved as on but ending one second ago.
        sharedPref.setSleepTime(true, System.currentTimeMillis() - 1000, 7);
        MainActivity activity = startMain();
        assertFalse(sharedPref.getIsSleepTimeOn());
        // so the timer button offers a new timer rather than the countdown
        activity.findViewById(R.id.img_timer).performClick();
        // txt_minutes belongs to the picking dialog, which shows that the countdown was not
        // offered.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txt_minutes) != null);
    }

    @Test
    public void quittingFromTheExitDialogStopsThePlayer() {
        MainActivity activity = playFirstPopStation();
        // the first back leaves the category for the categories
        activity.onBackPressed();
        // The second back opens the exit dialog. Confirming it finishes the activity, and the
        // player is released to null.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        playUntil(() -> Constant.simpleExoPlayer == null);
    }
}
