package zalvono.imagineinvertors.com.aplusb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Shown to a user with no session: one page that leads on to registration.
public class introslider extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introslider);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(introslider.this, LoginActivity.class));
            }
        });
    }
}
