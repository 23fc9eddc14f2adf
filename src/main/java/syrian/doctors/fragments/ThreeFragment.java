/*
 * Builds the doctors directory in code: a bare ListView is returned at once while an AsyncTask
 * fetches the server's list in the background, then on the main thread picks an empty-list
 * message, a Doctor_Adapter over the parsed JSON, or an error toast. The parsed array is kept in
 * the static Doctors field, and Doctor_Adapter is given only the number 0 and the context. The
 * static click view, not added to any layout here, opens Doctor_Activity when clicked.
 */
package syrian.doctors.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;

import syrian.doctors.Activitys.Doctor_Activity;
import syrian.doctors.Adapters.Doctor_Adapter;
import syrian.doctors.Adapters.List_null_Adapter;
import syrian.doctors.Thinks.HttpClass;

/**
 * The doctors directory: section titles and rows of doctors' photos from the server.
 */
public class ThreeFragment extends Fragment {

    public static JSONArray Doctors;
    public static View click;
    private ListView list_doctors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        click = new View(getActivity());
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Doctor_Activity.class));
            }
        });
        list_doctors = new ListView(getActivity());
        new get_doctors().execute();
        return list_doctors;
    }

    class get_doctors extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            // Left empty on any failure; an empty answer is 10 characters or fewer, so
            // onPostExecute shows the connection-error toast.
            String data = "";
            try {
                data = HttpClass.data("https://clinic-directory.example/api/get_doctors.php");
            } catch (Exception e) {
            }
            return data;
        }

        protected void onPostExecute(String result) {
            try {
                // Any answer containing the text null counts as no doctors, and this test comes
                // before any parsing.
                if (result.contains("null")) {
                    list_doctors.setAdapter(new List_null_Adapter("لا يوجد أطباء حالياً", getActivity()));
                } else if (result.length() > 10) {
                    Doctors = new JSONArray(result);
                    list_doctors.setAdapter(new Doctor_Adapter(0, getActivity()));
                } else {
                    Toast.makeText(getActivity(), "حدث خطأ في الاتصال , حاول مرة أخرى", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "حدث خطأ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
