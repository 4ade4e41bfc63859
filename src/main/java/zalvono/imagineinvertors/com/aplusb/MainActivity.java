/*
 * Main screen: one fragment at a time fills frame_container, starting with the wish list. Three
 * buttons swap in the wish list or the search fragment, or open ImageActivity.
 */
package zalvono.imagineinvertors.com.aplusb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zalvono.imagineinvertors.com.aplusb.Fragment.CarWishListFragment;
import zalvono.imagineinvertors.com.aplusb.Fragment.ProductSearchFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs only on a fresh start; after recreation the fragment manager has already restored
        // the shown fragment, and a new wish list would replace it.
        if (savedInstanceState == null) {
            show(new CarWishListFragment());
        }
        findViewById(R.id.wishlist_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new CarWishListFragment());
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ProductSearchFragment());
            }
        });
        findViewById(R.id.photos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ImageActivity.class));
            }
        });
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity instead of
     * returning to an earlier fragment.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
