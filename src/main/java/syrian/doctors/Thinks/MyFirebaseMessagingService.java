/*
 * Turns each push into screen state: the data fields title, message, button and link, plus a
 * picture fetched from the optional image URL, go into static fields, and the push activity starts
 * from an intent with no extras, so each message replaces the previous one's fields. Missing keys
 * become empty strings through value, and a failed download leaves bitmap null.
 */
package syrian.doctors.Thinks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import syrian.doctors.Activitys.push;

/**
 * Keeps the last push message for the push screen, then opens it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String title = "", message = "", button = "", link = "";
    public static Bitmap bitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        title = value(data, "title");
        message = value(data, "message");
        button = value(data, "button");
        link = value(data, "link");
        // Cleared first so a message without an image never keeps the previous message's picture.
        bitmap = null;
        if (value(data, "image").length() > 0) {
            try {
                InputStream in = new URL(data.get("image")).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent(this, push.class);
        // A service is not an activity, so Android needs NEW_TASK to start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static String value(Map<String, String> data, String key) {
        return data.get(key) == null ? "" : data.get(key);
    }
}
