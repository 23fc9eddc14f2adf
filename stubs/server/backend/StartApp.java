// The start: Robolectric stands in for the device. This runs the app from the launcher that its
// manifest names, with Backend serving stubs/server/data.json (or the file given as -Ddata=...),
// prints the texts of each screen and writes a PNG of it under target/. It is not a test, and
// `mvn test` leaves it out: `mvn test -Dtest=StartApp` runs it.
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import syrian.doctors.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = launch(System.getProperty("data"));
        show(main, "main");
        // a doctor's photo, a specialty with videos, and the menu's "our apps"
        ((GridView) find(main.getWindow().getDecorView(), GridView.class))
                .performItemClick(null, 0, 0);
        show(next(), "doctor");
        ListView types = (ListView) main.findViewById(R.id.list_types);
        types.performItemClick(null, 2, 2);
        Activity type = next();
        show(type, "type");
        shadowOf(type).clickMenuItem(R.id.menu4);
        show(next(), "myapps");
    }

    /** Starts the backend with the data file and the app from its launcher, once loaded. */
    public static Activity launch(String dataFile) throws Exception {
        Backend.start(dataFile);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return settle(Robolectric.buildActivity(launcher, intent).setup().get());
    }

    /** The next intent that the app started an activity with, in the order started. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen that the app started, once loaded. */
    public static Activity next() throws Exception {
        Intent intent = started();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return settle(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /** Lets the background fetches (up to 10 s) and image loads answer on the main thread. */
    public static <T> T settle(T screen) throws InterruptedException {
        ThreadPoolExecutor fetches = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && (i < 10 || fetches.getActiveCount() > 0 || !fetches.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The texts that the screen shows, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(target/" + name + ".png)");
    }
}
