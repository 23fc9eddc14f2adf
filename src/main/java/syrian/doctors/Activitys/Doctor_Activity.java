/*
 * Shows one doctor's profile and video list. onCreate sizes views from the screen width, wires the
 * dial and YouTube click handlers, loads a banner and an interstitial ad, and starts get_info when
 * a network is connected. get_info downloads one response for MainActivity.Doctor_index, splits it
 * into an info part and a videos part, parses each into the shared fields info and videos, and
 * reveals only the views whose data is present. The click handlers read those same arrays, so they
 * have data only after get_info finishes. The back key shows the interstitial if it is ready, then
 * closes the screen.
 */
package syrian.doctors.Activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

import syrian.doctors.Adapters.List_null_Adapter;
import syrian.doctors.Adapters.Video_Adapter;
import syrian.doctors.MainActivity;
import syrian.doctors.R;
import syrian.doctors.Thinks.HttpClass;

public class Doctor_Activity extends AppCompatActivity {

	public static int WWidth,HHeight;
	/**
	 * Both are parsed in get_info.onPostExecute and stay null until then. The first object of info
	 * supplies name, description, phone, mob, address and pic, and videos holds one object per
	 * list row, each with a video id.
	 */
	JSONArray info,videos;
	/**
	 * The same listener and options are passed to the displayImage call for the doctor photo.
	 */
	private ImageLoadingListener animateFirstDisplayListener;
	DisplayImageOptions options;

	private TextView doctor_phone,doctor_mob,doctor_address,doctor_name,doctor_description;
	private ImageView doctor_image,image_phone,image_mob;

	private LinearLayout loading,Linear1,Linear2;
	private ListView list1;
	private ScrollView ScrollView1;

