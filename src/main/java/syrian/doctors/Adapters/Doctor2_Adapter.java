/*
 * Feeds a grid with image cells: every call to getView builds a new square ImageView and has the
 * shared MainActivity.imageLoader load pics[position] into it, with img0 shown while loading, for
 * an empty URI and on failure, and results cached in memory and on disk. The cell size comes from
 * the static MainActivity.WWidth, which MainActivity.onCreate fills, so sizes are only sensible
 * once that has run.
 */
package syrian.doctors.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import syrian.doctors.MainActivity;
import syrian.doctors.R;

/**
 * One grid cell per doctor's photo URL, two columns across MainActivity.WWidth.
 */
public class Doctor2_Adapter extends BaseAdapter {

    private Context context;
    int type;
    String[] pics;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img0)
            .showImageForEmptyUri(R.drawable.img0)
            .showImageOnFail(R.drawable.img0)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .build();

    public Doctor2_Adapter(int tp, String[] P, Context C) {
        type = tp;
        pics = P;
        context = C;
    }

    public int getCount() {
        return pics.length;
    }

    public Object getItem(int position) {
        // The item is the position itself, not the URL; code that needs the URL reads
        // pics[position].
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView V = new ImageView(context);
        V.setScaleType(ScaleType.CENTER_CROP);
        // With WWidth 1080 each cell is 1080 / 2 - 12 = 528 px square, and the 4 px padding below
        // leaves 520 px for the picture.
        V.setLayoutParams(new AbsListView.LayoutParams(MainActivity.WWidth / 2 - 12, MainActivity.WWidth / 2 - 12));
        V.setPadding(4, 4, 4, 4);
        MainActivity.imageLoader.displayImage(pics[position], V, options);
        return V;
    }
}
