/*
 * Launcher screen that fills static fields other classes read: the screen width WWidth used to
 * size grid cells, the two typefaces and the Universal Image Loader singleton. Tapping a row of
 * list_types stores its position in the static type_index and starts Type_Activity with an intent
 * that carries no extras, so the chosen index travels only through that field. The doctors
 * directory comes from a ThreeFragment placed into fragment_three.
 */
package syrian.doctors;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import syrian.doctors.Activitys.Type_Activity;
import syrian.doctors.fragments.ThreeFragment;

public class MainActivity extends AppCompatActivity {

    public static Typeface tf1, tf2;
    public static ImageLoader imageLoader;
    public static int WWidth, Doctor_index, type_index;
    private ListView list_types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WWidth = displaymetrics.widthPixels;

        tf1 = Typeface.DEFAULT_BOLD;
        tf2 = Typeface.DEFAULT;
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so a recreated activity keeps the configuration
        // made the first time instead of initialising it again.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        list_types = (ListView) findViewById(R.id.list_types);
        list_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type_index = position;
                startActivity(new Intent(MainActivity.this, Type_Activity.class));
            }
        });

        // After recreation the fragment manager restores the ThreeFragment it already holds, so
        // adding one only when there is no saved state keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_three, new ThreeFragment()).commit();
        }
    }
}
