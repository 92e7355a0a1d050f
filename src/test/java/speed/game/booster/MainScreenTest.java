/*
 * Tests which list adapter the main screen picks and what it shows. setOnline fakes either a
 * connected Wi-Fi network or no network. The offline adapter must show the saved, installed games
 * at once with both status views hidden. On the fifth connected start, the header adapter shows
 * the loading view and then the same grid once seven seconds have passed. Fewer starts, or no
 * connection, keep the offline adapter.
 */
package speed.game.booster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

import speed.game.booster.activities.RecyclerAppallActivity;
import speed.game.booster.adapters.AppListAdapter;
import speed.game.booster.utils.AppwallHeader;
import speed.game.booster.utils.AppwallOfflane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ScreenTestBase {

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network, which isInternetConnected reads as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static RecyclerView.Adapter listAdapter(RecyclerAppallActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void firstStartShowsSavedInstalledGamesAndAddTileAtOnce() throws Exception {
        install("com.game.a", "Game A");
        install("com.game.b", "Game B");
        // com.game.removed is saved but not installed, so it must not become a tile.
        save("com.game.a", "com.game.b", "com.game.removed");

        RecyclerAppallActivity activity = start();

        assertTrue(listAdapter(activity) instanceof AppwallOfflane);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.not_internet_connection_layout).getVisibility());
        assertEquals(Arrays.asList("Game A", "Game B", "Add game"), tileNames(activity));
        // Two games and the add tile fit in a single row.
        assertGridShowsRows(activity, 1, AppwallOfflane.px);

        // Another layout pass keeps the measured height, the item's own plus px, and the card fills the item.
        View item = grid(activity).getChildAt(0);
        grid(activity).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(item.getHeight() + (int) AppwallOfflane.px, AppListAdapter.getViewHeight());
        assertEquals(item.getHeight(), item.findViewById(R.id.cardView).getHeight());
    }

    @Test
    public void fifthConnectedStartShowsHeaderAfterSevenSeconds() throws Exception {
        install("com.game.a", "Game A");
        save("com.game.a");
        setOnline(true);
        // Four starts bring the counter to 4, and the next start counts 5 and passes the
        // more-than-four check.
        for (int i = 0; i < 4; i++) {
            start();
        }

        RecyclerAppallActivity activity = start();
        assertTrue(listAdapter(activity) instanceof AppwallHeader);
        // The loading view is visible right after the start and is expected to be hidden once
        // seven seconds of looper time have passed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_data).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.not_internet_connection_layout).getVisibility());
        assertEquals(Arrays.asList("Game A", "Add game"), tileNames(activity));
        assertGridShowsRows(activity, 1, AppwallHeader.px);
    }

    @Test
    public void headerNeedsConnectionAndMoreThanFourStarts() {
        setOnline(true);
        for (int i = 0; i < 4; i++) {
            // Each of starts 1 to 4 is online but has too few starts for the header.
            assertTrue(listAdapter(start()) instanceof AppwallOfflane);
        }
        setOnline(false);
        // The fifth start is offline, so the count alone does not bring the header.
        assertTrue(listAdapter(start()) instanceof AppwallOfflane);
    }
}
