/*
 * Shows the videos for one category, chosen by the static MainActivity.type_index, and shows a
 * banner ad and an interstitial ad. onCreate sets up the toolbar, ads and list, then starts
 * get_videos only if a network is connected; otherwise it hides the list and shows a toast.
 * get_videos downloads a JSON array in the background, and onPostExecute fills the list with a
 * placeholder row or one row per video, or shows an error toast. A tap on a row opens that row's
 * video id through the vnd.youtube scheme, and the back key shows the interstitial if it has
 * loaded before finishing.
 */
package syrian.doctors.Activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

import syrian.doctors.Adapters.List_null_Adapter;
import syrian.doctors.Adapters.Video_Adapter;
import syrian.doctors.MainActivity;
import syrian.doctors.R;
import syrian.doctors.Thinks.HttpClass;

public class Type_Activity extends AppCompatActivity {

    private LinearLayout loading;
    /**
     * Holds the downloaded rows; it is assigned only in onPostExecute's success branch, so until
     * then a row tap throws inside the click handler and the broad catch turns it into a no-op.
     */
    JSONArray videos;
    private ListView list_videos;
    private TextView type_text;
    private AdView adView;
    /**
     * Written on each onCreate from the display metrics; being static, they hold the size measured
     * by the most recent instance.
     */
    public static int WWidth, HHeight;
    private InterstitialAd interstitial;

    /**
     * Indexed by MainActivity.type_index for the title, so its order must match the server's
     * numbering: index 2 shows the third label and requests type=A3A.
     */
    String[] types = new String[]{
            "تجميل",
            "نسائية وتوليد",
            "أطفال",
            "عينية",
            "نفسية",
            "أسنان",
            "داخلية",
            "قلبية",
            "عصبية",
            "جلدية",
            "هضمية",
            "أنف أذن وحنجرة",
            "عظمية",
            "معالجة فيزيائية",
            "جراحة",
            "غدد وسكرية",
            "صدرية",
            "كلية وبولية",
            "تغذية",
            "أمراض الدم",
            "طب بيطري"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.type);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WWidth = displaymetrics.widthPixels;
        HHeight = displaymetrics.heightPixels;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                // The banner is revealed only once an ad has arrived.
                adView.setVisibility(View.VISIBLE);
            }

        });
        interstitial = new InterstitialAd(Type_Activity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        loading = (LinearLayout) findViewById(R.id.loading);
        list_videos = (ListView) findViewById(R.id.list_videos);
        list_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position indexes straight into the JSON array, so the adapter must
                    // present rows in array order, each object carrying a "video" id.
                    String video = videos.getJSONObject(position).getString("video");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + video));
                    intent.putExtra("force_fullscreen", true);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when no installed app handles the vnd.youtube URI; any other failure,
                    // such as a missing "video" key, is ignored silently.
                    Toast.makeText(getApplicationContext(), "حدث خطأ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        });
        type_text = (TextView) findViewById(R.id.type_text);
        type_text.setTypeface(MainActivity.tf2);
        type_text.setText(types[MainActivity.type_index]);
        // Without a connection no request is made, so videos stays null and the list stays hidden.
        if (checkInternetConnection()) {
            new get_videos().execute();
        } else {
            list_videos.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            Toast toast = Toast.makeText(getApplicationContext(),
                    "لا يوجد اتصال بالانترنت", Toast.LENGTH_LONG);
            // Relies on the platform's default toast view being a LinearLayout whose first child
            // is the message TextView; the text is then enlarged to 22sp, tinted and centred.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setTextSize(22);
            toastTV.setTextColor(Color.parseColor("#0e8a87"));
            toastTV.setGravity(Gravity.CENTER);
            toast.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        // handled starts true, so each known menu id is reported as consumed; only unknown ids,
        // such as the home/up button, fall through to super.
        switch (item.getItemId()) {

            case R.id.menu1:
                item.setChecked(true);
                Intent menu1 = new Intent(Type_Activity.this, About_Activity.class);
                startActivity(menu1);
                break;
            case R.id.menu2:
                item.setChecked(true);
                try {
                    // The shared text joins its lines with the system line separator, so line
                    // breaks follow the platform convention rather than a hard-coded "\n".
                    String share = "الأطباء السوريون :" + System.getProperty("line.separator") + "تجمع رقمي لنخبة من الاطباء السوريين من كافة الاختصاصات اجتمعوا ليقدموا الفائدة و المعلومات الطبية"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "تطبيق الأندرويد" + System.getProperty("line.separator") + "Play.google.com/store/apps/details?id=syrian.doctors"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "رابط الموقع" + System.getProperty("line.separator") + "Medvideos.example"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "اليوتيوب " + System.getProperty("line.separator") + "Youtube.com/ExampleChannel"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "الفيسبوك" + System.getProperty("line.separator") + "Facebook.com/Example.Page"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "الأنستغرام" + System.getProperty("line.separator") + "Instagram.com/Example.Page"
                            + System.getProperty("line.separator") + System.getProperty("line.separator") + "تويتر" + System.getProperty("line.separator") + "Twitter.com/Example_Page";
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, share);
                    // A chooser is always shown, so the user picks the target app even if a
                    // default is set.
                    startActivity(Intent.createChooser(shareIntent, "مشاركة التطبيق"));
                } catch (Exception e) {

                }
                break;
            case R.id.menu3:
                item.setChecked(true);
                Intent menu3 = new Intent(Type_Activity.this, Social_Activity.class);
                startActivity(menu3);
                break;
            case R.id.menu4:
                item.setChecked(true);
                Intent menu4 = new Intent(Type_Activity.this, MyApps_Activity.class);
                startActivity(menu4);
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Returns true only when an active network exists and reports both available and connected; a
     * null active network, as in airplane mode, gives false.
     */
    public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Runs the download off the UI thread and updates the views in onPostExecute on the UI thread;
     * it reads type_index when it runs, not when created.
     */
    class get_videos extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... strings) {
            String data = "";
            try {
                // The category number is type_index plus one, wrapped in A markers: index 0
                // requests type=A1A. A failed request leaves data as the empty string.
                data = HttpClass.data("https://medvideos.example/api/get_type_videos.php?type=A" + (MainActivity.type_index + 1) + "A");
            } catch (Exception e) {

            }

            return (data);
        }

        protected void onPostExecute(String result) {
            try {
                // Tested before the length check, so any reply containing the text null, even
                // inside a longer body, gets the empty-category placeholder.
                if (result.contains("null")) {
                    loading.setVisibility(View.GONE);
                    List_null_Adapter adapter = new List_null_Adapter("لا يوجد فيديوهات ضمن هذا القسم" + System.getProperty("line.separator")
                            + "قريباً سيكون هنالك فيديوهات جديدة", Type_Activity.this);
                    list_videos.setAdapter(adapter);
                    list_videos.setVisibility(View.VISIBLE);
                } else if (result.length() > 10) {
                    loading.setVisibility(View.GONE);
                    videos = new JSONArray(result);
                    Video_Adapter adapter = new Video_Adapter(videos, Type_Activity.this);
                    list_videos.setAdapter(adapter);
                    list_videos.setVisibility(View.VISIBLE);
                } else {
                    loading.setVisibility(View.GONE);
                    Toast.makeText(Type_Activity.this, "حدث خطأ في الاتصال , حاول مرة أخرى", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                Toast.makeText(Type_Activity.this, "حدث خطأ", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // The interstitial is shown only if loading finished; finish() runs either way, so the
        // activity closes even with no ad.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(interstitial.isLoaded())
                interstitial.show();
            finish();
        }
        // Returns false for every key, including back after finishing.
        return false;
    }
}
