package com.fentara.android.prizebond;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fentara.android.prizebond.apiManager.ServiceGenerator;
import com.fentara.android.prizebond.apiManager.UserInterface;
import com.fentara.android.prizebond.dao.User;
import com.fentara.android.prizebond.library.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against its own backend stand-in, on a free port that the app is pointed at.
 */
public abstract class AppTestBase {
    static final String PHONE = "03001234567";
    static final String PASSWORD = "secret";

    BackendServer backend;
    UserInterface service;

    @Before
    public void startBackend() throws Exception {
        // BackendServer is given port 0, and getPort below reports the free port it actually uses.
        backend = new BackendServer(0);
        backend.start();
        // Must be set before any service is built, because createService reads it on each call.
        ServiceGenerator.API_BASE_URL = "http://localhost:" + backend.getPort() + "/";
        service = ServiceGenerator.createService(UserInterface.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Lets this test's snackbars time out, so that none is left waiting into the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Lets the main thread, where the replies arrive, run until condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A deadline in real time, 20 seconds ahead, since replies come from a real socket.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling runs the replies already posted to the main looper. The sleep gives the
            // network thread time to deliver more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Registers PHONE at the backend and saves the session as sign-up does; returns the token. */
    String signedUp() throws Exception {
        User user = new User();
        user.setName("Ali");
        user.setPhone(PHONE);
        user.setPassword(PASSWORD);
        // Signs up directly at the backend, without going through the screens or their dialog.
        String token = service.signUp("key", user).execute().body().getData().getToken();
        // Only the token is saved. The screens use it to act for this user.
        Utils.saveAccessToken(RuntimeEnvironment.getApplication(), token);
        return token;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String snackbar(Activity activity) {
        // Null until a snackbar has been shown in this activity.
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
