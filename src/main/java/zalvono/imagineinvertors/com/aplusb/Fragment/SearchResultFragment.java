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
 * Shows the cars of a search.php response, handed over as raw text under the argument "date".
 */
public class SearchResultFragment extends Fragment {
    ArrayList<CarModel> mAlFeedList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mAlFeedList.clear();
        try {
            JSONArray data = new JSONObject(getArguments().getString("date")).getJSONArray("res");
            for (int i = 0; i < data.length(); i++) {
                JSONObject menuItemObject = data.getJSONObject(i);
                CarModel mFeedpojo = new CarModel();
                mFeedpojo.setId(menuItemObject.getString("id"));
                mFeedpojo.setBmv(menuItemObject.getString("bmv"));
                mFeedpojo.setPrice(menuItemObject.getString("price"));
                mFeedpojo.setYear(menuItemObject.getString("year"));
                mFeedpojo.setKm(menuItemObject.getString("km"));
                mFeedpojo.setFuel(menuItemObject.getString("fuel"));
                mFeedpojo.setOwner(menuItemObject.getString("owner"));
                mFeedpojo.setGear(menuItemObject.getString("gear"));
                mFeedpojo.setImage(menuItemObject.getString("image"));
                mFeedpojo.setImagecnt(menuItemObject.getInt("imagecnt"));
                mFeedpojo.setMaker(menuItemObject.getString("maker"));
                mAlFeedList.add(mFeedpojo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new CarListAdapter(mAlFeedList, getActivity(), getActivity()));
        return rootView;
    }
}
