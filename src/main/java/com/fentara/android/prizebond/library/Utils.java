/*
 * Static helpers that the screens share. They apply the bundled font to a view tree, check for an
 * active network, show toasts and snackbars, check field input, and keep the session in the
 * private preferences file named by PREFS. The session is three entries in that file: the whole
 * sign-in reply as JSON, a signed-in flag, and the access token, which getAccessToken hands to
 * requests such as the bond delete.
 */
package com.fentara.android.prizebond.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentara.android.prizebond.dao.Response;
import com.google.gson.Gson;

/**
 * Helpers shared by the screens: fonts, connection check, messages, field checks and the saved
 * session.
 */
public class Utils {

    private static final String PREFS = "prizebond";

    /**
     * Puts the app font on every TextView (buttons and fields too) under root.
     */
    public static void changeFonts(ViewGroup root, Context context) {
        setFont(root, getTypeFace(context, "MyriadPro-Regular.otf"));
    }

    /**
     * Descends into any ViewGroup child; other views, such as images, are left as they are.
     */
    private static void setFont(ViewGroup root, Typeface typeface) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            }
        }
    }

    public static Typeface getTypeFace(Context context, String fontName) {
        // Fonts are read from the assets folder "fonts/"; a missing file makes createFromAsset
        // throw.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    public static boolean isInternetAvailible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which is read as offline; a network that is still
        // connecting also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static boolean isEmpty(EditText editText) {
        // Text made only of whitespace counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * A phone number is 10 to 13 digits, with an optional leading +.
     */
    public static boolean isValidMobile(String phone) {
        // matches() needs the whole string to fit. "03001234567" (11 digits) passes, "12345" fails
        // as too short, and "+92 300" fails on the space.
        return phone.matches("\\+?[0-9]{10,13}");
    }

    public static void saveResponse(Context context, Response response) {
        // The whole reply is stored as one JSON string under "response".
        prefs(context).edit().putString("response", new Gson().toJson(response)).apply();
    }

    public static void saveLogedInStatus(Context context, boolean logedIn) {
        prefs(context).edit().putBoolean("loged_in", logedIn).apply();
    }

    public static void saveAccessToken(Context context, String token) {
        prefs(context).edit().putString("access_token", token).apply();
    }

    public static String getAccessToken(Context context) {
        // Gives null until a token has been saved.
        return prefs(context).getString("access_token", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
