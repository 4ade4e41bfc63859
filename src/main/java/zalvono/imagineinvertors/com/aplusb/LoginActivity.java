/*
 * Collects a name, a mobile number and an address, and sends them with the agency code from
 * resources to the mobile-validation service through an Rx call. On a "success" status it saves
 * the number in the session and opens OtpVerification, passing the name and address along. Any
 * other status is shown to the user as a toast. On start, from Lollipop up, the layout plays a
 * circular reveal.
 */
package zalvono.imagineinvertors.com.aplusb;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.API.ApiUtils;
import zalvono.imagineinvertors.com.aplusb.Model.ProductEnterData;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;
import zalvono.imagineinvertors.com.aplusb.utill.Utility;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends Activity {

    ImageView ivLine;
    private FrameLayout animation_lay;
    AnimatedVectorDrawable avd;
    Button mBtnSubmit;
    EditText mFullname,mMobile,mAddress;
    private APIService mAPIService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAPIService = ApiUtils.getAPIService();
        ivLine = findViewById(R.id.iv_line);
        animation_lay = findViewById(R.id.lay_home);
        mBtnSubmit =findViewById(R.id.submit);
        mFullname = findViewById(R.id.fullname);
        mMobile = findViewById(R.id.mobileno);
        mAddress =findViewById(R.id.address);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the mobile number is required, and spaces alone don't count as one.
                if(!mMobile.getText().toString().trim().equals("")){

                    submitData(mFullname.getText().toString().trim(),mMobile.getText().toString().trim(),mAddress.getText().toString().trim());
                } else {
                    Toast.makeText(LoginActivity.this,"Kindly enter the valid mobile number",Toast.LENGTH_LONG).show();
                }
            }
        });
        AnimationInScreen();
    }
    /**
     * Each run calls repeatAnimation, which re-posts this runnable on ivLine, so the animation
     * repeats every 2000 ms until the callback is removed from the view.
     */
    Runnable action = new Runnable() {
        @Override
        public void run() {
            repeatAnimation();
        }
    };

    // Restarts the line animation and schedules the next run
    private void repeatAnimation() {
        avd.start();
        ivLine.postDelayed(action, 2000);
    }

    private void AnimationInScreen() {
        // The circular reveal uses the Animator API from Lollipop on; older devices get no reveal.
        if (Utility.HigherThanLollipop()) {
            // Posting for the next animation frame lets the reveal start after animation_lay has
            // been laid out and has a size.
            ViewCompat.postOnAnimation(animation_lay, new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void run() {
                    Animator circularReveal = Utility.animateRevealWithoutColorFromCoordinates(animation_lay);
                    circularReveal.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        }
    }
    //Method for Webservice

    public void submitData(String name,String mobileno,String address){
        // The agency code comes from resources and is sent with every validation request.
        String agency_code = getString(R.string.agency_code);
        // The request runs on the io scheduler, and the callbacks come on the main thread, so they
        // can show toasts and start activities.
        mAPIService.validate_mobile(agency_code,name,mobileno,address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ProductEnterData>() {
            @Override
            public void onCompleted() {
                System.out.println("Home_activityChecking");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("Home_activity" + e.toString());
                // Any failure of the call, network or server, ends here with a retry message.
                Toast.makeText(LoginActivity.this,"Unable to reach the server, kindly try again",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(ProductEnterData response) {
                Log.d("response",response.getStatus());
                // The status must equal "success" exactly, case included; any other text is shown
                // as the error message below.
                if(response.getStatus().equals("success")){
                    // The number saved is the one that was validated, whatever the field holds now.
                    SessionSave.saveSession("mobilenumber",mobileno,LoginActivity.this);
                    Intent intent =new Intent(getApplicationContext(),OtpVerification.class);
                    // kept for a resend of the OTP
                    intent.putExtra("fullname",name).putExtra("address",address);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(LoginActivity.this,response.getStatus(),Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
