/*
 * Lists every activity that answers the main launcher intent, with its label and icon. A tap puts
 * the package into the game list shared through RecyclerAppallActivity and rewrites that list's
 * file. It then returns to the main screen with the clear-top flag and finishes the picker.
 */
package speed.game.booster.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import speed.game.booster.R;

/**
 * Lists the installed apps that have a launcher entry. The one picked is saved in the game list,
 * and the main screen is started anew to show it.
 */
public class ListAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager packageManager = getPackageManager();
        // Flag 0 asks for no extra match data. An app with several launcher activities gets one
        // row per activity, but every one of those rows writes the same package key.
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<ResolveInfo>(this, R.layout.item_app_list, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list offers one. Inflating with attachToRoot
                // false keeps the row's layout params without adding it to the parent twice.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_app_list, parent, false);
                ((TextView) view.findViewById(R.id.name_app)).setText(apps.get(position).loadLabel(packageManager));
                ((ImageView) view.findViewById(R.id.icon_app)).setImageDrawable(apps.get(position).loadIcon(packageManager));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                // The key is the package name, so picking a game that is already saved only
                // overwrites its value. The main screen reads keys only and takes labels from the
                // package manager.
                RecyclerAppallActivity.propCleanedCache.setProperty(app.activityInfo.packageName, app.loadLabel(packageManager).toString());
                // The whole list is rewritten each time. On an IOException the trace is only
                // printed and the screen still returns, and a main screen that reloads from the
                // file would then not show the pick.
                try (Writer writer = new FileWriter(RecyclerAppallActivity.getListFile())) {
                    RecyclerAppallActivity.propCleanedCache.store(writer, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ListAppsActivity.this, RecyclerAppallActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing here keeps the picker off the back stack.
                finish();
            }
        });
        setContentView(listView);
    }
}
