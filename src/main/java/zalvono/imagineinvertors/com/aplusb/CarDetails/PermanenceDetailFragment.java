/*
 * Downloads a car's specification as a JSON array with Volley and shows it as two expandable
 * groups, "Performence" and "Suspension", each holding one Phone row per left/right pair.
 * onCreateView creates the request queue, keeps the incoming bundle and starts the request; the
 * response handler builds the MobileOS groups and only then creates the
 * PerformanceRecyclerAdapter. Because the adapter does not exist until the response arrives, any
 * saved bundle is replayed into it from the response handler rather than in onCreateView. Saving
 * and restoring state are both handed on to the adapter.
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

public class PermanenceDetailFragment extends Fragment {

    private ArrayList<MobileOS> mobileOSes;
    private PerformanceRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    RequestQueue queue;
    private Bundle savedState;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.perfomencedetailfragment,container,false);
        queue = Volley.newRequestQueue(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        mobileOSes = new ArrayList<>();
        // Kept because restoring has to wait for the adapter, which is built only in the response
        // handler; a null bundle (first creation) means nothing is restored.
        savedState = savedInstanceState;
        // The request is sent before the layout manager is set; this works because Volley delivers
        // the response on the main thread after onCreateView has returned.
        GetCarDeatails();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }
    private void GetCarDeatails() {
        String url = "http://www.autolist.example/json/car_spec.php";
        JsonArrayRequest jsonArrayReq = new JsonArrayRequest
                (Request.Method.GET, url,null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                ArrayList<Phone> phones = new ArrayList<>();
                                ArrayList<Phone> phones1 = new ArrayList<>();
                                // Emptied first so that a second response rebuilds the two groups
                                // instead of adding another Performence and Suspension pair.
                                mobileOSes.clear();
                                try {
                                    // Loop through the array elements

                                    JSONArray jsonArray = response.getJSONObject(0).getJSONArray("spec");
                                    // Expected shape is response[0].spec, whose element 0 carries
                                    // the "performence" array and element 1 the "suspension"
                                    // array; a missing key or index throws JSONException and jumps
                                    // to the catch.
                                    JSONArray spec = jsonArray.getJSONObject(0).getJSONArray("performence");
                                    JSONArray spec1 = jsonArray.getJSONObject(1).getJSONArray("suspension");

                                        // Element j becomes the j-th child row of the first group;
                                        // an element without a "left" or "right" string throws and
                                        // ends parsing.
                                        for (int j = 0; j < spec.length(); j++) {
                                            JSONObject menuObj = spec.getJSONObject(j);
                                            System.out.println("OutPut_test1  "+menuObj.getString("left"));
                                            System.out.println("OutPut_test2  "+menuObj.getString("right"));
                                            phones.add(new Phone(menuObj.getString("left") , menuObj.getString("right")));
                                        }
                                        for (int i = 0; i < spec1.length(); i++) {
                                            JSONObject menuObj = spec1.getJSONObject(i);
                                            System.out.println("OutPut_test1  " + menuObj.getString("left"));
                                            System.out.println("OutPut_test2  " + menuObj.getString("right"));
                                            phones1.add(new Phone(menuObj.getString("left"), menuObj.getString("right")));

                                        }

                                        // Both groups are added only after both loops finish, so
                                        // any parse failure leaves mobileOSes empty rather than
                                        // half filled; the group order fixes the display order.
                                        mobileOSes.add(new MobileOS("Performence", phones));
                                        mobileOSes.add(new MobileOS("Suspension", phones1));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Done in finally so the adapter is created and attached even
                                    // after a JSONException, in which case it shows no groups.
                                    adapter= new PerformanceRecyclerAdapter(getActivity(),mobileOSes);
                                    recyclerView.setAdapter(adapter);
                                    // Restoring has to follow setAdapter, because
                                    // onRestoreInstanceState reads the adapter field set two lines
                                    // above.
                                    if (savedState != null) {
                                        onRestoreInstanceState(savedState);
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the adapter is never created, so the list stays blank
                        // and nothing is restored or saved.
                        Log.d("Error.Response", error.toString());
                    }
                }
        );
        queue.add(jsonArrayReq);

    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // the adapter only exists once the spec response has arrived
        if (adapter != null) {
            adapter.onSaveInstanceState(savedInstanceState);
        }
    }
    /**
     * method to restore instance state in fragment from bundle
     */

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Expects adapter to be set already; the only call in this class comes from the response
        // handler right after the adapter is created.
        adapter.onRestoreInstanceState(savedInstanceState);
    }
    private void setData() {
        ArrayList<Phone> phones = new ArrayList<>();
        phones.add(new Phone("iPhone 4" , "ahbjas"));
        phones.add(new Phone("iPhone 4S" , "ahbjas"));
        phones.add(new Phone("iPhone 5" , "ahbjas"));
        phones.add(new Phone("iPhone 5S" , "ahbjas"));
        phones.add(new Phone("iPhone 6" , "ahbjas"));
        phones.add(new Phone("iPhone 6Plus" , "ahbjas"));
        phones.add(new Phone("iPhone 6S" , "ahbjas"));
        phones.add(new Phone("iPhone 6S Plus" , "ahbjas"));

        ArrayList<Phone> phones1 = new ArrayList<>();

        phones1.add(new Phone("Nexus One" , "ahbjas"));
        phones1.add(new Phone("Nexus S" , "ahbjas"));
        phones1.add(new Phone("Nexus 4" , "ahbjas"));
        phones1.add(new Phone("Nexus 5" , "ahbjas"));
        phones1.add(new Phone("Nexus 6" , "ahbjas"));
        phones1.add(new Phone("Nexus 5X" , "ahbjas"));
        phones1.add(new Phone("Nexus 6P" , "ahbjas"));
        phones1.add(new Phone("Nexus 7" , "ahbjas"));

        ArrayList<Phone> phones2 = new ArrayList<>();

        phones2.add(new Phone("Nokia Lumia 800" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 710" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 900" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 610" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 510" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 820" , "ahbjas"));
        phones2.add(new Phone("Nokia Lumia 920" , "ahbjas"));

        mobileOSes.add(new MobileOS("iOS", phones));
        mobileOSes.add(new MobileOS("Android", phones1));
        mobileOSes.add(new MobileOS("Window Phone", phones2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every onCreateView makes a new queue, so the one belonging to this view is passed to
        // Utility.cancelAndStop when the view goes away.
        Utility.cancelAndStop(queue);
    }
}
