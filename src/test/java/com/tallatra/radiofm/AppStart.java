/*
 * Runs the app once under Robolectric on a 360×640 dp screen and waits until the main list has
 * rows. It then prints the visible texts and renders the window into a PNG file. It asserts
 * nothing, so only a waitFor timeout or a file error fails it.
 */
package com.tallatra.radiofm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start command (the "start" profile): the app against the stand-in API server, printing
 * what the screen shows and writing it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list fills from the API server, so the screen is captured only after the first rows
        // arrive.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen shows: " + texts(screen));
        // Native graphics mode makes draw() paint real pixels into a bitmap sized to the laid-out
        // decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
