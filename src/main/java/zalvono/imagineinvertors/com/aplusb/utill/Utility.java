package zalvono.imagineinvertors.com.aplusb.utill;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class Utility {

    // Maker ids checked in the search form's brand dialog
    public static ArrayList<String> carArray = new ArrayList<>();

    // Base64 PNG of each car photo slot, "" while the slot is empty
    public static String mStrCourImage = "";
    public static String mStrImage1 = "";
    public static String mStrImage2 = "";
    public static String mStrImage3 = "";
    public static String mStrImage4 = "";

    public static boolean HigherThanLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // Starts and returns a circular reveal of the view, growing from its centre.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Animator animateRevealWithoutColorFromCoordinates(View view) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
        animator.start();
        return animator;
    }

    // Builds and shows a dialog with the given texts and buttons; the last argument is not shown.
    public static AlertDialog alert_view_dialog(Context context, String title, String message, String positive, String negative,
                                                boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener, String unused) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
        dialog.show();
        return dialog;
    }

    // For a screen that goes: answers still on their way no longer reach it, and the queue's threads end.
    public static void cancelAndStop(RequestQueue queue) {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        queue.stop();
    }
}
