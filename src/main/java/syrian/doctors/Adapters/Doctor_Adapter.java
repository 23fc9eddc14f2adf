/*
 * Builds the rows of a list from the shared ThreeFragment.Doctors entries, where each entry
 * becomes either a section title or a two-column grid of doctor cells. A "pic" value starting with
 * "T1" marks a title; any other value is split on commas into one grid cell per piece. Tapping a
 * cell looks up the matching comma-separated entry of "num", stores it in
 * MainActivity.Doctor_index and then fires ThreeFragment.click, so the index must be set before
 * that click runs.
 */
package syrian.doctors.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import syrian.doctors.MainActivity;
import syrian.doctors.Thinks.NonScrollableGridView;
import syrian.doctors.fragments.ThreeFragment;

public class Doctor_Adapter extends BaseAdapter {

    private Context context;
    /**
     * Not read here; it is only forwarded to every inner Doctor2_Adapter the rows create.
     */
    int type;
    public Doctor_Adapter(int tp,Context C) {
    type=tp;
        context = C;
    }

    /**
     * The row count is read from ThreeFragment.Doctors on each call, one row per JSON object in
     * it.
     */
    public int getCount() {
        return ThreeFragment.Doctors.length();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Every row is disabled, so the list ignores taps on whole rows; choosing a doctor happens
     * only through the grid cells' item listener below.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * A new layout is built on every call and convertView is never reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout l;
        try {
            // Entries whose "pic" starts with "T1" are section titles
            if (ThreeFragment.Doctors.getJSONObject(position).getString("pic").startsWith("T1")) {
                l = new LinearLayout(context);
                l.setPadding(2, 2, 2, 2);
                TextView t1 = new TextView(context);
                t1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                t1.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                t1.setTypeface(MainActivity.tf2);
                t1.setTextColor(Color.parseColor("#129b98"));
                t1.setBackgroundColor(Color.parseColor("#55CCCCCC"));
                // substring(2) drops the two-character marker, so a "pic" of "T1Cardiology" is
                // shown as "Cardiology".
                t1.setText(ThreeFragment.Doctors.getJSONObject(position).getString("pic").substring(2));
                t1.setGravity(Gravity.CENTER);
                l.addView(t1);
            }
            else {
                l = new LinearLayout(context);
                NonScrollableGridView G = new NonScrollableGridView(context);
                G.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                G.setNumColumns(2);
                G.setVerticalScrollBarEnabled(false);
                G.setPadding(4, 4, 4, 4);
                // Each comma-separated piece of "pic" becomes one grid cell: "a.jpg,b.jpg,c.jpg"
                // gives three cells laid out in two columns.
                Doctor2_Adapter adapter = new Doctor2_Adapter(type,ThreeFragment.Doctors.getJSONObject(position).getString("pic").split(","),context);
                G.setAdapter(adapter);
                G.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        try {
                            // Cell pos picks the pos-th comma-separated entry of "num": with
                            // "7,15" and pos 1 the index becomes 15. If parsing or indexing
                            // throws, the exception is swallowed and no click is fired.
                            MainActivity.Doctor_index=Integer.valueOf(ThreeFragment.Doctors.getJSONObject(position).getString("num").split(",")[pos]);
                            ThreeFragment.click.performClick();
                        } catch (Exception e) {
                        }
                    }
                });
                l.addView(G);
            }

            return l;
        } catch (Exception e) {
        }


        // Reached only when reading the entry throws, for example when "pic" is missing.
        return null;
    }



}
