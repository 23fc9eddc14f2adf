/*
 * Shows the about screen: onCreate records the display size, installs the toolbar as action bar
 * with an up arrow, applies MainActivity's shared typefaces to both text views, and fills the
 * second with fixed multi-line Arabic text. Pressing up finishes the activity.
 */
package syrian.doctors.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.TextView;

import syrian.doctors.MainActivity;
import syrian.doctors.R;

public class About_Activity extends AppCompatActivity {

    /**
     * Static, so the last measured size stays readable from other classes after onCreate; nothing
     * here reads it.
     */
    public static int WWidth,HHeight;
    private TextView about_text1,about_text2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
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

		about_text1=(TextView)findViewById(R.id.about_text1);
		about_text1.setTypeface(MainActivity.tf1);
		
		about_text2=(TextView)findViewById(R.id.about_text2);
		about_text2.setTypeface(MainActivity.tf2);
		
		// Phrases are joined with the platform line separator so each one shows on its own line.
		String title1="تجمع رقمي لنخبة من الاطباء السوريين من كافة الاختصاصات"
		+System.getProperty("line.separator")
		+"اجتمعوا ليقدموا الفائدة و المعلومات الطبية"
		+System.getProperty("line.separator")
		+"مطور التطبيق ومدير المشروع"
		+System.getProperty("line.separator")
		+"سامر خليل نادر"
		+System.getProperty("line.separator");

		about_text2.setText(title1);

    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow closes this screen, returning to whichever activity started it.
		case android.R.id.home:
			finish();
			return super.onOptionsItemSelected(item);

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
