/*
 * Tests a tap on a game tile. Two games are installed and saved, and each test sets the running
 * services through the shadow activity manager. The helper taps the first tile and follows the
 * intent to AnimationActivity. It lets the spin run out and checks that Game A is launched and the
 * animation finishes. The tests then check which package was last sent to the background and that
 * the saved games' cache folders are gone.
 */
package speed.game.booster;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import speed.game.booster.activities.AnimationActivity;
import speed.game.booster.activities.RecyclerAppallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoostTest extends ScreenTestBase {
    private ShadowActivityManager activityManager;

    @Before
    public void installGames() throws Exception {
        install("com.game.a", "Game A");
        install("com.game.b", "Game B");
        save("com.game.a", "com.game.b");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activityManager = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * Taps Game A's tile and checks that AnimationActivity is started, and then starts Game A.
     */
    private static void tapGameAndCheckItIsLaunched() {
        RecyclerAppallActivity activity = start();
        // Child 0 is Game A, because tiles are sorted by package name.
        grid(activity).getChildAt(0).findViewById(R.id.cardView).performClick();

        Intent animation = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), animation.getComponent().getClassName());
        AnimationActivity animationActivity = Robolectric.buildActivity(AnimationActivity.class, animation).setup().get();
        // Three seconds of looper time covers the 1.5 second spin, so its end listener has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("com.game.a", shadowOf(animationActivity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(animationActivity.isFinishing());
    }

    private static File cache(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
    }

    @Test
    public void tapOnGameKillsOtherServicesClearsCachesAndLaunchesIt() {
        // Game A's own service runs beside one other, and only com.other.x is expected as the
        // background package.
        activityManager.setServices(Arrays.asList(service("com.game.a"), service("com.other.x")));
        for (String packageName : Arrays.asList("com.game.a", "com.game.b")) {
            // A folder inside each cache makes the check prove that removal reaches nested
            // content, not just an empty folder.
            assertTrue(new File(cache(packageName), "data").mkdirs());
        }

        tapGameAndCheckItIsLaunched();

        assertEquals("com.other.x", activityManager.getBackgroundPackage());
        assertFalse(cache("com.game.a").exists());
        assertFalse(cache("com.game.b").exists());
    }

    @Test
    public void tapLaunchesGameWithNoServicesAndWithItsOwnServiceLast() {
        // With no services running, the tap must still launch the game.
        activityManager.setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        tapGameAndCheckItIsLaunched();

        // Here the game's own service comes last. If it were killed, it would become the
        // background package, so expecting com.other.x shows the game's own service is passed
        // over.
        activityManager.setServices(Arrays.asList(service("com.other.x"), service("com.game.a")));
        tapGameAndCheckItIsLaunched();
        assertEquals("com.other.x", activityManager.getBackgroundPackage());
    }
}
