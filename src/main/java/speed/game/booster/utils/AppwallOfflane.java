/*
 * A single-item adapter whose only view is the header holding the app grid; AppListAdapter uses it
 * when the connection-and-start-count test fails. It reports one item of type 2, and
 * onCreateViewHolder builds that header whatever the type. Basic items get a null holder, and
 * cleaner, fat and basic views bind nothing. The constructor adds the null item and hides the
 * loading and no-connection views at once, with no delay. Its static changeRecyclerSize repeats
 * AppwallHeader's grid sizing with its own static px, column count, params and adapter.
 */
package speed.game.booster.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.appwall.utils.RecyclerViewFooterAdapterImpl;
import com.inappertising.ads.appwall.utils.c;
import com.inappertising.ads.appwall.utils.d;

import java.util.List;

import speed.game.booster.R;
import speed.game.booster.activities.RecyclerAppallActivity;
import speed.game.booster.adapters.AppListAdapter;

public class AppwallOfflane extends RecyclerViewFooterAdapterImpl implements DialogInterface.OnDismissListener {
    private RecyclerView recyclerView;
    public static RecyclerView mainRecyclerView;
    private TextView headerText;
    private TextView tipsText;
    private int cardHei;
    private ImageView iconHeader;
    private int i;
    private ActivityManager activityManager;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    private int panelWidth;
    private static int cardHeight;
    public static int cardWidth;
    private static Resources resources;
    private static AppListAdapter appListAdapter;
    private static int rowCount;
    private static ViewGroup.LayoutParams params;
    public static float px;
    private int viewWeight;
    private int viewHeight;
    private Context context;
    private boolean isAdded;

    /**
     * Empty, so a dialog dismissal has no effect on the grid.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The loading views are found through the context argument, which must be an Activity; the
     * stored field comes from the RecyclerView instead.
     */
    public AppwallOfflane(RecyclerView recyclerView, List<c> data, d mAppwallCallback, AdParameters adParameters, boolean enableFatItem, boolean enableBigOfferItem, String bigOfferItemText, boolean shouldShowCleaner, Context context) {
        super(recyclerView, data, mAppwallCallback, adParameters, enableFatItem, enableBigOfferItem, bigOfferItemText, shouldShowCleaner);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        // Adds the null item at once, where AppwallHeader waits seven seconds.
        super.addItem(null);
        sync_for_load = 7;
        ((Activity) context).findViewById(R.id.loading_data).setVisibility(View.GONE);
        ((Activity) context).findViewById(R.id.not_internet_connection_layout).setVisibility(View.GONE);
    }

    @Override
    public void onBindCleanerView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFatView(RecyclerView.ViewHolder holder, int position) {

    }


    /**
     * A single row, the header that holds the whole grid.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * onCreateViewHolder below never delegates to the superclass, so this null return is not
     * reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Every position gets type 2; the preference read only fills the cached field.
     */
    @Override
    public int getItemViewType(int position) {
        sharedPreferences = getSharedPreferences();
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main, parent, false);
        // Uses the RecyclerView's context, which must be an Activity, and is set before
        // initRecycle builds a grid with this many columns.
        cardWidth = AppUtils.getScreenInch((Activity) context);
        resources = parent.getResources();
        initRecycle(v);

        panelWidth = parent.getWidth();

        // Same width steps as AppwallHeader: for example, 480 gives 16, 800 gives 20 and 1200
        // gives 24.
        if (panelWidth < 1000) {
            if (panelWidth > 500) {
                headerText.setTextSize(panelWidth / 40);
            } else {
                headerText.setTextSize(panelWidth / 30);
            }
        } else {
            headerText.setTextSize(panelWidth / 50);
        }
        changeRecyclerSize();
        return new HeaderHolder(v);
    }


    /**
     * Same formula as AppwallHeader, applied to this class's statics. For example, 7 apps in 3
     * columns give 3 rows, and with card 220 and px 6 the grid is 3 × 228 = 684.
     */
    public static void changeRecyclerSize() {
        if (resources != null) {
            // 3dp converted to pixels: a display density of 2.0 gives 6, the same as the fallback
            // used before resources are known.
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    3, resources.getDisplayMetrics());
        } else {
            px = 6;
        }
        if (AppListAdapter.getViewHeight() == 0) {
            cardHeight = 220;
        } else {
            cardHeight = AppListAdapter.getViewHeight();
        }
        // A width of 0 means no header has been created yet, and one row is used.
        if (cardWidth != 0) {
            if (RecyclerAppallActivity.appInfos.size() % cardWidth == 0) {
                rowCount = RecyclerAppallActivity.appInfos.size() / cardWidth;
            } else {
                rowCount = (RecyclerAppallActivity.appInfos.size() / cardWidth) + 1;
            }
        } else {
            rowCount = 1;
        }

        // params stays null until a grid exists, and while it is null no height is set.
        if (mainRecyclerView != null) {
            params = mainRecyclerView.getLayoutParams();
        }
        if (params != null) {
            if (rowCount > 1) {
                params.height = ((cardHeight + ((int) px) + 2) * rowCount);
            }
            // An empty list gives rowCount 0, so the grid keeps its old height.
            if (rowCount == 1) {
                params.height = (cardHeight + ((int) px) + 2);
            }
        }
        // Needs initRecycle to have run, because appListAdapter is only set there.
        appListAdapter.notifyDataSetChanged();
    }

    private void initRecycle(View view) {
        mainRecyclerView = view.findViewById(R.id.recyclerView);
        params = mainRecyclerView.getLayoutParams();
        tipsText = view.findViewById(R.id.tips_text);
        headerText = view.findViewById(R.id.header_text);
        headerText.setShadowLayer(1, 0, 2, view.getResources().getColor(R.color.header_text_shadow_color));
        iconHeader = view.findViewById(R.id.icon_header);
        mainRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), cardWidth));
        // The adapter gets the header view's context, while AppwallHeader passes the context it
        // stored at construction.
        appListAdapter = new AppListAdapter(RecyclerAppallActivity.appInfos, view.getContext());
        mainRecyclerView.setAdapter(appListAdapter);
    }

    /**
     * Opens the private "APPWALL_PREFS" preferences once and reuses them on later calls.
     */
    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = recyclerView.getContext().getSharedPreferences("APPWALL_PREFS", Activity.MODE_PRIVATE);

        }
        return sharedPreferences;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        TextView nameApp;
        ImageView iconApp;

        public HeaderHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            nameApp = itemView.findViewById(R.id.name_app);
            iconApp = itemView.findViewById(R.id.icon_app);
        }
    }
}
