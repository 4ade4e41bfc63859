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

        mTxtMobileNumber = (TextView) findViewById(R.id.verficationmobile);
        mTxtMobileNumber.setText("to " + SessionSave.getSession("mobilenumber", OtpVerification.this));

        mMobile = (EditText) findViewById(R.id.mobileno);
        mBtnSubmit = (Button) findViewById(R.id.submit);
        mBtnResend = (Button) findViewById(R.id.resend);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mMobile.getText().toString().equals("")) {

                    submitData(SessionSave.getSession("mobilenumber", OtpVerification.this), mMobile.getText().toString().trim());

                } else {
                    Toast.makeText(OtpVerification.this, "Kindly enter the valid mobile number", Toast.LENGTH_LONG).show();
                }

            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mMobile.getText().toString().equals("")) {

                    submitData(SessionSave.getSession("mobilenumber", OtpVerification.this), mMobile.getText().toString().trim());

                } else {
                    Toast.makeText(OtpVerification.this, "Kindly enter the valid mobile number", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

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
                    }

                    @Override
                    public void onNext(OtpVerficationModel responce) {
                        if (responce.getStatus().equals("success")) {
                            SessionSave.saveSession("id", responce.getId() + "", OtpVerification.this);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            SessionSave.saveSession("mobilenumber", "", OtpVerification.this);
                        } else {
                            Toast.makeText(OtpVerification.this, responce.getStatus(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
