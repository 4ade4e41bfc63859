/*
 * Builds a vehicle search form with collapsible filter sections for brand, price, year, colour,
 * gear and fuel, and posts the chosen filters to a search endpoint. Tapping a section header shows
 * that section's panel and hides the others. The brand header instead opens a dialog whose maker
 * list is fetched over Volley, and the two year fields open a dialog listing years to pick from.
 * Fuel choices are kept in four string fields set by button taps, gear choices come from
 * checkboxes, and makers come from the shared Utility.carArray, which the maker dialog clears. On
 * submit, getParams gathers all of these, and the response text is handed to SearchResultFragment,
 * which replaces this fragment.
 */
package zalvono.imagineinvertors.com.aplusb.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.API.ApiUtils;
import zalvono.imagineinvertors.com.aplusb.Adapter.CatListAdapter;
import zalvono.imagineinvertors.com.aplusb.Adapter.MakerData;
import zalvono.imagineinvertors.com.aplusb.Adapter.MakerSearchListAdapter;
import zalvono.imagineinvertors.com.aplusb.Model.InvoiceModel;
import zalvono.imagineinvertors.com.aplusb.Model.SpinnerModel;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fields are bound in onCreateView. The click handlers and the submit request's getParams read
 * them later, so onCreateView must run before any tap or submit uses them.
 */
