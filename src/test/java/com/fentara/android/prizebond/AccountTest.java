/*
 * Drives the sign-up and sign-in screens end to end against a backend started for each test. Two
 * tests fill a form, wait for the screen to finish and open MainActivity, then wait until the
 * backend holds a push player id for the phone. One test checks that a rejected password keeps the
 * screen open and shows the server's message. The last checks that the field errors appear in
 * order and that no progress dialog is shown.
 */
package com.fentara.android.prizebond;

import android.content.Intent;
import android.widget.EditText;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    @Test
    public void signUpFromStartScreenOpensBondListAndRegistersPlayerId() throws Exception {
        OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
        option.findViewById(R.id.btnSignUp).performClick();
        Intent next = shadowOf(option).getNextStartedActivity();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        type(signUp, R.id.etName, "Ali");
        type(signUp, R.id.etPhoneNo, PHONE);
        type(signUp, R.id.etPassword, PASSWORD);
        signUp.findViewById(R.id.btnSignUp).performClick();

        // The reply arrives on the main looper, which waitFor keeps running until the activity
        // finishes.
        waitFor(signUp::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        // The player id reaches the backend separately from the sign-up reply, so it is awaited on
        // its own.
        waitFor(() -> backend.playerId(PHONE) != null);
        String[] installId = new String[1];
        // Asks the push library for this install's user id; the callback fills installId[0], which
        // must equal the id the backend stored.
        OneSignal.idsAvailable((userId, registrationId) -> installId[0] = userId);
        assertEquals(installId[0], backend.playerId(PHONE));
    }

    @Test
    public void signInOpensBondListAndRegistersPlayerId() throws Exception {
        // Sign-in needs an existing account, so the user is registered directly at the backend
        // first.
        signedUp();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etPhoneNo, PHONE);
        type(signIn, R.id.etPassword, PASSWORD);
        signIn.findViewById(R.id.btnSignIn).performClick();

        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> backend.playerId(PHONE) != null);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        signedUp();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etPhoneNo, PHONE);
        type(signIn, R.id.etPassword, "wrong-password");
        signIn.findViewById(R.id.btnSignIn).performClick();

        waitFor(() -> snackbar(signIn) != null);
        // The snackbar carries the server's own status_message, unchanged.
        assertEquals("Invalid phone number or password", snackbar(signIn));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void fieldsAreCheckedInOrderAndNothingIsSentUntilValid() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText phone = (EditText) signIn.findViewById(R.id.etPhoneNo);
        EditText password = (EditText) signIn.findViewById(R.id.etPassword);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // The checks run in order: empty phone first, then the phone format ("12345" has only five
        // digits), then the password length, where "abc" has three characters.
        assertEquals("Please enter phone no", phone.getError().toString());

        type(signIn, R.id.etPhoneNo, "12345");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Please enter valid phone no", phone.getError().toString());

        type(signIn, R.id.etPhoneNo, PHONE);
        type(signIn, R.id.etPassword, "abc");
        signIn.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Password must be at least 4 characters.", password.getError().toString());
        // The progress dialog goes up only when a request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
