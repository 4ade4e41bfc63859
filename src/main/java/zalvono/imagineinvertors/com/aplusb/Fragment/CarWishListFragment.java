/*
 * Shows the session user's wish-listed cars in a vertical RecyclerView and fetches further pages
 * as the user scrolls to the end. onCreateView asks sendPost for page 1 and binds CarListAdapter
 * to mAlFeedList; each JSON response is turned into CarModel objects by the static car() and
 * appended to that same list before the adapter is notified. The scroll listener and sendPostnew
 * share the loading flag so that only one next-page request is in flight, and they share page,
 * which holds the last page that returned cars.
 */
package zalvono.imagineinvertors.com.aplusb.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.Adapter.CarListAdapter;
import zalvono.imagineinvertors.com.aplusb.Model.CarModel;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

public class CarWishListFragment extends Fragment {
    /**
     * The adapter is given this list itself, so responses add to it and then only call
     * notifyDataSetChanged.
     */
    ArrayList<CarModel> mAlFeedList = new ArrayList<>();
    private APIService mAPIService;
    RecyclerView mRecyclerView;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True while a next page may be requested; the scroll listener clears it and the sendPostnew
     * callbacks set it again.
     */
    private boolean loading = true;
    // the last wish list page that brought cars
    int page = 1;
    CarListAdapter mFeedListAdapter;
    RequestQueue queue;

    public CarWishListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);


        queue = Volley.newRequestQueue(getActivity());

        mRecyclerView = rootView.findViewById(R.id.list);
        System.out.println("Home_activityjabdj");

        // Sent before mFeedListAdapter is created; the response comes later on the main thread, by
        // which point the adapter is set.
        sendPost("1",SessionSave.getSession("id", getActivity()));
        mFeedListAdapter = new CarListAdapter(mAlFeedList, getActivity(), getActivity());
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mFeedListAdapter);
        mFeedListAdapter.notifyDataSetChanged();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and the layout pass (dy == 0) never trigger a load.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = llm.getChildCount();
                    totalItemCount = llm.getItemCount();
                    pastVisiblesItems = llm.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires once the last row is on screen, e.g. 20 rows loaded, first visible
                        // position 14 and 6 rows visible gives 14 + 6 = 20, which is at least 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before sending, so further scroll events while waiting do
                            // not send duplicate page requests.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            sendPostnew();

                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });

        return rootView;
    }


    public void sendPost(String ucode, final String id) {
        // ucode becomes the page value; the userid value is read from the session again here.
        String url = "http://www.autolist.example/json/wishlist.php?page="+ucode+"&userid="+SessionSave.getSession("id", getActivity());
        System.out.println("Url :"+url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest
                (Request.Method.GET, url,null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println("Response :"+response);
                                  try {

                                    // The first page leaves page at 1 and does not touch loading,
                                    // so the first scroll to the end asks for page 2.
                                    JSONArray data = response.getJSONArray("res");
                                    for (int i = 0; i < data.length(); i++) {
                                        // A car missing a field throws inside car() and stops the
                                        // loop; cars added before it stay in the list.
                                        mAlFeedList.add(car(data.getJSONObject(i)));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                finally {
                                      // In finally so that cars parsed before a failure still
                                      // appear.
                                      mFeedListAdapter.notifyDataSetChanged();
                                  }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                    }
                }
        );
        queue.add(jsonObjReq);

    }


    public void sendPostnew() {

        // Asks for the page after the last one that returned cars, e.g. page 1 gives page=2; page
        // only advances on a non-empty answer, so after an empty page the next scroll asks for the
        // same page again.
        String url = "http://www.autolist.example/json/wishlist.php?page="+(page+1)+"&userid="+SessionSave.getSession("id", getActivity());
        System.out.println("Url :"+url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest
                (Request.Method.GET, url,null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println("Response :"+response);

                                try {
                                    JSONArray data = response.getJSONArray("res");
                                    if (data.length() != 0) {
                                        page++;
                                        for (int i = 0; i < data.length(); i++) {
                                            mAlFeedList.add(car(data.getJSONObject(i)));
                                        }

                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                finally {
                                    mFeedListAdapter.notifyDataSetChanged();
                                    // Set again even after a parse error so that scrolling can
                                    // trigger another attempt.
                                    loading = true;
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        // Without this, one network error would leave loading false and stop all
                        // further paging.
                        loading = true;
                    }
                }
        );
        queue.add(jsonObjReq);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queue made in onCreateView is passed to Utility.cancelAndStop when the view is
        // destroyed.
        Utility.cancelAndStop(queue);
    }

    // One car of a "res" array, as wishlist.php and search.php answer it
    static CarModel car(JSONObject menuItemObject) throws JSONException {
        // Each key listed below is required: getString or getInt throws JSONException when a key
        // is missing, and "imagecnt" has to be readable as an int.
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
        return mFeedpojo;
    }
}
