package zalvono.imagineinvertors.com.aplusb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

public class SplashScrren extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SessionSave.getSession("id", SplashScrren.this).equals("")) {
                    Intent intent = new Intent(SplashScrren.this, introslider.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(SplashScrren.this, MainActivity.class);
                    startActivity(intent);
                }

            }
        }, 5000);
    }
}
