/*
 * Shows the splash layout for five seconds, then routes by session state. With no saved id it
 * opens introslider, otherwise MainActivity, and it finishes itself in either case.
 */
package zalvono.imagineinvertors.com.aplusb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

public class SplashScrren extends Activity {

    /**
     * The Handler is held as a field so that onDestroy can cancel the pending delayed routing.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // An id is saved only by OtpVerification after a successful OTP check, so an empty
                // value means this user has not completed sign-in.
                if (SessionSave.getSession("id", SplashScrren.this).equals("")) {
                    Intent intent = new Intent(SplashScrren.this, introslider.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(SplashScrren.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();

            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // a splash left within the five seconds opens nothing
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
