/*
 * Walks the sign-in flow: the intro's next button, registration on LoginActivity, code entry on
 * OtpVerification, and the toast each refusal shows. Registration sends a name, mobile and
 * address; Backend.otpFor gives the code issued for a number, and the test types it in. A
 * successful verification starts MainActivity, saves a numeric id and empties the saved mobile
 * number. OtpVerification reads the number that registration left in SessionSave, so each
 * verification test either registers first or saves the number itself.
 */
package zalvono.imagineinvertors.com.aplusb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zalvono.imagineinvertors.com.aplusb.utill.SessionSave;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        // The next screen starts only after a network reply, so the test waits until a started
        // activity is queued; peek leaves it there for getNextStartedActivity to take.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitForToast() throws InterruptedException {
        // Toasts that depend on a reply show up late, so the test waits for any toast before
        // reading its text.
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static LoginActivity register(String mobile) {
        // Fills in the three fields and submits; whether a screen starts or a toast appears is
        // left for the caller to check.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.fullname)).setText("Asha Rao");
        ((EditText) login.findViewById(R.id.mobileno)).setText(mobile);
        ((EditText) login.findViewById(R.id.address)).setText("12 MG Road");
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    private static OtpVerification enterOtp(String otp) {
        // The activity is built without an intent, so it relies on the mobile number already saved
        // in SessionSave.
        OtpVerification verification = Robolectric.setupActivity(OtpVerification.class);
        ((EditText) verification.findViewById(R.id.mobileno)).setText(otp);
        verification.findViewById(R.id.submit).performClick();
        return verification;
    }

    @Test
    public void introLeadsToLogin() {
        introslider intro = Robolectric.setupActivity(introslider.class);
        intro.findViewById(R.id.next).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringThenTheSmsOtpSignsIn() throws Exception {
        LoginActivity login = register("9812345670");
        assertEquals(OtpVerification.class.getName(), next(login).getComponent().getClassName());
        // Registration saves the number in SessionSave, and a fresh OtpVerification then shows it
        // as "to 9812345670".
        assertEquals("9812345670", SessionSave.getSession("mobilenumber", login));

        OtpVerification verification = Robolectric.setupActivity(OtpVerification.class);
        assertEquals("to 9812345670", ((TextView) verification.findViewById(R.id.verficationmobile)).getText().toString());
        ((EditText) verification.findViewById(R.id.mobileno)).setText(Backend.otpFor("9812345670"));
        verification.findViewById(R.id.submit).performClick();

        assertEquals(MainActivity.class.getName(), next(verification).getComponent().getClassName());
        // On success the id is a run of digits and the mobile number entry is emptied.
        assertTrue(SessionSave.getSession("id", verification).matches("\\d+"));
        assertEquals("", SessionSave.getSession("mobilenumber", verification));
    }

    @Test
    public void resendSendsANewOtpThatSignsIn() throws Exception {
        Intent otpScreen = next(register("9700000001"));
        // The intent LoginActivity started is replayed into OtpVerification, so this screen starts
        // the way the app opens it.
        OtpVerification verification = Robolectric.buildActivity(OtpVerification.class, otpScreen).setup().get();
        verification.findViewById(R.id.resend).performClick();
        waitForToast();
        assertEquals("A new OTP has been sent", ShadowToast.getTextOfLatestToast());

        ((EditText) verification.findViewById(R.id.mobileno)).setText(Backend.otpFor("9700000001"));
        // The code is read after the resend, and the test requires that code to be accepted.
        verification.findViewById(R.id.submit).performClick();
        assertEquals(MainActivity.class.getName(), next(verification).getComponent().getClassName());
    }

    @Test
    public void emptyMobileIsToastedAndNotSent() {
        LoginActivity login = register("");
        // An empty number is refused on the spot: the toast is read with no wait, and no screen
        // starts.
        assertEquals("Kindly enter the valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedMobileShowsTheBackendsStatus() throws Exception {
        LoginActivity login = register("12345");
        waitForToast();
        // "12345" passes the on-screen check but is refused by Backend, and the toast shows the
        // status text Backend returned.
        assertEquals("Kindly enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongOtpShowsTheBackendsStatus() throws Exception {
        next(register("9898989898"));
        String otp = Backend.otpFor("9898989898");
        // Choosing between 0000 and 1111 based on the issued code makes sure the code typed never
        // matches it.
        OtpVerification verification = enterOtp(otp.equals("0000") ? "1111" : "0000");
        waitForToast();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verification).getNextStartedActivity());
        // A failed verification leaves no id saved in the session.
        assertEquals("", SessionSave.getSession("id", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void emptyOtpIsToasted() {
        SessionSave.saveSession("mobilenumber", "9812345670", RuntimeEnvironment.getApplication());
        OtpVerification verification = enterOtp("");
        // An empty code is refused with the same message the empty mobile number gets.
        assertEquals("Kindly enter the valid mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verification).getNextStartedActivity());
    }
}