	private AdView adView;
	private InterstitialAd interstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		animateFirstDisplayListener=new AnimateFirstDisplayListener();
		// Caches on disk only. img0 is shown while loading, for an empty URI and on failure.
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img0)
				.showImageForEmptyUri(R.drawable.img0)
				.showImageOnFail(R.drawable.img0)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(false) 
				.build();

		WWidth = displaymetrics.widthPixels;
		HHeight = displaymetrics.heightPixels;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		adView=(AdView)findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner becomes visible only once an ad has actually loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

		});
		
		// Loaded up front so it may be ready when back is pressed; onKeyDown shows it only if
		// isLoaded.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);

		loading=(LinearLayout)findViewById(R.id.loading);
		
		doctor_image=(ImageView)findViewById(R.id.doctor_image);
		// Square photo at 65% of the screen width, with 15 px above and below; a 1080 px wide
		// screen gives 702 × 702 px.
		LinearLayout.LayoutParams doctor_image_RL = new LinearLayout.LayoutParams(WWidth*65/100,WWidth*65/100);
		doctor_image_RL.setMargins(0, 15, 0, 15);
		doctor_image.setLayoutParams(doctor_image_RL);
		
		doctor_phone=(TextView)findViewById(R.id.doctor_phone);
		doctor_phone.setTypeface(MainActivity.tf2);

		doctor_mob=(TextView)findViewById(R.id.doctor_mob);
		doctor_mob.setTypeface(MainActivity.tf2);
		
		doctor_name=(TextView)findViewById(R.id.doctor_name);
		doctor_name.setTypeface(MainActivity.tf1);
		
		doctor_description=(TextView)findViewById(R.id.doctor_description);
		doctor_description.setTypeface(MainActivity.tf2);
		
		image_phone=(ImageView)findViewById(R.id.image_phone);
		// Call icons are a third of the width by an eighth; a 1080 px wide screen gives 360 × 135
		// px.
		LinearLayout.LayoutParams image_phone_RL = new LinearLayout.LayoutParams(WWidth/3,WWidth/8);
		image_phone.setLayoutParams(image_phone_RL);

		image_mob=(ImageView)findViewById(R.id.image_mob);
		LinearLayout.LayoutParams image_mob_RL = new LinearLayout.LayoutParams(WWidth/3,WWidth/8);
		image_mob.setLayoutParams(image_mob_RL);

		Linear1=(LinearLayout)findViewById(R.id.Linear1);
		Linear2=(LinearLayout)findViewById(R.id.Linear2);

		// Opens the dialer with the phone value, spaces stripped. ACTION_DIAL only fills in the
		// number and does not place the call. The handler then shows the doctor's name in a large
		// centred toast. Linear1 is made visible only after a phone value longer than three
		// characters arrives. Any other exception, JSON errors included, is dropped silently.
		Linear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					String no=info.getJSONObject(0).getString("phone").replace(" ","");
					Intent callintent = new Intent(Intent.ACTION_DIAL);
					callintent.setData(Uri.parse("tel:"+no));
					startActivity(callintent);
					Toast toast=Toast.makeText(getApplicationContext(),info.getJSONObject(0).getString("name"), Toast.LENGTH_LONG);
					
					// Restyles the toast on the assumption that its default view is a LinearLayout
					// whose first child is the TextView; if the cast fails, the generic catch
					// drops the toast.
					LinearLayout toastLayout = (LinearLayout) toast.getView();
					TextView toastTV = (TextView) toastLayout.getChildAt(0);
					toastTV.setTextSize(22);
					toastTV.setTextColor(Color.parseColor("#258582"));
					toastTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

					toast.show();
				}catch(ActivityNotFoundException e){
					Toast.makeText(getApplicationContext(), "حدث خطأ", Toast.LENGTH_LONG).show();
				}catch(Exception e){}
			}
		});
		doctor_address=(TextView)findViewById(R.id.doctor_address);
		doctor_address.setTypeface(MainActivity.tf2);

		// Same as Linear1, but it dials the mob value.
		Linear2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					String no=info.getJSONObject(0).getString("mob").replace(" ","");
					Intent callintent = new Intent(Intent.ACTION_DIAL);
					callintent.setData(Uri.parse("tel:"+no));
					startActivity(callintent);
					Toast toast=Toast.makeText(getApplicationContext(),info.getJSONObject(0).getString("name"), Toast.LENGTH_LONG);

					LinearLayout toastLayout = (LinearLayout) toast.getView();
					TextView toastTV = (TextView) toastLayout.getChildAt(0);
					toastTV.setTextSize(22);
					toastTV.setTextColor(Color.parseColor("#258582"));
					toastTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

					toast.show();
				}catch(ActivityNotFoundException e){
					Toast.makeText(getApplicationContext(), "حدث خطأ", Toast.LENGTH_LONG).show();
				}catch(Exception e){}
			}
		});

		list1=(ListView)findViewById(R.id.list1);
		// The clicked position indexes videos directly, so list rows must match that array one to
		// one. The id is opened through the vnd.youtube scheme, and if no app handles it, the
		// error toast appears.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+videos.getJSONObject(position).getString("video")));
				     intent.putExtra("force_fullscreen",true);
				     startActivity(intent);
				}catch(ActivityNotFoundException e){
					Toast.makeText(getApplicationContext(), "حدث خطأ", Toast.LENGTH_LONG).show();
				}catch(Exception e){}
			}
		});
		list1.setFocusable(false);
		// Without a connection the fetch never starts: the loading indicator is hidden and a
		// no-connection toast is shown instead.
		if(checkInternetConnection()==true){
			new get_info().execute();
		}else{
			loading.setVisibility(View.GONE);
			Toast toast=Toast.makeText(getApplicationContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_LONG);

			LinearLayout toastLayout = (LinearLayout) toast.getView();
			TextView toastTV = (TextView) toastLayout.getChildAt(0);
			toastTV.setTextSize(22);
			toastTV.setTextColor(Color.parseColor("#0e8a87"));
			toastTV.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			toast.show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Each item is marked checked and reported as handled; the items open the about, social or
	 * my-apps screen, or share a promotional text.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu1:
			item.setChecked(true);
			Intent intent1 = new Intent(this,About_Activity.class);
			startActivity(intent1);
			return true;

		case R.id.menu2:
			item.setChecked(true);
			try{
				String text ="الأطباء السوريون :"+System.getProperty("line.separator")
				+"تجمع رقمي لنخبة من الاطباء السوريين من كافة الاختصاصات اجتمعوا ليقدموا الفائدة و المعلومات الطبية"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"تطبيق الأندرويد"+System.getProperty("line.separator")
				+"play.google.com/store/apps/details?id=syrian.doctors"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"رابط الموقع"+System.getProperty("line.separator")
				+"clinic-directory.example"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"اليوتيوب "+System.getProperty("line.separator")
				+"Youtube.com/ClinicDirectory"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"الفيسبوك"+System.getProperty("line.separator")
				+"facebook.com/Clinic.Directory"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"الأنستغرام"+System.getProperty("line.separator")
				+"instagram.com/Clinic.Directory"+System.getProperty("line.separator")
				+System.getProperty("line.separator")
				+"تويتر"+System.getProperty("line.separator")
				+"twitter.com/Clinic_Directory";
				// Sent as plain text with an empty subject through a chooser so the user picks the
				// target app; any failure is ignored.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);

				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

				// 共有メニュー表示
				startActivity(Intent.createChooser(intent, "مشاركة التطبيق"));

			}catch(Exception e){}
			return true;

		case R.id.menu3:
			item.setChecked(true);
			Intent intent3 = new Intent(this,Social_Activity.class);
			startActivity(intent3);
			return true;
			
		case R.id.menu4:
			item.setChecked(true);
			Intent intent4 = new Intent(this,MyApps_Activity.class);
			startActivity(intent4);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * True only when an active network exists and reports itself both available and connected. If
	 * there is no active network, the result is false.
	 */
	public boolean checkInternetConnection()
	{ 
		boolean isFound = false; 
		ConnectivityManager conMgr =  (ConnectivityManager )getSystemService(Context.CONNECTIVITY_SERVICE); 
		if ( conMgr.getActiveNetworkInfo() != null         && conMgr.getActiveNetworkInfo().isAvailable()         && conMgr.getActiveNetworkInfo().isConnected()          ) {
			isFound = true; 
		} else { 
			isFound = false; 
		} 
		return isFound; 
	}
	
	/**
	 * displayedImages is static and synchronized, so across all instances a URI fades in over 500
	 * ms only the first time it is shown in the process. The list is never cleared, and null
	 * bitmaps are skipped.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	class get_info extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... uri) {
			// Any fetch failure leaves the result as the empty string.
			String data="";
			try{
				data=HttpClass.data("https://clinic-directory.example/api/get_info_doctor.php?i="+MainActivity.Doctor_index);	
			}catch(Exception e){}
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			try{
				// The response must hold the info part and the videos part separated by the
				// literal word split. An empty result splits into one element, so reading index 1
				// throws and the outer catch shows the generic error toast.
				String info_data=result.split("split")[0];
				String videos_data=result.split("split")[1];
				// A part that contains null anywhere counts as no data. A part longer than 10
				// characters is parsed as a JSON array, and anything else is reported as a
				// connection error.
				if(info_data.contains("null")){
					loading.setVisibility(View.GONE);
					Toast.makeText(Doctor_Activity.this, "حدث خطأ في الاتصال , حاول مرة أخرى", Toast.LENGTH_LONG).show();
				}else if(info_data.length()>10){
					loading.setVisibility(View.GONE);
					info = new JSONArray(info_data);
					MainActivity.imageLoader.displayImage(info.getJSONObject(0).getString("pic"), doctor_image, options, animateFirstDisplayListener);
					doctor_image.setVisibility(View.VISIBLE);
					
					// Each field is shown only when it is longer than three characters; a shorter
					// value leaves its view as the layout set it.
					if(info.getJSONObject(0).getString("name").length()>3){
						doctor_name.setText(info.getJSONObject(0).getString("name"));
						doctor_name.setVisibility(View.VISIBLE);
					}
					if(info.getJSONObject(0).getString("description").length()>3){
						doctor_description.setText(info.getJSONObject(0).getString("description"));
						doctor_description.setVisibility(View.VISIBLE);
					}
					if(info.getJSONObject(0).getString("phone").length()>3){
						doctor_phone.setText(info.getJSONObject(0).getString("phone"));
						Linear1.setVisibility(View.VISIBLE);
					}
					if(info.getJSONObject(0).getString("mob").length()>3){
						doctor_mob.setText(info.getJSONObject(0).getString("mob"));
						Linear2.setVisibility(View.VISIBLE);
					}
					if(info.getJSONObject(0).getString("address").length()>3){
						doctor_address.setText(info.getJSONObject(0).getString("address"));
						doctor_address.setVisibility(View.VISIBLE);
					}
				}else{
					loading.setVisibility(View.GONE);
					Toast.makeText(Doctor_Activity.this, "حدث خطأ في الاتصال , حاول مرة أخرى", Toast.LENGTH_LONG).show();
				}
				
				// The nested try keeps a videos failure from affecting the doctor details already
				// filled in.
				try{
					if(videos_data.contains("null")){
						loading.setVisibility(View.GONE);
						// With no videos, a single placeholder row says that new ones are coming.
						List_null_Adapter adapter = new List_null_Adapter("لا يوجد فيديوهات ضمن هذا القسم"+System.getProperty("line.separator")+"قريباً سيكون هنالك فيديوهات جديدة", Doctor_Activity.this);
						list1.setAdapter(adapter);
						list1.setVisibility(View.VISIBLE);
					}else if(videos_data.length()>10){
						loading.setVisibility(View.GONE);
						videos = new JSONArray(videos_data);	
						Video_Adapter adapter = new Video_Adapter(videos,Doctor_Activity.this);
						list1.setAdapter(adapter);
						list1.setVisibility(View.VISIBLE);
						
						// The list height is fixed at row height times video count. For example,
						// MainActivity.WWidth 1080 gives 1080/5+24 = 240 px per row, so 5 videos
						// make the list 1200 px tall. The row height uses MainActivity.WWidth
						// while the list width uses this class's WWidth.
						int row_height=MainActivity.WWidth/5+24;
						LinearLayout.LayoutParams list1_RL = new LinearLayout.LayoutParams(WWidth,row_height*videos.length());
						list1.setLayoutParams(list1_RL);
					}else{
						loading.setVisibility(View.GONE);
						Toast.makeText(Doctor_Activity.this, "حدث خطأ في الاتصال , حاول مرة أخرى", Toast.LENGTH_LONG).show();
					}

				}catch(Exception e){
					Toast.makeText(Doctor_Activity.this, "حدث خطأ", Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				Toast.makeText(Doctor_Activity.this, "حدث خطأ", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Back shows the interstitial if it has loaded, then always finishes. super.onKeyDown is never
	 * called, and every key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
			finish();
		} 
		return false;
	}
}
