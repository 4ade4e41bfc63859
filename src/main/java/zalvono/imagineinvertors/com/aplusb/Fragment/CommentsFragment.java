/*
 * Shows the comments for one product and lets the session user post a new one; it is an Activity,
 * built in onCreate. The product id comes from the "date" extra, sendPost loads page 1 for the
 * session user and that product, and showResponse swaps the list content or shows the nodata text.
 * The send image posts the typed text through submitcomments, and a successful post calls sendPost
 * again for page 1. Requests run on the io scheduler and their results are delivered on the main
 * thread, where the views and mAlFeedList are changed.
 */
package zalvono.imagineinvertors.com.aplusb.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.API.ApiUtils;
import zalvono.imagineinvertors.com.aplusb.Adapter.commentsAdapter;
import zalvono.imagineinvertors.com.aplusb.Model.CommentsData;
import zalvono.imagineinvertors.com.aplusb.Model.CommentsListData;
import zalvono.imagineinvertors.com.aplusb.Model.ProductEnterData;
import zalvono.imagineinvertors.com.aplusb.R;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentsFragment extends Activity {
    ArrayList<CommentsListData> mAlFeedList = new ArrayList<>();
    private APIService mAPIService;
    RecyclerView mRecyclerView;
    commentsAdapter mFeedListAdapter;
    ImageView mImageView;
    EditText mEdtCommentTxt;
    TextView mTextView;
    public CommentsFragment() {
    }
    /**
     * Stays empty when the Intent has no extras, and is still sent as the product id.
     */
    String mStrId="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comments);

        mRecyclerView = findViewById(R.id.list);
        mImageView = findViewById(R.id.enter_commentes);
        mTextView = findViewById(R.id.nodata);
        mEdtCommentTxt = findViewById(R.id.comments_txt);

        mAPIService = ApiUtils.getAPIService();


        Bundle b = getIntent().getExtras();
        if (b != null) {
              // The value under "date" is used as the product id both when loading and when
              // posting comments.
              mStrId = b.getString("date");
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is refused; text made only of spaces is still
                // posted.
                if(!(mEdtCommentTxt.getText().toString().equals(""))){
                    submitcomments(mStrId,SessionSave.getSession("id",CommentsFragment.this),mEdtCommentTxt.getText().toString());
                }else{
                    Toast.makeText(CommentsFragment.this,"Kindly enter valid comment",Toast.LENGTH_LONG).show();
                }
            }
        });

        System.out.println("Home_activity" +mStrId);
        // Sent before the adapter exists; the result is delivered on the main thread after
        // onCreate returns, so mFeedListAdapter is set by then.
        sendPost(SessionSave.getSession("id",CommentsFragment.this), mStrId,"1");
        mFeedListAdapter = new commentsAdapter(mAlFeedList, this, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mFeedListAdapter);
        mFeedListAdapter.notifyDataSetChanged();

    }



    public void sendPost(String userid, String productid, String page) {
        // Argument order here is user id, product id, page, while comments_add takes the product
        // id first.
        mAPIService.comments(userid,productid,page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentsData>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("Home_activityChecking");


                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("Home_activity" + e.getMessage());
                    }

                    @Override
                    public void onNext(CommentsData commentsData) {
                        showResponse(commentsData.getRes());

                    }
                });
    }

    public void showResponse(List<CommentsData.Re> data) {
        // The list is replaced, not appended to, so reloading after a post does not duplicate
        // comments.
        mAlFeedList.clear();

        // With no comments the nodata text is shown and the list hidden; the two views are swapped
        // back once comments arrive.
        if (data.size() == 0) {
            mTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {

                CommentsListData mFeedpojo = new CommentsListData();

                mFeedpojo.setId(data.get(i).getId());
                mFeedpojo.setUsertype(data.get(i).getUsertype());
                mFeedpojo.setComments(data.get(i).getComments());
                mFeedpojo.setPostedDate(data.get(i).getPostedDate());
                mAlFeedList.add(mFeedpojo);
            }

        }
        // Called in both branches so that clearing the list is also shown when the reply is empty.
        mFeedListAdapter.notifyDataSetChanged();

    }


    public void submitcomments(final String productid, final String userid, String comments) {

        // Argument order is product id, user id, comment text.
        mAPIService.comments_add(productid,userid,comments).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductEnterData>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("Home_activityCheckingUser id "+ userid +" id   "+mStrId);

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("Home_activity" + e.getMessage());
                    }

                    @Override
                    public void onNext(ProductEnterData response) {
                        // Reloads page 1 after each successful post so the new comment shows; the
                        // typed text is left in the field.
                        sendPost(SessionSave.getSession("id",CommentsFragment.this), mStrId,"1");

                    }
                });
    }
}
