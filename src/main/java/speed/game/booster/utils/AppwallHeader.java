/*
 * Header adapter built on the library's footer adapter: position 0 gets view type 2, position 1
 * gets type 3, and other types go to the superclass. Creating type 2 inflates
 * R.layout.activity_main, builds the inner app grid with an AppListAdapter, scales the header text
 * to the panel width and sizes the grid. Static fields hold the grid, its adapter, the column
 * count and px, so AppListAdapter can call the static changeRecyclerSize after it measures an
 * item. About seven seconds after construction, one null item is added and the loading and
 * no-connection views are hidden.
 */
package speed.game.booster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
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

public class AppwallHeader extends RecyclerViewFooterAdapterImpl {
    private RecyclerView recyclerView;
    public static RecyclerView mainRecyclerView;
    private TextView headerText;
    private Context context;
    private SharedPreferences sharedPreferences;
    private static int cardHeight;
    public static int cardWidth;
    public static int panelWidth;
    private static Resources resources;
    private static AppListAdapter appListAdapter;
    private static int rowCount;
    public static ViewGroup.LayoutParams params;
    public static float px;


    public AppwallHeader(RecyclerView recyclerView, List<c> data, d callback, AdParameters adParameters, boolean enableInfinityList, boolean enableBigOffer, String backText, boolean isIncent) {
        super(recyclerView, data, callback, adParameters, enableInfinityList, enableBigOffer, backText, isIncent);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        // The Handler posts to the looper of the constructing thread; run casts context to
        // Activity, so the RecyclerView must sit in an Activity.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addItem(null);
                sync_for_load = 7;
                ((Activity) context).findViewById(R.id.loading_data).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.not_internet_connection_layout).setVisibility(View.GONE);
            }
        }, 7000);
    }

    /**
     * Positions 0 and 1 get the fixed types 2 and 3, and every later position gets 0; the
     * preference read only fills the cached field.
     */
    public int getItemViewType(int position) {
        sharedPreferences = getSharedPreferences();
        switch (position) {
            case 0:
                return 2;

            case 1:
                return 3;

            default:
                return 0;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        super.onBindViewHolder(genericHolder, position);
    }

    /**
     * Sets px to 3dp in pixels (6 before resources are known), takes the card height from
     * AppListAdapter or 220, and sets the grid height to rows times (card + px + 2). For example,
     * 10 apps in 4 columns give 3 rows, and with card 206 and px 6 the grid is 3 × 214 = 642.
     */
    public static void changeRecyclerSize() {
        if (resources != null) {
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
        if (cardWidth != 0) {
            if (RecyclerAppallActivity.appInfos.size() % cardWidth == 0) {
                rowCount = RecyclerAppallActivity.appInfos.size() / cardWidth;
            } else {
                rowCount = (RecyclerAppallActivity.appInfos.size() / cardWidth) + 1;
            }
        } else {
            // cardWidth is 0 until onCreateViewHolder sets it; one row is then assumed, which also
            // avoids dividing by zero.
            rowCount = 1;
        }

        if (mainRecyclerView != null) {
            params = mainRecyclerView.getLayoutParams();
        }
        // With an empty list, rowCount is 0 and neither branch runs, so the grid keeps its
        // previous height.
        if (params != null) {
            if (rowCount > 1) {
                params.height = ((cardHeight + ((int) px) + 2) * rowCount);
            }
            if (rowCount == 1) {
                params.height = (cardHeight + ((int) px) + 2);
            }
        }
        // Needs initRecycle to have run, because appListAdapter is only set there.
        appListAdapter.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder view;
        switch (viewType) {
            case 2:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_main, parent, false);
                // Must be set before initRecycle, which builds the grid with this many columns.
                cardWidth = AppUtils.getScreenInch((Activity) parent.getContext());
                resources = parent.getResources();
                initRecycle(v);
                panelWidth = parent.getWidth();

                // Text size steps with panel width: up to 500 it is width/30, from 501 to 999 it
                // is width/40, and from 1000 up it is width/50. For example, 720 gives 18 and 1080
                // gives 21. A parent not yet laid out has width 0 and gives size 0.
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

            default:
                view = super.onCreateViewHolder(parent, viewType);

        }
        return view;
    }

    private void initRecycle(View view) {
        mainRecyclerView = view.findViewById(R.id.recyclerView);
        params = mainRecyclerView.getLayoutParams();

        headerText = view.findViewById(R.id.header_text);
        headerText.setShadowLayer(1, 0, 2, view.getResources().getColor(R.color.header_text_shadow_color));
        mainRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), cardWidth));
        // Uses the context taken from the outer RecyclerView in the constructor.
        appListAdapter = new AppListAdapter(RecyclerAppallActivity.appInfos, context);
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
