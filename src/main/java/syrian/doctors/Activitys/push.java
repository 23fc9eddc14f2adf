package syrian.doctors.Activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syrian.doctors.MainActivity;
import syrian.doctors.R;
import syrian.doctors.Thinks.MyFirebaseMessagingService;

public class push extends Activity {
    private TextView push_text, push_text2;
    private ImageView push_image;
    private Button push_button;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        try{
            // Stops a touch outside the window from dismissing it.
            setFinishOnTouchOutside(false);
        }catch (Exception e){}
        int HHeight = displaymetrics.heightPixels;
        push_text = (TextView) findViewById(R.id.push_text);
        push_text.setText(MyFirebaseMessagingService.title);
        push_text.setTypeface(MainActivity.tf2);
        push_text2 = (TextView) findViewById(R.id.push_text2);
        push_text2.setText(MyFirebaseMessagingService.message);
        push_text2.setTypeface(MainActivity.tf2);
        push_image = (ImageView) findViewById(R.id.push_image);
        // The image spans the width and a quarter of the screen height: a 1920-pixel-high screen
        // gives a 480-pixel image, inset by 15 pixels at the sides and 10 at top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHeight / 4);
        params.setMargins(15, 10, 15, 10);
        push_image.setLayoutParams(params);
        push_image.setImageBitmap(MyFirebaseMessagingService.bitmap);
        push_button = (Button) findViewById(R.id.push_button);
        push_button.setText(MyFirebaseMessagingService.button);
        push_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Links of 5 characters or fewer make the button do nothing, leaving the
                    // activity open.
                    if (MyFirebaseMessagingService.link.length() > 5) {
                        Uri uri = Uri.parse(MyFirebaseMessagingService.link);
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // An 11-character link is treated as a bare video id and opened through
                        // the vnd.youtube scheme, not as a URI; this is checked first, so it wins
                        // over the scheme tests below.
                        if (MyFirebaseMessagingService.link.length() == 11) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + MyFirebaseMessagingService.link));
                            intent.putExtra("force_fullscreen", true);
                            startActivity(intent);
                            MyFirebaseMessagingService.title = "";
                            push.this.finish();
                        } else if (MyFirebaseMessagingService.link.contains("market://details?id=")) {
                            // Restricting the intent to one package makes startActivity throw if
                            // that app is missing, which the catch below swallows.
                            myIntent.setPackage("com.android.vending");
                            startActivity(myIntent);
                        } else if (MyFirebaseMessagingService.link.contains("fb://")) {
                            myIntent.setPackage("com.facebook.katana");
                            startActivity(myIntent);
                        } else {
                            startActivity(myIntent);
                        }
                        // The title is cleared only when no activity lookup failed.
                        MyFirebaseMessagingService.title = "";
                        push.this.finish();
                    }
                }catch (ActivityNotFoundException e){}
            }
        });
        // These checks run after the texts were set, so a title or message under 2 characters is
        // hidden, and a button label under 2 characters is replaced with a default label.
        if (MyFirebaseMessagingService.title.length() < 2)
            push_text.setVisibility(View.GONE);
        if (MyFirebaseMessagingService.message.length() < 2)
            push_text2.setVisibility(View.GONE);
        if (MyFirebaseMessagingService.button.length() < 2)
            push_button.setText("موافق");
        if (MyFirebaseMessagingService.bitmap == null)
            push_image.setVisibility(View.GONE);
    }
}
