package zalvono.imagineinvertors.com.aplusb.CarDetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zalvono.imagineinvertors.com.aplusb.R;

/**
 * One car: its details, images, features and spec, each a fragment of the layout. The fragments
 * read the car's id from carid.
 */
public class CarFeadDetailActivity extends AppCompatActivity {

    public static String carid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        carid = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
    }
}
