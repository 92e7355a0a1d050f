/*
 * Shows the app list from RecyclerAppallActivity.appInfos as a grid of cards, sizes each card and
 * icon, and handles taps and long presses. onCreateViewHolder loads a properties file from
 * external storage. After each item's first layout it stores the measured height in the static
 * viewHeight. The active header (AppwallHeader or AppwallOfflane) reads that value through
 * getViewHeight to size the grid, and onBindViewHolder reads it to size each card. A tap on an app
 * entry hands its launch intent to AnimationActivity through the static getIntent, and a long
 * press opens a menu that removes the entry and resizes the grid.
 */
package speed.game.booster.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import speed.game.booster.R;
import speed.game.booster.activities.AnimationActivity;
import speed.game.booster.activities.ListAppsActivity;
import speed.game.booster.activities.RecyclerAppallActivity;
import speed.game.booster.models.AppInfo;
import speed.game.booster.utils.AppUtils;
import speed.game.booster.utils.AppwallHeader;
import speed.game.booster.utils.AppwallOfflane;
import speed.game.booster.utils.ConnectivityHelper;
import speed.game.booster.utils.SharedPreferencesFile;

/**
 * Every bind, count and click path reads RecyclerAppallActivity.appInfos, so that list decides
 * what is shown; both headers pass that same list to the constructor.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    /**
     * Static, so the intent stored on a tap outlives the adapter and can be read through getIntent
     * without an instance.
     */
    private static Intent intent;
    public static List<AppInfo> appInfos = new ArrayList<>();
    public static String packageName;
    private Context context;
    /**
     * Package-keyed entries merged in from the properties file; the long-press menu removes a key
     * and writes the rest back.
     */
    private Properties propCleanedCache = new Properties();
    /**
     * A hidden file in the root of external storage, shared by every adapter instance that uses
     * the same path.
     */
    private File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".list_apps.properties");
    /**
     * Intrinsic height of the icon bound last; compared with icSize to choose the icon cap.
     */
    private int iconHight;
    private int i;
    private ActivityManager activityManager;
    /**
     * Layout height of the RecyclerView as captured on attach; it is a negative constant when the
     * layout uses match_parent or wrap_content.
     */
    private int height;

    /**
     * The context is kept for system services, the package manager and activity starts in the
     * click handlers.
     */
    public AppListAdapter(List<AppInfo> appInfos, Context context) {
        this.appInfos = appInfos;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent still
        // supplies the layout params.
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_list, viewGroup, false);
        // Properties.load merges the file into the existing entries rather than replacing them. A
        // missing file leaves them as they are, and a read error is only printed.
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                propCleanedCache.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // After the first layout, records the item height plus the active header's spacing and
        // asks that header to resize the grid. The listener then removes itself.
        final ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();

        // An observer that is no longer alive cannot take listeners, so the height sync is skipped
        // for that view.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first means the work runs once per view,
                            // although global layout fires on every later pass.
                            v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // viewHeight only grows, so a later item with an equal or smaller
                            // height does nothing. For example, an item of 200 with px 6 gives 206.
                            if (viewHeight < v.getHeight()) {
                                // The same test (connected and more than four starts) picks the
                                // header here, in onBindViewHolder, in showPopup and in
                                // RecyclerAppallActivity, which creates it. All four must change
                                // together, or the wrong static px and resize are used.
                                if (ConnectivityHelper.isInternetConnected(v.getContext()) && SharedPreferencesFile.getCountStart() > 4) {
                                    viewHeight = (int) (v.getHeight() + AppwallHeader.px);
                                    // changeRecyclerSize reads viewHeight back through
                                    // getViewHeight, so the assignment must come before this call.
                                    AppwallHeader.changeRecyclerSize();
                                } else {
                                    viewHeight = (int) (v.getHeight() + AppwallOfflane.px);
                                    AppwallOfflane.changeRecyclerSize();
                                }

                            }
                        }
                    }
            );
        }
        return new ViewHolder(v);
    }

    /**
     * Null until the first tap on an app entry, and also null when the tapped package has no
     * launch intent.
     */
    public static Intent getIntent() {
        return intent;
    }

    /**
     * An instance method that writes the static field, so all adapters share one stored intent.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Shared by all adapters and by both headers: the tallest measured item height plus the
     * header's px, or 0 until an item is measured.
     */
    private static int viewHeight = 0;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final View view = viewHolder.cardView;
        // Until a height is measured, the layout's own height stands. After that, the card takes
        // the tallest measured item height, viewHeight less px: 206 - 6 gives a card of 200.
        if (viewHeight != 0) {
            // Edits the existing params object in place, then sets it back so the view requests a
            // new layout.
            ViewGroup.LayoutParams params = viewHolder.cardView.getLayoutParams();
            if (ConnectivityHelper.isInternetConnected(view.getContext()) && SharedPreferencesFile.getCountStart() > 4) {
                params.height = (int) (viewHeight - AppwallHeader.px);
            } else {
                params.height = (int) (viewHeight - AppwallOfflane.px);
            }
            viewHolder.cardView.setLayoutParams(params);
        }
        viewHolder.nameApp.setText(RecyclerAppallActivity.appInfos.get(position).getNameApp());
        viewHolder.iconApp.setImageDrawable(RecyclerAppallActivity.appInfos.get(viewHolder.getAdapterPosition()).getIcon());
        Drawable drawable = RecyclerAppallActivity.appInfos.get(position).getIcon();
        // A drawable with no intrinsic size reports -1, and that value would then win the minimum
        // below.
        iconHight = drawable.getIntrinsicHeight();
        // icSize starts at 0, is seeded from the first icon bound, and is then lowered to the
        // smallest icon height in the list.
        if (icSize == 0) {
            icSize = iconHight;
        }
        // Scans the whole list on each bind, so binding cost grows with list size. icSize never
        // rises again, even after entries are removed.
        for (int i = 0; i < RecyclerAppallActivity.appInfos.size(); i++) {
            Drawable drawable1 = RecyclerAppallActivity.appInfos.get(i).getIcon();

            if (icSize > drawable1.getIntrinsicHeight()) {
                icSize = drawable1.getIntrinsicHeight();
            }
        }
        // Caps the icon at the smaller of the list minimum and its own height; for example, icons
        // of 96, 72 and 144 all get a cap of 72.
        if (icSize <= iconHight) {
            viewHolder.iconApp.setMaxHeight(icSize);
            viewHolder.iconApp.setMaxWidth(icSize);
        } else {
            viewHolder.iconApp.setMaxHeight(iconHight);
            viewHolder.iconApp.setMaxWidth(iconHight);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an app entry kills the listed processes of other packages, clears
                // caches, stores the launch intent and starts AnimationActivity. Tapping any
                // other entry opens ListAppsActivity.
                if (RecyclerAppallActivity.appInfos != null) {
                    if (RecyclerAppallActivity.appInfos.get(position).isApp()) {
                        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // An empty kill list skips both the kills and the cache clearing; only the
                        // intent and animation steps below run.
                        if (RecyclerAppallActivity.killProcList.size() != 0) {
                            for (i = 0; i < RecyclerAppallActivity.killProcList.size(); i++) {
                                // Entries for the tapped app's own package are skipped, so its
                                // processes are left running.
                                if (!RecyclerAppallActivity.killProcList.get(i).service.getPackageName().equals(RecyclerAppallActivity.appInfos.get(position).getPackageName())) {

                                    // Each listed process gets three calls: SIGKILL by pid,
                                    // killProcess on the same pid, and killBackgroundProcesses for
                                    // its package.
                                    Process.sendSignal(RecyclerAppallActivity.killProcList.get(i).pid, Process.SIGNAL_KILL);
                                    Process.killProcess(RecyclerAppallActivity.killProcList.get(i).pid);
                                    if (RecyclerAppallActivity.killProcList != null) {
                                        activityManager.killBackgroundProcesses(RecyclerAppallActivity.killProcList.get(i).service.getPackageName());
                                    }
                                }
                            }
                            // Clears the cache of every listed app, including the tapped one. A
                            // failure on one entry is printed and the loop goes on.
                            for (int j = 0; j < RecyclerAppallActivity.appInfos.size(); j++) {
                                try {
                                    AppUtils.checkPermissions(context);
                                    AppUtils.deleteCache(v.getContext(), RecyclerAppallActivity.appInfos.get(j));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Whatever was killed, the intent is stored and AnimationActivity started
                        // once a tap.
                        setIntent(context.getPackageManager().getLaunchIntentForPackage(RecyclerAppallActivity.appInfos.get(position).getPackageName()));
                        // The animation screen is started without the launch intent, which reaches
                        // it only through the static field set above.
                        view.getContext().startActivity(new Intent(context, AnimationActivity.class));
                    } else {
                        // Entries that are not apps open the app chooser screen instead.
                        Intent start = new Intent(context, ListAppsActivity.class);
                        view.getContext().startActivity(start);
                    }
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only app entries get the menu. Returning true consumes the long press for every
                // entry, so no click follows it.
                if (RecyclerAppallActivity.appInfos.get(position).isApp()) {
                    showPopup(view, position);
                }
                return true;
            }
        });
    }

    /**
     * Whatever item is picked in R.menu.menu, the handler removes the entry at pos from both
     * property sets and from the list, then rewrites the file.
     */
    private void showPopup(final View v, final int pos) {
        // The theme wrapper applies R.style.PopupStyle to the menu only, without changing the item
        // view's context.
        Context wraper = new ContextThemeWrapper(v.getContext(), R.style.PopupStyle);
        PopupMenu popup = new PopupMenu(wraper, v);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(R.menu.menu, menu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // When the local properties are empty, the removal is skipped and the activity's
                // propCleanedCache also keeps the key.
                if (!propCleanedCache.isEmpty()) {
                    propCleanedCache.remove(RecyclerAppallActivity.appInfos.get(pos).getPackageName());
                    RecyclerAppallActivity.propCleanedCache.remove(RecyclerAppallActivity.appInfos.get(pos).getPackageName());
                }
                // The shared list shrinks first, so that getItemCount and the header's row count
                // both see the new size.
                RecyclerAppallActivity.appInfos.remove(pos);
                try {
                    // FileWriter truncates the file, so the stored set replaces all of its
                    // content. An IO failure is only printed, and the list removal still stands.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    propCleanedCache.store(bw, null);
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();

                // The row count is recomputed from the shorter list: with 4 columns, 9 entries
                // give 3 rows and 8 give 2.
                if (ConnectivityHelper.isInternetConnected(v.getContext()) && SharedPreferencesFile.getCountStart() > 4) {
                    AppwallHeader.changeRecyclerSize();
                } else {
                    AppwallOfflane.changeRecyclerSize();
                }
                notifyDataSetChanged();
                return true;
            }
        });
        popup.show();
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int icSize = 0;

    /**
     * Returns the fixed value 212, whatever height has been measured.
     */
    public int getCurCardHeight() {
        int cardHeight = 212;
        return cardHeight;
    }

    @Override
    public int getItemCount() {
        // The count follows the activity's list, so removals there change the grid after a notify.
        return RecyclerAppallActivity.appInfos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // This holds pixels only when the layout sets a fixed height; otherwise it is the negative
        // match_parent or wrap_content constant.
        height = params.height;
    }

    /**
     * Read by changeRecyclerSize in both headers; 0 means no item has been measured yet, and they
     * fall back to 220.
     */
    public static int getViewHeight() {
        return viewHeight;
    }

    /**
     * Writes the static value, so a change here affects every adapter and both headers; setting 0
     * makes onBindViewHolder keep the layout heights again.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Holds the three views, looked up once per inflated item so that binding does not search
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        TextView nameApp;
        ImageView iconApp;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            nameApp = view.findViewById(R.id.name_app);
            iconApp = view.findViewById(R.id.icon_app);
        }
    }
}
