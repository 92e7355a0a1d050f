package speed.game.booster.models;

import android.graphics.drawable.Drawable;

/**
 * A tile of the game grid: a saved game, or the add tile, which is not an app.
 */
public class AppInfo {
    private String nameApp;
    private Drawable icon;
    private String packageName;
    private boolean isApp;

    public AppInfo(String nameApp, Drawable icon, String packageName, boolean isApp) {
        this.nameApp = nameApp;
        this.icon = icon;
        this.packageName = packageName;
        this.isApp = isApp;
    }

    public String getNameApp() {
        return nameApp;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isApp() {
        return isApp;
    }
}
