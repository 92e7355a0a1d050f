/*
 * Helpers shared by the screen tests. They install fake apps with launcher activities in
 * Robolectric's package manager, write and read the game list file the app uses, and build
 * running-service entries. They also start the main screen and read its grid. Each start builds a
 * new activity through setup and then idles the main looper, so posted work has run before a test
 * looks at views.
 */
package speed.game.booster;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import speed.game.booster.activities.RecyclerAppallActivity;
import speed.game.booster.adapters.AppListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs apps in Robolectric's package manager, saves a game list and starts the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The main screen's tiles take this label from the package manager, for example Game A.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // The main launcher filter makes the app appear in ListAppsActivity's query, and any class
        // name serves for the component.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    static void save(String... packageNames) throws IOException {
        Properties properties = new Properties();
        for (String packageName : packageNames) {
            // The value is just the package name, because the main screen reads only the keys.
            properties.setProperty(packageName, packageName);
        }
        try (Writer writer = new FileWriter(RecyclerAppallActivity.getListFile())) {
            properties.store(writer, null);
        }
    }

    static Properties saved() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(RecyclerAppallActivity.getListFile())) {
            properties.load(reader);
        }
        return properties;
    }

    static ActivityManager.RunningServiceInfo service(String packageName) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(packageName, packageName + ".Service");
        info.pid = 99999999;
        return info;
    }

    static RecyclerAppallActivity start(Intent intent) {
        RecyclerAppallActivity activity = Robolectric.buildActivity(RecyclerAppallActivity.class, intent).setup().get();
        // Idling runs the work posted during creation, such as layout passes, before the caller
        // checks views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerAppallActivity start() {
        // With a null intent, Robolectric supplies a default one.
        return start(null);
    }

    /**
     * The game grid is R.id.recyclerView, which is a different view from the screen's R.id.list.
     */
    static RecyclerView grid(RecyclerAppallActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static List<String> tileNames(RecyclerAppallActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid(activity);
        // Only attached children are read, so a tile laid out outside the grid would be missing
        // from the names; assertGridShowsRows checks that all tiles are present.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name_app)).getText().toString());
        }
        return names;
    }

    /**
     * The grid is as high as the rows need, and all its tiles are laid out inside it.
     */
    static void assertGridShowsRows(RecyclerAppallActivity activity, int rows, float px) {
        RecyclerView grid = grid(activity);
        // Each row is the item height plus px truncated to an int plus 2. For example, a 100 pixel
        // item with px 8.5 over two rows gives 2 × (100 + 8 + 2) = 220.
        assertEquals(rows * (AppListAdapter.getViewHeight() + (int) px + 2), grid.getLayoutParams().height);
        // Every tile, the add tile included, must be a laid-out child.
        assertEquals(RecyclerAppallActivity.appInfos.size(), grid.getChildCount());
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // A last tile whose bottom lies within the grid's height shows the rows are not cut off.
        assertTrue(last.getBottom() <= grid.getHeight());
    }
}
