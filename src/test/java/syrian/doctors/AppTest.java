/*
 * Runs the app under Robolectric against the in-process Backend loaded with
 * src/test/resources/backend.json. Each test starts from the launcher screen that launch builds,
 * acts on views, then either opens the screen an action started with next or checks the started
 * intent with started; both take intents from one queue in start order, so a test must consume
 * them in the order its actions made them. Counts, names, ids and links expected below are tied to
 * that data file.
 */
package syrian.doctors;

import static backend.StartApp.launch;
import static backend.StartApp.next;
import static backend.StartApp.started;
import static backend.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import com.google.firebase.messaging.RemoteMessage;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import syrian.doctors.Activitys.Doctor_Activity;
import syrian.doctors.Activitys.MyApps_Activity;
import syrian.doctors.Activitys.Social_Activity;
import syrian.doctors.Thinks.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String NO_VIDEOS = "لا يوجد فيديوهات ضمن هذا القسم";
    private Activity main;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each starts from a fresh launcher screen; Backend.start
        // reloads the data file and resets the proxy settings each time while reusing its server.
        main = launch("src/test/resources/backend.json");
    }

    private ListView directory() {
        // The fragment container's first child is the ListView that ThreeFragment.onCreateView
        // returns.
        return (ListView) ((ViewGroup) main.findViewById(R.id.fragment_three)).getChildAt(0);
    }

    private Activity tapDoctor(int row, int cell) throws Exception {
        // The row is built from the adapter rather than taken from the screen, so any row can be
        // tapped whether laid out or not; its first child must be the photo grid, whose cell index
        // picks the doctor.
        ViewGroup doctors = (ViewGroup) directory().getAdapter().getView(row, null, directory());
        ((GridView) doctors.getChildAt(0)).performItemClick(null, cell, cell);
        return next();
    }

    private Activity chooseSpecialty(int index) throws Exception {
        ((ListView) main.findViewById(R.id.list_types)).performItemClick(null, index, index);
        return next();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        // Builds the row anew from the adapter and returns its visible texts, one per line.
        return texts(rows.getAdapter().getView(position, null, rows));
    }

    @Test
    public void mainScreenShowsSpecialtiesAndTheDirectory() {
        assertEquals(21, ((ListView) main.findViewById(R.id.list_types)).getCount());
        // Two specialties with one photo row each: rows go title, photos, title, photos, as
        // Backend.directory pairs doctors two to a row.
        assertEquals(4, directory().getCount());
        assertEquals("أطفال\n", texts(directory().getChildAt(0)));
        assertEquals("أسنان\n", texts(directory().getAdapter().getView(2, null, directory())));
    }

    @Test
    public void doctorsPhotoOpensThatDoctor() throws Exception {
        Activity doctor = tapDoctor(3, 1);
        assertEquals(Doctor_Activity.class, doctor.getClass());
        // The click put that doctor's id from the data, 40, into the static Doctor_index before
        // the screen opened.
        assertEquals(40, MainActivity.Doctor_index);
        assertEquals("Dr. Basel", text(doctor, R.id.doctor_name));
    }

    @Test
    public void doctorScreenShowsInfoDialsAndPlaysVideos() throws Exception {
        Activity doctor = tapDoctor(3, 0);
        assertEquals("Orthodontist", text(doctor, R.id.doctor_description));
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.Linear1).getVisibility());
        doctor.findViewById(R.id.Linear1).performClick();
        // A dial intent names no app screen, so it is read with started; next would fail on its
        // missing component.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112223344", dial.getDataString());
        ((ListView) doctor.findViewById(R.id.list1)).performItemClick(null, 0, 0);
        // Tapping the first video starts the YouTube app's URI for its id; started hands this out
        // after the dial intent, in start order.
        assertEquals("vnd.youtube://vid12aaaaaa", started().getDataString());
    }

    @Test
    public void specialtyShowsItsVideosAndAds() throws Exception {
        Activity type = chooseSpecialty(5);
        assertEquals("أسنان", text(type, R.id.type_text));
        assertEquals("Braces\nDr. Adam\n", row(type, R.id.list_videos, 0));
        ListView videos = type.findViewById(R.id.list_videos);
        ViewGroup ad = (ViewGroup) videos.getAdapter().getView(1, null, videos);
        // Row 1 is an ad row: a group holding only an ImageView.
        assertTrue(ad.getChildCount() == 1 && ad.getChildAt(0) instanceof ImageView);
        videos.performItemClick(null, 0, 0);
        assertEquals("vnd.youtube://vid12aaaaaa", started().getDataString());
    }

    @Test
    public void menuOpensAboutShareSocialAndApps() throws Exception {
        Activity type = chooseSpecialty(5);
        // clickMenuItem goes through the screen's options-menu handling; menu1 starts the about
        // screen, opened here with next.
        shadowOf(type).clickMenuItem(R.id.menu1);
        assertTrue(text(next(), R.id.about_text2).startsWith("تجمع رقمي"));
        shadowOf(type).clickMenuItem(R.id.menu2);
        // menu2 starts a chooser, so the share intent itself sits in the chooser's EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=syrian.doctors"));
        shadowOf(type).clickMenuItem(R.id.menu3);
        // Only the target class is compared, so the social and apps screens are not opened here.
        assertEquals(Social_Activity.class.getName(), started().getComponent().getClassName());
        shadowOf(type).clickMenuItem(R.id.menu4);
        assertEquals(MyApps_Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void socialRowOpensItsLink() throws Exception {
        shadowOf(chooseSpecialty(5)).clickMenuItem(R.id.menu3);
        Activity social = next();
        ((ListView) social.findViewById(R.id.social_list)).performItemClick(null, 0, 0);
        assertEquals("http://app-backend.example", started().getDataString());
    }

    @Test
    public void myAppsListsTheAppsAndOpensTheirLinks() throws Exception {
        shadowOf(chooseSpecialty(5)).clickMenuItem(R.id.menu4);
        Activity apps = next();
        ListView list = apps.findViewById(R.id.myapps_list);
        assertEquals(1, list.getCount());
        ViewGroup app = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The row's first child holds the texts and, as its second child, the group of two
        // buttons.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) app.getChildAt(0)).getChildAt(1);
        assertEquals("Clinic\nGoogle Play\nرابط مباشر\n", texts(app));
        buttons.getChildAt(0).performClick();
        Intent market = started();
        assertEquals("market://details?id=example.clinic", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        buttons.getChildAt(1).performClick();
        assertEquals("https://app-backend.example/clinic.apk", started().getDataString());
    }

    @Test
    public void pushShowsTheMessageAndFollowsItsLink() throws Exception {
        // The service is created through Robolectric and its handler called directly on the test
        // thread, so the image download and the start of the push screen are done before next
        // runs.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Clinic news")
                .addData("message", "New doctors joined").addData("button", "Open")
                .addData("link", "market://details?id=example.clinic")
                .addData("image", "https://clinic-directory.example/img/doctor1.png").build());
        Activity push = next();
        assertEquals("Clinic news\nNew doctors joined\nOpen\n", texts(push.getWindow().getDecorView()));
        // Visible because the image URL was served and decoded into the static bitmap.
        assertEquals(View.VISIBLE, push.findViewById(R.id.push_image).getVisibility());
        push.findViewById(R.id.push_button).performClick();
        assertEquals("market://details?id=example.clinic", started().getDataString());
        assertTrue(push.isFinishing());

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Only a title")
                .addData("link", "https://clinic-directory.example/news").build());
        push = next();
        // With no message or button key those fields are empty, and texts adds no line for an
        // empty TextView, so only the title and the screen's default button label show.
        assertEquals("Only a title\nموافق\n", texts(push.getWindow().getDecorView()));
        // GONE because onMessageReceived reset bitmap to null for this message without an image.
        assertEquals(View.GONE, push.findViewById(R.id.push_image).getVisibility());
        push.findViewById(R.id.push_button).performClick();
        assertEquals("https://clinic-directory.example/news", started().getDataString());
    }

    @Test
    public void backFinishesTheScreen() throws Exception {
        Activity type = chooseSpecialty(5);
        type.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(type.isFinishing());
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // Specialty 0 has no videos in the data, so the list's first row is the no-videos message.
        assertTrue(row(chooseSpecialty(0), R.id.list_videos, 0).startsWith(NO_VIDEOS));
        Activity doctor = tapDoctor(1, 0);
        assertEquals("Dr. Carla", text(doctor, R.id.doctor_name));
        assertTrue(row(doctor, R.id.list1, 0).startsWith(NO_VIDEOS));

        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // A port just freed has nobody listening, so pointing the HTTPS proxy at it makes the next
        // fetch fail to connect; the next test's Backend.start puts the tunnel's port back.
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        chooseSpecialty(5);
        assertEquals("حدث خطأ في الاتصال , حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = TextToast.class)
    public void noNetworkShowsTheStyledToast() throws Exception {
        // With no active network the screen shows its no-internet toast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        chooseSpecialty(5);
        assertEquals("لا يوجد اتصال بالانترنت", ShadowToast.getTextOfLatestToast());
        TextView message = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        // Passes only if the app has recoloured the message TextView inside the toast's view.
        assertEquals(Color.parseColor("#0e8a87"), message.getCurrentTextColor());
    }

    /** Text toasts with the platform's own view, as a device gives them at target 28. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            // Gives the toast a view to inspect: the platform's text-toast layout, whose first
            // child is the message TextView the test reads.
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }
}
