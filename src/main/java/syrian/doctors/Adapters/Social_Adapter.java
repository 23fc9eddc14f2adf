/*
 * Shows a fixed list of seven rows, each made of a logo drawable, a bold title and a smaller
 * subtitle. The three arrays are read in parallel by row position, and getCount returns the same
 * count of seven. Images come from local resources, so no loader is involved.
 */
package syrian.doctors.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import syrian.doctors.MainActivity;
import syrian.doctors.R;

public class Social_Adapter extends BaseAdapter {

    private Context context;

    public Social_Adapter(Context C) {
        context = C;
    }
    /**
     * logo, name1 and name2 are parallel arrays that all share one index. Each holds seven
     * entries, and they must stay the same length as getCount.
     */
    int[] logo={R.drawable.a1,R.drawable.a2,R.drawable.a3,R.drawable.a4,R.drawable.a5,R.drawable.a6,R.drawable.a7};
    String[] name1={"الموقع الالكتروني","قناة اليوتيوب","صفحتنا ع الفيسبوك","حساب تويتر","حساب الأنستغرام","تطبيق الأندرويد","تطبيق الأيفون"};
    String[] name2={"clinic-directory.example","Youtube.com/ClinicDirectory","Facebook.com/Clinic.Directory","Twitter.com/Clinic_Directory","Instagram.com/Clinic.Directory","Get On Google Play","قريباً"};

    public int getCount() {
        // Fixed at 7 to match the arrays. A larger count would make the array read throw inside
        // getView, and the exception is caught there, leaving that row as an empty white row.
        return 7;
    }

    public Object getItem(int position) {
        return "";
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * No isEnabled override exists here, so the BaseAdapter default keeps every row enabled and
     * tappable, unlike the other adapters.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout l ;

        l = new LinearLayout(context);
        l.setPadding(6, 6, 6, 6);
        try {
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setBackgroundColor(Color.parseColor("#ffffff"));

            ImageView V = new ImageView(context);
            V.setScaleType(ScaleType.FIT_XY);
            // The extra 24 pixels of width cancel out the uneven padding below: with WWidth 720
            // the view is 144 by 120. After padding of 6 and 30 across, and 6 and 6 down, the
            // drawable area is 108 by 108, so FIT_XY draws the logo square.
            V.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.WWidth/6+24, MainActivity.WWidth/6));
            V.setPadding(6, 6, 30, 6);
            V.setImageResource(logo[position]);

            LinearLayout l0 = new LinearLayout(context);
            l0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            l0.setOrientation(LinearLayout.VERTICAL);

            TextView T = new TextView(context);
            T.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            T.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            T.setGravity(Gravity.CENTER);
            T.setTextColor(Color.parseColor("#666666"));
            // The title comes from name1 and the subtitle below it from name2, both at this row's
            // index.
            T.setText(name1[position]);
            T.setTypeface(MainActivity.tf2, Typeface.BOLD);

            TextView T2 = new TextView(context);
            T2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            T2.setTextAppearance(context, android.R.style.TextAppearance_Small);
            T2.setGravity(Gravity.CENTER);
            T2.setTextColor(Color.parseColor("#005956"));
            T2.setText(name2[position]);
            // The subtitle uses tf1, while the title above uses tf2.
            T2.setTypeface(MainActivity.tf1, Typeface.BOLD);

            l0.addView(T);
            l0.addView(T2);

            // The text column goes in first, so in a left-to-right layout the logo ends up at the
            // right edge.
            l.addView(l0);
            l.addView(V);
        } catch (Exception e) {
        }
        return l;
    }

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


}
