/*
 * Runs the main screen through create, start, resume and visible with native graphics and lets the
 * main looper run for eight seconds. It then prints each tile's name and draws the window into a
 * bitmap saved as PNG.
 */
package speed.game.booster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import speed.game.booster.activities.RecyclerAppallActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in Robolectric, its host here (not a test; the README's start command runs it):
 * shows the main screen, prints the name on each tile and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // visible attaches the window, so the decor view has a size to draw.
        RecyclerAppallActivity activity = Robolectric.buildActivity(RecyclerAppallActivity.class).create().start().resume().visible().get();
        // Eight seconds passes the seven seconds after which MainScreenTest expects the header's
        // loading view to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Tile: " + ((TextView) grid.getChildAt(i).findViewById(R.id.name_app)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; quality 100 has no effect for PNG, which
        // is lossless.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