public class ProductSearchFragment extends Fragment {
    /**
     * Expandable panels, one per filter. After any header tap, at most one of them is VISIBLE, and
     * a brand tap hides all six.
     */
    LinearLayout mLlBrandsubLay, mLlPricesubLay, mLlYearsubLay, mLlColorsubLay, mLlGearsubLay, mLlFualsubLay;
    TextView mLlBrandLay, mLlPriceLay, mLlYearLay, mLlColorLay, mLlGearLay, mLlFualLay;
    ListView mLvBrandList;
    TextView startYear, endYear;
    private APIService mAPIService;
    /**
     * Years shown by the year dialog. showYear clears and refills it on each open, and that
     * dialog's item click reads from it by position.
     */
    public   ArrayList<SpinnerModel> SchoolListValuesArr = new ArrayList<SpinnerModel>();
    CatListAdapter mFeedListAdapter;
    RequestQueue queue;
    /**
     * Makers parsed from the maker endpoint's "res" array. The maker dialog's adapter is built
     * over this same list.
     */
    ArrayList<MakerData> mAlMarkerData = new ArrayList<MakerData>();
    MakerSearchListAdapter mMakerSearchListAdapter;
    EditText mTxtPriceFrom, mTxtPriceTo;
    CheckBox mCbAutomatic, mCbManual, mCbSemi;
    /**
     * Each fuel flag is "" until its button is tapped and "yes" afterwards. getParams sends the
     * current value under petrol, diesel, lpg or electric, and tapping a button again leaves it
     * "yes".
     */
    String mStrPertol = "";
    String mStrDesial = "";
    String mStrLpg = "";
    String mStrEle = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_serach, container, false);
        mAPIService = ApiUtils.getAPIService();
        // A new queue is created each time the view is created, and stopped when the view goes.
        // Requests from this fragment go through it.
        queue = Volley.newRequestQueue(getActivity());


        // The header text views go into the fields named mLl...Lay. Each header's listener below
        // decides which of the six sub layouts is shown.
        mLlBrandLay = view.findViewById(R.id.brand_txt);
        mLlPriceLay = view.findViewById(R.id.price_txt);
        mLlYearLay = view.findViewById(R.id.year_txt);
        mLlColorLay = view.findViewById(R.id.color_txt);
        mLlGearLay = view.findViewById(R.id.gear_txt);
        mLlFualLay = view.findViewById(R.id.fual_txt);
        mLvBrandList = view.findViewById(R.id.brand_list);
        startYear = view.findViewById(R.id.start_year);
        endYear = view.findViewById(R.id.end_year);
        mLlBrandsubLay = view.findViewById(R.id.brand_sub_lay);
        mLlPricesubLay = view.findViewById(R.id.price_sub_lay);
        mLlYearsubLay = view.findViewById(R.id.year_sub_lay);
        mLlColorsubLay = view.findViewById(R.id.color_sub_lay);
        mLlGearsubLay = view.findViewById(R.id.gear_sub_lay);
        mLlFualsubLay = view.findViewById(R.id.fual_sub_lay);
        mCbAutomatic = view.findViewById(R.id.automatic);
        mCbManual = view.findViewById(R.id.manual);
        mCbSemi = view.findViewById(R.id.semiauto);
        mTxtPriceFrom = view.findViewById(R.id.pricefrom);
        mTxtPriceTo = view.findViewById(R.id.priceto);

        // The submit control is a TextView used as a button. Each tap queues a new search POST.
        TextView submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitdata();
            }
        });

        // Both year fields use showYear. The picked year is written straight into the tapped
        // TextView, and getParams later sends that text as model_from or model_to.
        startYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYear(getActivity(), startYear);
            }
        });

        endYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYear(getActivity(), endYear);
            }
        });

        // Brand opens the maker dialog and collapses all six panels. The brand choice is made in
        // that dialog rather than in a panel.
        mLlBrandLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMaker(getActivity());
                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.GONE);
                mLlYearsubLay.setVisibility(View.GONE);
                mLlColorsubLay.setVisibility(View.GONE);
                mLlGearsubLay.setVisibility(View.GONE);
                mLlFualsubLay.setVisibility(View.GONE);
            }
        });
        // Each remaining header shows only its own panel and hides the other five, so a tap on
        // another header switches panels. Tapping the same header again leaves its panel open.
        mLlPriceLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.VISIBLE);
                mLlYearsubLay.setVisibility(View.GONE);
                mLlColorsubLay.setVisibility(View.GONE);
                mLlGearsubLay.setVisibility(View.GONE);
                mLlFualsubLay.setVisibility(View.GONE);
            }
        });
        mLlYearLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.GONE);
                mLlYearsubLay.setVisibility(View.VISIBLE);
                mLlColorsubLay.setVisibility(View.GONE);
                mLlGearsubLay.setVisibility(View.GONE);
                mLlFualsubLay.setVisibility(View.GONE);
            }
        });
        mLlColorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.GONE);
                mLlYearsubLay.setVisibility(View.GONE);
                mLlColorsubLay.setVisibility(View.VISIBLE);
                mLlGearsubLay.setVisibility(View.GONE);
                mLlFualsubLay.setVisibility(View.GONE);
            }
        });
        mLlGearLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.GONE);
                mLlYearsubLay.setVisibility(View.GONE);
                mLlColorsubLay.setVisibility(View.GONE);
                mLlGearsubLay.setVisibility(View.VISIBLE);
                mLlFualsubLay.setVisibility(View.GONE);
            }
        });
        mLlFualLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlBrandsubLay.setVisibility(View.GONE);
                mLlPricesubLay.setVisibility(View.GONE);
                mLlYearsubLay.setVisibility(View.GONE);
                mLlColorsubLay.setVisibility(View.GONE);
                mLlGearsubLay.setVisibility(View.GONE);
                mLlFualsubLay.setVisibility(View.VISIBLE);
            }
        });
        // The four fuel buttons only set their flag. They do not toggle it or change the other
        // fuel flags, so several fuels can be "yes" at once.
        view.findViewById(R.id.petrol_pg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrPertol="yes";
            }
        });
        view.findViewById(R.id.desial_pg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrDesial="yes";
            }
        });
        view.findViewById(R.id.lpg_pg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrLpg="yes";
            }
        });
        view.findViewById(R.id.ele_pg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrEle="yes";
            }
        });
        return view;
    }

    /**
     * Calls the invoice method of APIService, subscribing on the io scheduler and observing on the
     * Android main thread. onNext ignores the InvoiceModel, so the call only prints a completion
     * line or the error message.
     */
    public void sendPost(String keyword, String page) {
        mAPIService.invoice(keyword,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<InvoiceModel>() {
                    @Override
                    public void onCompleted() {

                        System.out.println("Home_activityChecking");
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("Home_activity" + e.getMessage());
                    }

                    @Override
                    public void onNext(InvoiceModel invoiceModel) {
                    }
                });
    }
    /**
     * Opens a cancelable dialog that lists every year from 1900 up to and including the current
     * year. For example, if the current year is Y, the list holds Y − 1899 entries. Typing in the
     * search box filters the list, and picking a row writes that year into mTextView and closes
     * the dialog.
     */
    public   void showYear(Context context, TextView mTextView) {
        try {

            View inflate_view = View.inflate(context, R.layout.schoollistdialog, null);
            final Dialog dialog_school = new Dialog(context, R.style.dialogwinddow);
            dialog_school.setContentView(inflate_view);
            dialog_school.setCancelable(true);
            dialog_school.show();
            // The list lives in a field shared by every open. Without this clear, each open would
            // append another full run of years after the previous ones.
            SchoolListValuesArr.clear();
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);

            for (int i = 1900; i <= currentYear; i++) {
                SpinnerModel spinnerModel = new SpinnerModel();

                // The id and the display text are both the year as a string, so whichever one the
                // adapter shows or filters on, the result is the same.
                spinnerModel.setId(i + "");
                spinnerModel.setSubject(i + "");
                SchoolListValuesArr.add(spinnerModel);
                System.out.println("Text_data  " + i);

            }

            final EditText editText = dialog_school.findViewById(R.id.search);
            final ListView listView = dialog_school.findViewById(R.id.infolist);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The year comes from SchoolListValuesArr at the clicked position. The dialog
                    // closes right away, so one pick per open.
                    mTextView.setText(SchoolListValuesArr.get(position).getSubject());
                    dialog_school.dismiss();

                }

            });

            // A new adapter is built on each open and replaces the field. The TextWatcher below
            // filters through this latest adapter.
            mFeedListAdapter = new CatListAdapter(SchoolListValuesArr, context);
            listView.setAdapter(mFeedListAdapter);
            mFeedListAdapter.notifyDataSetChanged();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable text) {
                    // The query is read from the EditText rather than from the Editable argument,
                    // which holds the same text, and is lowercased with the device locale before
                    // filtering.
                    String text1 = editText.getText().toString().toLowerCase(Locale.getDefault());

                    mFeedListAdapter.filter(text1);
                }
            });


        } catch (Exception ex) {
            // Any failure while building the dialog is printed and swallowed. The dialog may
            // already be showing, since show() runs before the list is built.
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the same dialog layout as showYear, clears the shared maker selection, and then
     * requests makers asynchronously. The list stays empty until the response sets an adapter, and
     * typing filters whatever adapter exists at that moment.
     */
    public void loadMaker(Context context) {
        try {
            View inflate_view = View.inflate(context, R.layout.schoollistdialog, null);
            final Dialog dialog_school = new Dialog(context, R.style.dialogwinddow);
            dialog_school.setContentView(inflate_view);
            dialog_school.setCancelable(true);
            dialog_school.show();

            // Utility.carArray is the same list that submitdata sends as "maker". Clearing it here
            // means each opening of the brand dialog starts an empty selection, even if the dialog
            // is then cancelled.
            Utility.carArray.clear();
            final EditText editText = dialog_school.findViewById(R.id.search);
            final ListView listView = dialog_school.findViewById(R.id.infolist);
            Button btDone = dialog_school.findViewById(R.id.search_data);
            // Done only prints each entry of carArray. It neither closes the dialog nor sends a
            // request, and prints nothing when the list is empty.
            btDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.carArray.size() != 0) {

                        for (int i = 0; i < Utility.carArray.size(); i++) {
                            System.out.println(Utility.carArray.get(i));
                        }

                    }

                }
            });


            // A GET with no request body. The JSON object must hold a "res" array whose items each
            // have string "id" and "value" keys.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.GET, "https://www.autosearch.example/json/maker.php", null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("Response :" + response);
                            // the list is rebuilt on every dialog, so drop makers from an earlier load
                            mAlMarkerData.clear();
                            try {
                                // A missing "res", or a missing key in any item, throws
                                // JSONException. Makers parsed before the bad item stay in the
                                // list. For example, if item 2 of 5 lacks "value", only item 0
                                // remains.
                                JSONArray jsonArray = response.getJSONArray("res");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    MakerData makerData = new MakerData();
                                    makerData.setId(jsonObject.getString("id"));
                                    makerData.setValues(jsonObject.getString("value"));
                                    mAlMarkerData.add(makerData);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // This runs in finally, so the adapter is set even after a parse
                                // failure, possibly over an empty or partial list.
                                mMakerSearchListAdapter = new MakerSearchListAdapter(mAlMarkerData, getActivity());
                                // what was typed before the makers arrived applies to them
                                mMakerSearchListAdapter.filter(editText.getText().toString());
                                listView.setAdapter(mMakerSearchListAdapter);
                                mMakerSearchListAdapter.notifyDataSetChanged();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request is only logged. The dialog stays open with no
                            // adapter, and filtering is skipped while mMakerSearchListAdapter is
                            // still null.
                            Log.d("Error.Response", error.toString());

                        }
                    }
                    );
            // The request goes on this fragment's queue, so it is cancelled along with the view in
            // onDestroyView.
            queue.add(jsObjRequest);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable text) {
                    String text1 = editText.getText().toString().toLowerCase(Locale.getDefault());

                    // Matches the years dialog: the query is lowercased with the device locale
                    // before filtering. Before the makers arrive there is no list to filter yet.
                    if (mMakerSearchListAdapter != null) {
                        mMakerSearchListAdapter.filter(text1);
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * POSTs the form as form parameters. Volley asks getParams for them when it builds the request
     * body, so the values sent are the ones the views and fields hold at that time, not at the
     * tap.
     */
    public void submitdata() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.autosearch.example/json/search.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response", response);
                        // The raw response text is passed to SearchResultFragment under the key
                        // "date". No parsing or status check happens here.
                        SearchResultFragment fragobj = new SearchResultFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("date", response);
                        fragobj.setArguments(bundle);
                        // Uses the host activity's fragment manager: the request is cancelled with
                        // the view, so the response only arrives while this fragment is attached.
                        // addToBackStack lets back return to the search form.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragobj)
                                .addToBackStack(null).commit();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d("Error.Response", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Arrays.toString gives the bracketed, comma-space form. For example, a list
                // holding "3" and "7" is sent as "[3, 7]", and an empty list as "[]".
                params.put("maker", Arrays.toString(Utility.carArray.toArray()));
                // The price bounds are sent as raw text. They may be empty or non-numeric, and no
                // ordering between from and to is checked here.
                params.put("price_from", mTxtPriceFrom.getText().toString());
                params.put("price_to", mTxtPriceTo.getText().toString());
                // The years are sent as the TextViews show them. If no year was picked, whatever
                // the layout put there is sent.
                params.put("model_from", startYear.getText().toString());
                params.put("model_to", endYear.getText().toString());
                // Each gear checkbox maps on its own to "yes" or "". Every key is always present,
                // so any combination, including none checked, reaches the server.
                if (mCbManual.isChecked()) {
                    params.put("gear_manual", "yes");
                } else {
                    params.put("gear_manual", "");
                }
                if (mCbAutomatic.isChecked()) {
                    params.put("gear_automatic", "yes");
                } else {
                    params.put("gear_automatic", "");
                }
                if (mCbSemi.isChecked()) {
                    params.put("gear_semi", "yes");
                } else {
                    params.put("gear_semi", "");
                }
                params.put("petrol",mStrPertol);
                params.put("diesel",mStrDesial);
                params.put("lpg", mStrLpg);
                params.put("electric",mStrEle);
                // The user id is taken from the session under the key "id".
                params.put("userid", SessionSave.getSession("id",getActivity()));
                // Only the first page of results is requested.
                params.put("page", "1");
                System.out.println("params" + params);
                return params;
            }
        };
        queue.add(postRequest);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the queue created in onCreateView. The field keeps pointing at this stopped
        // queue until the next onCreateView replaces it.
        Utility.cancelAndStop(queue);
    }
}
