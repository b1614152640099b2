package com.tallatra.radiofm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.AppTest;
import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.utils.Constant;
import com.google.android.exoplayer2.Player;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class PlayerTest extends AppTest {

    private static final String RAW_DECODER = "c2.android.raw.decoder";

    /** The device's PCM decoder, which Robolectric lacks: it hands the samples on as they are. */
    @Before
    public void addDecoder() {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(RAW_DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .build())
                .build());
        ShadowMediaCodec.addDecoder(RAW_DECODER, new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> out.put(in)));
    }

    private static RecyclerView openCategory(MainActivity activity, int position) {
        RecyclerView categories = activity.findViewById(R.id.recyclerView);
        waitFor(() -> categories.getAdapter().getItemCount() == 5);
        categories.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        RecyclerView stations = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerView);
        waitFor(() -> stations.getChildCount() > 0);
        return stations;
    }

    private static int drawable(android.view.View view) {
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * The player got ready and plays, and the screen says so (the collapsed and the expanded
     * button show pause, the equalizer moves).
     */
    private static boolean playing(MainActivity activity) {
        return Constant.simpleExoPlayer != null && Constant.simpleExoPlayer.getPlayWhenReady()
                && drawable(activity.findViewById(R.id.img_player_play)) == R.drawable.ic_pause_white
                && drawable(activity.findViewById(R.id.fab_play)) == R.drawable.ic_pause_white
                && ((EqualizerView) activity.findViewById(R.id.equalizer_view)).isAnimating();
    }

    @Test
    public void tappingAStationPlaysIt() {
        MainActivity activity = startMain();
        RecyclerView stations = openCategory(activity, 0);
        tapRow(stations, 0, R.id.ripple);
        playUntil(() -> playing(activity));
        assertEquals("Pop Hits FM", ((TextView) activity.findViewById(R.id.txt_radio_name)).getText().toString());
    }
}
