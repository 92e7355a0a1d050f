/*
 * Tests adding and removing games through the main screen. The add helper taps the last tile,
 * builds the picker from the intent that tap starts and clicks the row of the wanted package. It
 * then starts a new main screen from the intent the picker sends back. One test adds two games in
 * reverse order and checks tile order, the saved file and a fresh start. The other removes a game
 * through the long-press popup and checks that the grid shrinks from two rows to one.
 */
package speed.game.booster;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import speed.game.booster.activities.ListAppsActivity;
import speed.game.booster.activities.RecyclerAppallActivity;
import speed.game.booster.utils.AppwallOfflane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameListTest extends ScreenTestBase {

    /**
     * Taps the add tile, picks the app in ListAppsActivity and starts the main screen it returns to.
     */
    private static RecyclerAppallActivity add(RecyclerAppallActivity activity, String packageName) {
        RecyclerView grid = grid(activity);
        // The add tile is the last child, because it is appended after every game.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.cardView).performClick();
        Intent listApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListAppsActivity.class.getName(), listApps.getComponent().getClassName());

        ListAppsActivity listAppsActivity = Robolectric.buildActivity(ListAppsActivity.class, listApps).setup().get();
        // The picker's content view is its ListView, so the ListView is the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) listAppsActivity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (((ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName.equals(packageName)) {
                // install gives each package one launcher activity, so exactly one row matches and
                // is clicked.
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(listAppsActivity.isFinishing());
        Intent main = shadowOf(listAppsActivity).getNextStartedActivity();
        assertEquals(RecyclerAppallActivity.class.getName(), main.getComponent().getClassName());
        return start(main);
    }

    @Test
    public void addTileAddsPickedGamesBeforeIt() throws Exception {
        install("com.game.a", "Game A");
        install("com.game.b", "Game B");
        RecyclerAppallActivity activity = start();
        assertEquals(Collections.singletonList("Add game"), tileNames(activity));

        // Adding B before A checks that tiles follow package order, not the order of adding.
        activity = add(add(activity, "com.game.b"), "com.game.a");

        assertEquals(Arrays.asList("Game A", "Game B", "Add game"), tileNames(activity));
        assertEquals(new HashSet<>(Arrays.asList("com.game.a", "com.game.b")), saved().stringPropertyNames());
        // A start with no intent reloads only from the file, which shows the picks were written.
        assertEquals(Arrays.asList("Game A", "Game B", "Add game"), tileNames(start()));
    }

    @Test
    public void longPressMenuRemovesGame() throws Exception {
        install("com.game.a", "Game A");
        install("com.game.b", "Game B");
        install("com.game.c", "Game C");
        save("com.game.a", "com.game.b", "com.game.c");
        RecyclerAppallActivity activity = start();
        // With three columns, four tiles (three games and the add tile) take two rows.
        assertEquals(3, AppwallOfflane.cardWidth);
        assertGridShowsRows(activity, 2, AppwallOfflane.px);

        grid(activity).getChildAt(0).findViewById(R.id.cardView).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 0 of the popup is expected to remove the pressed game, and idling lets the updates
        // posted by the click run.
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Game B", "Game C", "Add game"), tileNames(activity));
        assertEquals(new HashSet<>(Arrays.asList("com.game.b", "com.game.c")), saved().stringPropertyNames());
        // Two games and the add tile fit in one row of three.
        assertGridShowsRows(activity, 1, AppwallOfflane.px);
    }
}
