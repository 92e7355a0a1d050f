/*
 * Builds the main screen on every creation. It counts the start, reloads the saved game list from
 * the properties file into static state, and turns each package that is still installed into a
 * tile. It then appends the add tile, takes a snapshot of the running services and picks the
 * list's adapter. The static fields hold whatever the latest onCreate loaded and are reached from
 * other screens without a reference to this activity.
 */
package speed.game.booster.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.inappertising.ads.appwall.utils.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import speed.game.booster.R;
import speed.game.booster.models.AppInfo;
import speed.game.booster.utils.AppwallHeader;
import speed.game.booster.utils.AppwallOfflane;
import speed.game.booster.utils.ConnectivityHelper;
import speed.game.booster.utils.SharedPreferencesFile;

/**
 * The main screen: the ad wall list whose header is the grid of the saved games, with the add tile
 * last.
 */
public class RecyclerAppallActivity extends Activity {
    public static List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Holds the running services taken at the last creation, and stays empty until the first
     * onCreate.
     */
    public static List<ActivityManager.RunningServiceInfo> killProcList = new ArrayList<>();
    /**
     * The saved game list, keyed by package name.
     */
    public static Properties propCleanedCache = new Properties();

    /**
     * The hidden file at the root of external storage that holds the saved game list.
     */
    public static File getListFile() {
        return new File(Environment.getExternalStorageDirectory(), ".list_apps.properties");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_appall);
        // The count is taken before the adapter choice below, so the fifth start already reads 5
        // there.
        SharedPreferencesFile.countStart(this);

        // A fresh Properties drops entries kept from an earlier instance, so the file is the only
        // source. A missing or unreadable file leaves the list empty.
        propCleanedCache = new Properties();
        if (getListFile().exists()) {
            try (InputStream in = new FileInputStream(getListFile())) {
                propCleanedCache.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        appInfos = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // The TreeSet sorts by package name, so com.game.a comes before com.game.b in whatever
        // order they were saved. Tiles follow package order, not label order.
        for (String packageName : new TreeSet<>(propCleanedCache.stringPropertyNames())) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                appInfos.add(new AppInfo(packageManager.getApplicationLabel(info).toString(), packageManager.getApplicationIcon(info), packageName, true));
            } catch (PackageManager.NameNotFoundException e) {
                // No longer installed: left out of the grid.
            }
        }
        // The add tile has no package and isApp false. Because it is added after every game, it is
        // always last.
        appInfos.add(new AppInfo(getString(R.string.add_game), getDrawable(R.drawable.ic_add), null, false));
        // Integer.MAX_VALUE asks for all the running services the system will report.
        killProcList = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);

        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Starts 1 to 4 always get the offline adapter. From start 5 on, the header adapter is
        // used, but only while a network is connected.
        if (ConnectivityHelper.isInternetConnected(this) && SharedPreferencesFile.getCountStart() > 4) {
            list.setAdapter(new AppwallHeader(list, new ArrayList<c>(), null, null, false, false, null, false));
        } else {
            list.setAdapter(new AppwallOfflane(list, new ArrayList<c>(), null, null, false, false, null, false, this));
        }
    }
}
