/*
 * Shows a list of apps fetched as JSON from a backend, with a banner ad and an interstitial ad.
 * onCreate stores the screen size in static fields, sets up the toolbar and ads, and builds two
 * ImageViews whose click handlers open either the Play Store page or a web link for the entry at
 * static index poz of the static apps array. These static members are public, so other classes
 * such as the adapter can reach them without a reference to this activity. When a network is
 * connected, get_apps fetches the list on a worker thread and onPostExecute parses it and attaches
 * MyAppsAdapter; otherwise the list and loading views are hidden and a toast is shown.
 */
package syrian.doctors.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

import syrian.doctors.Adapters.MyAppsAdapter;
import syrian.doctors.MainActivity;
import syrian.doctors.R;
import syrian.doctors.Thinks.HttpClass;

public class MyApps_Activity extends AppCompatActivity  {

    /**
     * Screen size in pixels, overwritten on every onCreate and shared statically with any class
     * that reads it.
     */
    public static int WWidth,HHeight;
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myapps);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        WWidth = displaymetrics.widthPixels;
        HHeight = displaymetrics.heightPixels;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

       // The banner keeps whatever visibility the layout gives it until onAdLoaded makes it
       // visible.
       adView = (AdView)this.findViewById(R.id.adView1);
       AdRequest adRequest = new AdRequest.Builder().build();
       adView.loadAd(adRequest);
       adView.setAdListener(new AdListener() {
           @Override
           public void onAdClosed() {}
           public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
           }
       });

     // Loaded here so it may be ready by the time back is pressed; onKeyDown checks isLoaded
     // before showing it.
     interstitial = new InterstitialAd(this);
     interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
     AdRequest adRequest1 = new AdRequest.Builder().build();
     interstitial.loadAd(adRequest1);

    loading=(LinearLayout)findViewById(R.id.loading);
    myapps_text=(TextView)findViewById(R.id.myapps_text);
    myapps_text.setTypeface(MainActivity.tf2);
    myapps_list=(ListView)findViewById(R.id.myapps_list);
    click_market=new ImageView(this);
    click_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              try{
                    Uri uri = Uri.parse("market://details?id="+ MyApps_Activity.apps.getJSONObject(poz).getString("market"));
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.setPackage("com.android.vending");
                    startActivity(goToMarket);
                  } catch (Exception e){Toast.makeText(getApplicationContext(),"حدث خطأ",Toast.LENGTH_LONG).show();}

            }
    });
    click_link=new ImageView(this);
    // Same lookup as click_market but uses the "link" field as a URL for any app that handles
    // ACTION_VIEW.
    click_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String url = MyApps_Activity.apps.getJSONObject(poz).getString("link");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e){Toast.makeText(getApplicationContext(),"حدث خطأ",Toast.LENGTH_LONG).show();}

            }
    });
    // Without a connection nothing is fetched; the toast's view is cast to LinearLayout and its
    // first child to TextView only to recolor and center the message.
    if(checkInternetConnection()) {new get_apps().execute();}
        else{
             myapps_list.setVisibility(View.GONE);
             loading.setVisibility(View.GONE);
             Toast toast=Toast.makeText(getApplicationContext(), "لا يوجد اتصال بالانترنت" , Toast.LENGTH_LONG);
             LinearLayout toastLayout = (LinearLayout) toast.getView();
             TextView toastTV = (TextView) toastLayout.getChildAt(0);
             toastTV.setTextColor(Color.parseColor("#ccffcc"));
             toastTV.setGravity(Gravity.CENTER);
             toast.show();
        }

    }

    /**
     * doInBackground runs off the UI thread and swallows any fetch exception, returning "" so that
     * onPostExecute, which runs on the UI thread, treats it as a failed connection.
     */
    class get_apps extends AsyncTask<String, Void, String> {
           protected String doInBackground(String... params) {
             String data="";
             try { data = HttpClass.data("https://app-backend.example/api/get_apps.php"); }
                  catch (Exception e) {}
             return data;
           }
           protected void onPostExecute(String result) {
            try{
               // Any response of 10 characters or fewer counts as a connection failure, so "" from
               // a failed fetch and also "[]" (2 characters) both show the retry toast instead of
               // an empty list. Longer text that is not a JSON array throws in the constructor
               // below and shows the generic error toast, with loading already hidden.
               if(result.length()>10){
                  loading.setVisibility(View.GONE);
                  // apps is assigned before the adapter is created and attached.
                  apps = new JSONArray(result);
                  MyAppsAdapter adapter= new MyAppsAdapter(MyApps_Activity.this);
                  myapps_list.setAdapter(adapter);
                  myapps_list.setVisibility(View.VISIBLE);
                    }
                else { loading.setVisibility(View.GONE);
                       Toast.makeText(getApplicationContext(),"حدث خطأ في الاتصال , حاول مرة أخرى",Toast.LENGTH_LONG).show();
                      }
              } catch (Exception e) {Toast.makeText(getApplicationContext(),"حدث خطأ",Toast.LENGTH_LONG).show();}
           }
    }

    /**
     * Returns false when there is no active network, or it is not available, or not connected;
     * getActiveNetworkInfo is queried up to three times.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isFound=true;
        if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()) {isFound=false;}
        return isFound;
    }

    /**
     * True unless getPackageInfo throws NameNotFoundException for the given package name.
     */
    public boolean isPackageExists(String targetPackage){
        PackageManager pm=getPackageManager();
        boolean isFound=true;
        try{pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);}
        catch (PackageManager.NameNotFoundException e) {isFound=false;}
        return isFound;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity; both branches still pass the item to
        // super.
        if (item.getItemId() == android.R.id.home) {finish(); return super.onOptionsItemSelected(item);}
        else {return super.onOptionsItemSelected(item);}
    }

    /**
     * Back shows the interstitial only if it has finished loading, then finishes; false is
     * returned for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(interstitial.isLoaded()){interstitial.show();}
                finish();
            }
        return false;
    }

    private TextView myapps_text;
    private ListView myapps_list;
    public static ImageView click_link,click_market;
    public static JSONArray apps;
    public static int poz;
    private LinearLayout loading;
    private InterstitialAd interstitial;
    private AdView adView;

}
