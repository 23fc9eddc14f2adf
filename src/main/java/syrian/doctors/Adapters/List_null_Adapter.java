/*
 * Supplies exactly one disabled list row that shows the text given to the constructor, centered in
 * bold gray inside a padded vertical layout.
 */
package syrian.doctors.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import syrian.doctors.MainActivity;

public class List_null_Adapter extends BaseAdapter {

    private Context context;
    String name;

    public List_null_Adapter(String N,Context C) {
        name = N;
        context = C;
    }

    public int getCount() {
        // The count is fixed at 1, so position is always 0 and name is shown without any indexing.
        return 1;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public boolean isEnabled(int position) {
        // The single message row cannot be tapped or highlighted.
        return false;
    }

    @SuppressLint("RtlHardcoded")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new layout is built on every call and convertView is ignored; the horizontal padding
        // of 20 keeps the text off the row edges.
        LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setPadding(20,2,20,2);

        TextView t1 = new TextView(context);
        t1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        t1.setTextAppearance(context, android.R.style.TextAppearance_Medium_Inverse);
        t1.setTypeface(MainActivity.tf2, Typeface.BOLD);
        t1.setTextColor(Color.parseColor("#999999"));
        t1.setText(name);
        t1.setGravity(Gravity.CENTER);
        l.addView(t1);
        return l;
    }



}
