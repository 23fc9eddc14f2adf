/*
 * Turns each JSON object in MyApps_Activity.apps into a white row with a name, two buttons and an
 * image loaded through MainActivity.imageLoader. A button is wired only when its "market" or
 * "link" value is longer than two characters; otherwise it is hidden. A tap writes the row
 * position into MyApps_Activity.poz and then calls performClick on click_market or click_link, so
 * that shared field always holds the tapped row when the click runs. A nested listener fades in
 * each image URI only the first time it finishes loading.
 */
package syrian.doctors.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import syrian.doctors.Activitys.MyApps_Activity;
import syrian.doctors.MainActivity;
import syrian.doctors.R;

public class MyAppsAdapter extends BaseAdapter {

    /**
     * A single listener instance is shared by every row this adapter builds.
     */
    private ImageLoadingListener animateFirstDisplayListener=new AnimateFirstDisplayListener();
    /**
     * ic_empty is shown while an image loads, when the URI is empty and when loading fails;
     * results are cached both in memory and on disk, so a rebuilt row can show its image without
     * downloading it again.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_empty)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .build();

    private Context context;

    public MyAppsAdapter(Context C) {
        context = C;
    }

    public int getCount() {
        // Read on each call, so the row count follows whatever array MyApps_Activity.apps
        // currently holds.
        return MyApps_Activity.apps.length();
    }

    public Object getItem(int position) {
        return "";
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The white background is set before any JSON is read, and all child views are added at the
     * end of the try block. A missing key therefore yields an empty white padded row rather than a
     * half-built one.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout l;

        l = new LinearLayout(context);
        l.setPadding(6, 6, 6, 6);
        try {
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setBackgroundColor(Color.parseColor("#ffffff"));

            ImageView V = new ImageView(context);
            MainActivity.imageLoader.displayImage(MyApps_Activity.apps.getJSONObject(position).getString("pic"), V, options, animateFirstDisplayListener);
            V.setScaleType(ScaleType.FIT_CENTER);
            // The image size follows the activity's stored width: with WWidth 720 it is 144 wide
            // by 180 tall.
            V.setLayoutParams(new LinearLayout.LayoutParams(MyApps_Activity.WWidth / 5, MyApps_Activity.WWidth / 4));
            V.setPadding(6, 6, 6, 6);

            LinearLayout l0 = new LinearLayout(context);
            l0.setOrientation(LinearLayout.VERTICAL);
            // Weight 1 lets the text column take all the width the fixed-size image leaves over.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            l0.setLayoutParams(params);

            TextView T = new TextView(context);
            T.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            T.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            T.setGravity(Gravity.CENTER);
            T.setPadding(0, 0, 0, 5);
            T.setTextColor(Color.parseColor("#666666"));
            T.setText(MyApps_Activity.apps.getJSONObject(position).getString("name"));
            T.setTypeface(MainActivity.tf2);

            LinearLayout l1 = new LinearLayout(context);
            l1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            l1.setOrientation(LinearLayout.HORIZONTAL);

            Button But1 = new Button(context);
            But1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            But1.setTextColor(Color.parseColor("#ff6633"));
            But1.setText("Google Play");
            But1.setTypeface(null, Typeface.BOLD);

            Button But2 = new Button(context);
            But2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            But2.setTextColor(Color.parseColor("#006633"));
            But2.setText("رابط مباشر");
            But2.setTypeface(null, Typeface.BOLD);

            // Values of two characters or fewer count as "no store entry". INVISIBLE, unlike GONE,
            // keeps the button's weighted slot, so the other button stays at half width.
            if (MyApps_Activity.apps.getJSONObject(position).getString("market").length() > 2) {
                But1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // poz is assigned before performClick so that it already holds this row's
                        // position when the click runs.
                        MyApps_Activity.poz = position;
                        MyApps_Activity.click_market.performClick();
                    }
                });
            } else {
                But1.setVisibility(Button.INVISIBLE);
            }

            // Same rule as for the store button: the direct-link button is wired only when "link"
            // is longer than two characters.
            if (MyApps_Activity.apps.getJSONObject(position).getString("link").length() > 2) {
                But2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApps_Activity.poz = position;
                        MyApps_Activity.click_link.performClick();
                    }
                });
            } else {
                But2.setVisibility(Button.INVISIBLE);
            }


            l1.addView(But1);
            l1.addView(But2);
            l0.addView(T);
            l0.addView(l1);

            // The text column is added before the image, so in a left-to-right layout the image
            // sits at the right end of the row.
            l.addView(l0);
            l.addView(V);

        } catch (Exception e) {
        }
        return l;
    }

    /**
     * Fades a bitmap in over 500 ms only on the first successful load of each URI; later loads of
     * the same URI show it at once.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every instance of this listener and
         * lives as long as the class. The synchronized wrapper guards each single add and contains
         * call.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan of the list, and a null bitmap is never recorded, so a
                // failed load can still fade in later.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}
