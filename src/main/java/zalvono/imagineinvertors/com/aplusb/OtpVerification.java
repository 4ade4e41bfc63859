/*
 * Second step of sign-in: it shows the mobile number saved in the session, takes the OTP the user
 * types and checks it with validate_otp. On success it stores the returned id under "id", opens
 * MainActivity and clears the saved number. SplashScrren later treats that non-empty id as a
 * signed-in user. Resend calls validate_mobile again with the name and address from the launching
 * Intent's extras. Both calls run on the io scheduler and report on the main thread, using toasts
 * for network errors and non-success statuses.
 */
package zalvono.imagineinvertors.com.aplusb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalvono.imagineinvertors.com.aplusb.API.APIService;
import zalvono.imagineinvertors.com.aplusb.API.ApiUtils;
import zalvono.imagineinvertors.com.aplusb.Model.OtpVerficationModel;
import zalvono.imagineinvertors.com.aplusb.Model.ProductEnterData;
import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OtpVerification extends Activity {

    TextView mTxtMobileNumber;
    EditText mMobile;
    Button mBtnSubmit, mBtnResend;
    private APIService mAPIService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.otp_screen);

        mAPIService = ApiUtils.getAPIService();

        mTxtMobileNumber = findViewById(R.id.verficationmobile);
        // The number is read from the session, so the earlier screen must have saved it under
        // "mobilenumber" before starting this activity.
        mTxtMobileNumber.setText("to " + SessionSave.getSession("mobilenumber", OtpVerification.this));

        // Despite its id, this field holds the typed OTP, which reaches validate_otp as its otp
        // argument.
        mMobile = findViewById(R.id.mobileno);
        mBtnSubmit = findViewById(R.id.submit);
        mBtnResend = findViewById(R.id.resend);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty or whitespace-only entry is rejected here; the length and digits
                // of the code are left to the server.
                if (!mMobile.getText().toString().trim().equals("")) {

                    submitData(SessionSave.getSession("mobilenumber", OtpVerification.this), mMobile.getText().toString().trim());

                } else {
                    Toast.makeText(OtpVerification.this, "Kindly enter the valid mobile number", Toast.LENGTH_LONG).show();
                }

            }
        });

        mBtnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getStringExtra returns null for a missing extra, so a launching Intent without
                // "fullname" or "address" sends no usable value for those fields.
                resendOtp(getIntent().getStringExtra("fullname"), SessionSave.getSession("mobilenumber", OtpVerification.this), getIntent().getStringExtra("address"));

            }
        });
    }

    // Registers the number again, as LoginActivity did, so that a new OTP is sent to it
    public void resendOtp(String name, String mobileno, String address) {

        // This is the same agency code resource that submitData sends, so both calls identify the
        // same agency.
        String agency_code = getString(R.string.agency_code);

        mAPIService.validate_mobile(agency_code, name, mobileno, address).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductEnterData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(OtpVerification.this, "Unable to reach the server, kindly try again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(ProductEnterData response) {
                        // The status is matched literally against "success", and any other text is
                        // shown to the user unchanged. A null status would throw inside onNext.
                        if (response.getStatus().equals("success")) {
                            Toast.makeText(OtpVerification.this, "A new OTP has been sent", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(OtpVerification.this, response.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * validmobileno is the number from the session and mobileno is the typed OTP; they map to the
     * mobileno and otp form fields respectively.
     */
    public void submitData(String validmobileno, String mobileno) {

        String agency_code = getString(R.string.agency_code);

        mAPIService.validate_otp(validmobileno, mobileno, agency_code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtpVerficationModel>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("Home_activityChecking");
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("Home_activity" + e.getMessage());
                        Toast.makeText(OtpVerification.this, "Unable to reach the server, kindly try again", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(OtpVerficationModel responce) {
                        if (responce.getStatus().equals("success")) {
                            // The id is stored as text, and its presence is what sends the next
                            // app launch from SplashScrren straight to MainActivity.
                            SessionSave.saveSession("id", responce.getId() + "", OtpVerification.this);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            // After this only the id remains in the session. This activity is not
                            // finished here, so it stays beneath MainActivity.
                            SessionSave.saveSession("mobilenumber", "", OtpVerification.this);
                        } else {
                            Toast.makeText(OtpVerification.this, responce.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
