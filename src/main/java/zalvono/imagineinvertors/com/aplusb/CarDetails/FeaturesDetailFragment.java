/*
 * Shows comfort and safety features as two titled groups of rows in a RecyclerView. onCreateView
 * creates the Volley queue, keeps the saved state and starts GetCarDeatails. Its response parses
 * the features into two MobileOS groups of Phone rows and builds the PerformanceRecyclerAdapter.
 * The adapter exists only after that response, so the saved state is applied from the response
 * handler and not in onCreateView, and onSaveInstanceState saves nothing until then. onDestroyView
 * passes the queue to Utility.cancelAndStop.
 */
package zalvono.imagineinvertors.com.aplusb.CarDetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.Adapter.PerformanceRecyclerAdapter;
import zalvono.imagineinvertors.com.aplusb.Expandable.MobileOS;
import zalvono.imagineinvertors.com.aplusb.Expandable.Phone;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

public class FeaturesDetailFragment extends Fragment {
    private RecyclerView recyclerView;
    private PerformanceRecyclerAdapter adapter;
    /**
     * Group list handed to the adapter. It is cleared at the start of every response, so a
     * repeated load replaces the groups instead of adding to them.
     */
    private ArrayList<MobileOS> mobileOSes;
    RequestQueue queue;
    /**
     * Kept so the response handler can restore the adapter's state once the adapter exists; it is
     * null on a first start.
     */
    private Bundle savedState;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.perfomencedetailfragment, container, false);
        queue= Volley.newRequestQueue(getActivity());
        recyclerView = rootView.findViewById(R.id.recycler_view);
        mobileOSes = new ArrayList<>();
        savedState = savedInstanceState;
        // The request is only queued here. Its response arrives later on the main thread, after
        // this method has set the layout manager below and returned.
        GetCarDeatails();

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }



    /**
     * Fetches one JSON array and expects its first object to hold a "features" array. Item 0 of
     * that array has "confert" and item 1 has "safty", each a list of objects with "left" and
     * "right" strings. For example, three comfort entries and two safety entries give a "Features"
     * group of three rows and a "Safty" group of two.
     */
    private void GetCarDeatails()
    {
        String url = "http://www.listings.example/json/car_features.php";
        JsonArrayRequest jsonArrayReq = new JsonArrayRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<Phone> mPerformanceData=new ArrayList<>();
                        ArrayList<Phone> mSafty=new ArrayList<>();
                        mobileOSes.clear();
                        try {
                            JSONArray features = response.getJSONObject(0).getJSONArray("features");
                            JSONArray comfort = features.getJSONObject(0).getJSONArray("confert");
                            JSONArray safety = features.getJSONObject(1).getJSONArray("safty");
                            for(int k=0;k<comfort.length();k++)
                            {
                                JSONObject json=comfort.getJSONObject(k);
                                System.out.println("OutPut_test1  "+json.getString("left"));
                                System.out.println("OutPut_test2  "+json.getString("right"));
                                mPerformanceData.add(new Phone(json.getString("left"),json.getString("right")));
                            }
                            for(int k=0;k<safety.length();k++)
                            {
                                JSONObject json=safety.getJSONObject(k);
                                System.out.println("OutPut_test1  "+json.getString("left"));
                                System.out.println("OutPut_test2  "+json.getString("right"));
                                mSafty.add(new Phone(json.getString("left"),json.getString("right")));
                            }
                            // Groups are added only after both loops finish, so any JSONException
                            // leaves mobileOSes empty rather than half filled.
                            mobileOSes.add(new MobileOS("Features",mPerformanceData));
                            mobileOSes.add(new MobileOS("Safty",mSafty));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            // The list is bound even when parsing failed part way
                            adapter = new PerformanceRecyclerAdapter(getActivity(), mobileOSes);
                            recyclerView.setAdapter(adapter);
                            // Restoring needs the adapter, which is why it happens here and not in
                            // onCreateView.
                            if (savedState != null) {
                                onRestoreInstanceState(savedState);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only a log line is written and no adapter is set, so the list stays
                // empty.
                Log.d("Error.Response", error.toString());
            }
        }
        );
        queue.add(jsonArrayReq);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter exists only once the features have loaded
        if (adapter != null) {
            adapter.onSaveInstanceState(outState);
        }
    }

    /**
     * Requires adapter to be set. The only caller here is the response handler, which calls it
     * after creating the adapter.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        adapter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Appends three fixed groups of eight, eight and seven rows, each row with the same right-hand
     * text, after whatever mobileOSes already holds.
     */
    private void setData() {
        ArrayList<Phone> mPerformanceData = new ArrayList<>();
        mPerformanceData.add(new Phone("iPhone 4","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 4S","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 5","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 5S","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 6","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 6Plus","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 6S","ahbjas"));
        mPerformanceData.add(new Phone("iPhone 6S Plus","ahbjas"));

        ArrayList<Phone> androidData = new ArrayList<>();
        androidData.add(new Phone("Nexus One","ahbjas"));
        androidData.add(new Phone("Nexus S","ahbjas"));
        androidData.add(new Phone("Nexus 4","ahbjas"));
        androidData.add(new Phone("Nexus 5","ahbjas"));
        androidData.add(new Phone("Nexus 6","ahbjas"));
        androidData.add(new Phone("Nexus 5X","ahbjas"));
        androidData.add(new Phone("Nexus 6P","ahbjas"));
        androidData.add(new Phone("Nexus 7","ahbjas"));

        ArrayList<Phone> windosData = new ArrayList<>();
        windosData.add(new Phone("Nokia Lumia 800","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 710","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 900","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 610","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 510","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 820","ahbjas"));
        windosData.add(new Phone("Nokia Lumia 920","ahbjas"));

        mobileOSes.add(new MobileOS("iOS",mPerformanceData));
        mobileOSes.add(new MobileOS("Android", androidData));
        mobileOSes.add(new MobileOS("Window Phone", windosData));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the queue created in onCreateView, so every view gets its own queue and hands
        // it over here.
        Utility.cancelAndStop(queue);
    }
}
