/*
 * Shows a fixed menu of outside destinations: rows come from Social_Adapter, and a click handler
 * maps each row position to one target, namely a website, a YouTube channel, a Facebook page, a
 * Twitter account, an Instagram profile, this app's Play Store listing, or a notice toast. For
 * social rows it prefers the native app when isPackageExists finds it installed and falls back to
 * a browser URL. Screen metrics, toolbar, banner and interstitial ads, and back handling are set
 * up the same way as in the apps list screen.
 */
package syrian.doctors.Activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

import syrian.doctors.Adapters.Social_Adapter;
import syrian.doctors.MainActivity;
import syrian.doctors.R;

public class Social_Activity extends AppCompatActivity  {

    /**
     * Separate statics from the apps list screen's WWidth and HHeight, overwritten on every
     * onCreate here.
     */
    public static int WWidth,HHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social);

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

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        social_text=(TextView)findViewById(R.id.social_text);
        social_text.setTypeface(MainActivity.tf2);
        social_list=(ListView)findViewById(R.id.social_list);
        // Case numbers must follow the row order of Social_Adapter; the outer try swallows any
        // exception, so a launch that fails in a case without its own handler does nothing
        // visible.
        social_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              try {
               switch(position){
                // Plain ACTION_VIEW, so whichever browser or app claims the URL opens it.
                case 0:
                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-backend.example"));
                    startActivity(i1);
                    break;
                case 1:
                    Intent iy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/ExampleChannel"));
                    // The intent is pinned to the YouTube app only when it is installed; otherwise
                    // any handler may open the URL.
                    if(isPackageExists("com.google.android.youtube"))
                        {iy.setPackage("com.google.android.youtube");}
                    startActivity(iy);

                    break;
                case 2:
                    if(isPackageExists("com.facebook.katana"))
                        {
                            try {
                                Uri uri = Uri.parse("fb://page/100000000000001");
                                Intent goToFacebook = new Intent(Intent.ACTION_VIEW, uri);
                                goToFacebook.setPackage("com.facebook.katana");
                                startActivity(goToFacebook);
                            } catch (Exception e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001")));
                            }
                        } else
                        {
                            try {
                                Uri uri = Uri.parse("https://www.facebook.com/100000000000001");
                                Intent goToFacebook = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(goToFacebook);
                            } catch (Exception e) {}
                        }
                    break;
                case 3:
                    if(isPackageExists("com.twitter.android"))
                    {
                        try {
                            Uri uri = Uri.parse("twitter://user?screen_name=example_user");
                            Intent goToTwitter = new Intent(Intent.ACTION_VIEW, uri);
                            goToTwitter.setPackage("com.twitter.android");
                            startActivity(goToTwitter);
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_user")));
                        }
                    } else
                    {
                        try {
                            Uri uri = Uri.parse("https://twitter.com/example_user");
                            Intent goToTwitter = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToTwitter);
                        } catch (Exception e) {}
                    }
                    break;
                case 4:
                    String noAppUrl = "http://instagram.com/";
                    String userUrl = "http://instagram.com/_u/";
                    try {
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, Uri.parse(userUrl+"example.user"));
                        likeIng.setPackage("com.instagram.android");
                        try {startActivity(likeIng);}
                        catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noAppUrl+"example.user")));
                        }
                    } catch (Exception e) {}
                    break;
                 // Opens this app's own package "syrian.doctors" in the Play Store app; unlike the
                 // social cases, a failure here shows an error toast.
                 case 5:
                     try{
                        Uri uri = Uri.parse("market://details?id="+ "syrian.doctors");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.setPackage("com.android.vending");
                        startActivity(goToMarket);
                     } catch (Exception e) {Toast.makeText(getApplicationContext(),"حدث خطأ",Toast.LENGTH_LONG).show();}
                     break;
                // The notice toast is recolored white and centered through the same view casts as
                // elsewhere; its own catch ignores any failure there.
                case 6:
                    try{
                            Toast toast=Toast.makeText(getApplicationContext(), "قريباً سيتوفر التطبيق لأجهزة الأيفون" , Toast.LENGTH_LONG);
                            LinearLayout toastLayout = (LinearLayout) toast.getView();
                            TextView toastTV = (TextView) toastLayout.getChildAt(0);
                            toastTV.setTextColor(Color.parseColor("#FFFFFF"));
                            toastTV.setGravity(Gravity.CENTER);
                            toast.show();
                        } catch (Exception e) {}
                    break;
               }
              } catch (Exception e) {}
            }
        });

      // Attached after the click listener; the rows shown come entirely from Social_Adapter.
      Social_Adapter adapter= new Social_Adapter(Social_Activity.this);
      social_list.setAdapter(adapter);

    }

    /**
     * True unless getPackageInfo throws NameNotFoundException; used to decide between native-app
     * and browser intents.
     */
    public boolean isPackageExists(String targetPackage){
        PackageManager pm=getPackageManager();
        boolean isFound=true;
        try{pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);}
        catch (PackageManager.NameNotFoundException e) {isFound=false;}
        return isFound;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
       if (item.getItemId() == android.R.id.home) {finish(); return super.onOptionsItemSelected(item);}
       else {return super.onOptionsItemSelected(item);}
    }

    /**
     * Back shows the interstitial only once it has loaded, then finishes; false is returned for
     * every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if (keyCode == KeyEvent.KEYCODE_BACK) {
          if(interstitial.isLoaded()){interstitial.show();}
          finish();
       }
       return false;
    }

    private InterstitialAd interstitial;
    private TextView social_text;
    private ListView social_list;
    private AdView adView;
}
