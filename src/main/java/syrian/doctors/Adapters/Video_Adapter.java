/*
 * Lays out a list backed by the JSONArray passed to the constructor, with one row per object. An
 * object whose "type" contains "ad" becomes a full-width banner whose image URL is its "video"
 * field. Any other object becomes a white row with "name" and "doctor" texts beside a video
 * thumbnail whose URL is built from its "video" id. Images load through MainActivity.imageLoader
 * with shared placeholder and cache options, and a nested listener fades each URI in on its first
 * load.
 */
package syrian.doctors.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import org.json.JSONArray;

import syrian.doctors.MainActivity;
import syrian.doctors.R;

public class Video_Adapter extends BaseAdapter {

    /**
     * The array is held by reference, and the row count is its length.
     */
    JSONArray videos;
    private Context context;
    private ImageLoadingListener animateFirstDisplayListener=new AnimateFirstDisplayListener();
    /**
     * ic_empty covers the loading, empty-URI and failed cases, and images are cached in memory and
     * on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_empty)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_empty)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .build();
    public Video_Adapter(JSONArray JS,Context C) {
    videos = JS;
        context = C;
    }

    public int getCount() {
        return videos.length();
    }

    public Object getItem(int position) {
        return "";
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * A new layout is built on every call and convertView is ignored. A missing key or bad
     * position is caught, and the row is returned partly built or empty.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout l;

        l = new LinearLayout(context);
        l.setPadding(6, 6, 6, 6);
        try {
            // Ad entries show a full-width banner image instead of a video row
            if(videos.getJSONObject(position).getString("type").contains("ad")==true){
                ImageView V = new ImageView(context);
                // For ad rows, the "video" field is used directly as the image URL.
                MainActivity.imageLoader.displayImage(videos.getJSONObject(position).getString("video"), V, options, animateFirstDisplayListener);
                V.setScaleType(ScaleType.FIT_XY);
                // The banner spans the full width and is one fifth as tall: with WWidth 720 it is
                // 720 by 144.
                V.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.WWidth, MainActivity.WWidth/5));
                V.setPadding(6, 6, 6, 6);
                l.addView(V);
            }
            else {
                // Only normal video rows set the orientation and the white background; ad rows
                // keep the LinearLayout defaults.
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setBackgroundColor(Color.parseColor("#ffffff"));

                ImageView V = new ImageView(context);
                MainActivity.imageLoader.displayImage("https://img.youtube.com/vi/" + videos.getJSONObject(position).getString("video") + "/mqdefault.jpg", V, options, animateFirstDisplayListener);
                V.setScaleType(ScaleType.FIT_XY);
                // With WWidth 720 the thumbnail view is 240 by 144, and FIT_XY stretches the image
                // to fill it.
                V.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.WWidth / 3, MainActivity.WWidth / 5));
                V.setPadding(6, 6, 6, 6);

                LinearLayout l0 = new LinearLayout(context);
                l0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                l0.setOrientation(LinearLayout.VERTICAL);

                TextView T = new TextView(context);
                T.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                T.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                T.setGravity(Gravity.CENTER);
                T.setPadding(0, 0, 0, 5);
                T.setTextColor(Color.parseColor("#666666"));
                T.setText(videos.getJSONObject(position).getString("name"));
                T.setTypeface(MainActivity.tf2);

                TextView T2 = new TextView(context);
                T2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                T2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                T2.setGravity(Gravity.CENTER);
                T2.setPadding(0, 0, 0, 5);
                T2.setTextColor(Color.parseColor("#0f9085"));
                // The second line shows the entry's "doctor" field in teal under the title.
                T2.setText(videos.getJSONObject(position).getString("doctor"));
                T2.setTypeface(MainActivity.tf2);

                l0.addView(T);
                l0.addView(T2);

                // Adding the text column before the image puts the thumbnail at the right end of a
                // left-to-right row.
                l.addView(l0);
                l.addView(V);

            }
        } catch (Exception e) {
        }


        return l;
    }

    /**
     * Fades a loaded bitmap in over 500 ms the first time its URI completes. Later completions of
     * the same URI, such as from cache when a row is rebuilt, appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized: one list of shown URIs is shared by all instances of this
         * listener, and a null bitmap never adds its URI.
         */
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
