/*
 * Turns a search response into a list of cars, doing all its work each time the view is created.
 * onCreateView parses the "res" array and converts each element through CarWishListFragment.car
 * into a CarModel. It then shows the list with a CarListAdapter in a vertical RecyclerView.
 */
package zalvono.imagineinvertors.com.aplusb.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.Adapter.CarListAdapter;
import zalvono.imagineinvertors.com.aplusb.Model.CarModel;
import zalvono.imagineinvertors.com.aplusb.R;

/**
 * Shows the cars of a search.php response, handed over as raw text under the argument "date",
 * in the rows of the wish list.
 */
public class SearchResultFragment extends Fragment {
    /**
     * The list outlives the view, so it is cleared before each parse; otherwise a recreated view
     * would list every car twice.
     */
    ArrayList<CarModel> mAlFeedList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mAlFeedList.clear();
        // A malformed response or a missing "res" key is only printed, and cars parsed before the
        // failure still show: a failure at the third element leaves two rows.
        try {
            JSONArray data = new JSONObject(getArguments().getString("date")).getJSONArray("res");
            for (int i = 0; i < data.length(); i++) {
                mAlFeedList.add(CarWishListFragment.car(data.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView mRecyclerView = rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new CarListAdapter(mAlFeedList, getActivity(), getActivity()));
        return rootView;
    }
}
