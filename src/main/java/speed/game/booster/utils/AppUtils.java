package speed.game.booster.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

import speed.game.booster.models.AppInfo;

public class AppUtils {

    /**
     * The screen's diagonal in whole inches, at least 1: the game grid's column count.
     */
    public static int getScreenInch(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.max(1, (int) Math.sqrt(width * width + height * height));
    }

    /**
     * Asks for the external storage write permission when it is not granted.
     */
    public static void checkPermissions(Context context) {
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Deletes the app's cache folder on external storage with all that it holds.
     */
    public static void deleteCache(Context context, AppInfo appInfo) {
        delete(new File(Environment.getExternalStorageDirectory(), "Android/data/" + appInfo.getPackageName() + "/cache"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
