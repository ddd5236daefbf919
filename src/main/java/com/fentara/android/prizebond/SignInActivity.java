/*
 * Logs a user in by phone number and password. On a button click, signIn checks connectivity,
 * getUser validates the fields, and the credentials are posted asynchronously while a dialog from
 * the application object is shown. A 200 status stores the response, the logged-in flag and the
 * token, then opens MainActivity and registers the push-notification player id. That registration
 * sends the stored token, so the token must be saved before setPlayId runs. Other statuses show
 * the server message in a snackbar, and network failures show a toast.
 */
package com.fentara.android.prizebond;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.onesignal.OneSignal;
import com.fentara.android.prizebond.apiManager.ServiceGenerator;
import com.fentara.android.prizebond.apiManager.UserInterface;
import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.dao.Response;
import com.fentara.android.prizebond.dao.User;
import com.fentara.android.prizebond.library.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener{
    Button btnSignIn;
    EditText etPass,etMobile;

    /**
     * Holds the last user built by getUser; it is null after a failed validation.
     */
    User user ;



    FrameLayout root;

    PrizbondApplication application;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        initializeView();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnSignIn)){
            signIn();
        }
    }

    public void initializeView(){
        root = (FrameLayout)findViewById(R.id.root);
        Utils.changeFonts(root,this);
        btnSignIn = (Button)findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);
        etPass = (EditText)findViewById(R.id.etPassword);
        etMobile = (EditText)findViewById(R.id.etPhoneNo);
        application = (PrizbondApplication)getApplicationContext();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,OptionActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Nothing is sent when the device is offline or validation fails. The dialog is shown only
     * once a request is actually about to be made.
     */
    public void signIn(){
        if (!Utils.isInternetAvailible(this)){
            Utils.showToast(this,"Internet connection isn't available");
        }else {
            user = getUser();
            if (user !=null){
                application.showDialog(this);
                UserInterface service = ServiceGenerator.createService(UserInterface.class);
                Call<Response> call = service.signIn("YOUR_PROJECT_ID",user);
                 call.enqueue(new Callback<Response>() {
                     @Override
                     public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                         // The dialog is dismissed before the body is checked, so it also closes
                         // when the body is null.
                         application.dismissDialog();
                         Response resp = response.body();
                         // Retrofit leaves body() null for non-success HTTP codes, so those
                         // responses end the flow silently.
                         if (resp !=null){
                             if (resp.getStatus()==200){
                                 Utils.saveResponse(SignInActivity.this,resp);
                                 Utils.saveLogedInStatus(SignInActivity.this,true);
                                 // setPlayerID later reads this token back through
                                 // Utils.getAccessToken, so the save must come before setPlayId.
                                 Utils.saveAccessToken(SignInActivity.this,resp.getData().getToken());


                                 Intent intent = new Intent(SignInActivity.this,MainActivity.class);
                                 startActivity(intent);
                                 setPlayId();
                                 finish();
                             }else {
                                 // The snackbar is anchored to the root layout and shows the
                                 // server's status message.
                                 Utils.showErrorSnackBar(root,resp.getStatus_message());
                             }
                         }
                     }

                     @Override
                     public void onFailure(Call<Response> call, Throwable t) {
                         Utils.showToast(SignInActivity.this,t.getMessage());
                         application.dismissDialog();
                     }
                 });
            }
        }

    }

    /**
     * Validation stops at the first failing check, sets an error on that field and returns null.
     * Example: a valid phone with password "abc" passes the emptiness check but fails the length
     * rule, since 3 is less than 4.
     */
    public User getUser(){
        if (Utils.isEmpty(etMobile)){
            etMobile.setError("Please enter phone no");
        }else if (!Utils.isValidMobile(etMobile.getText().toString())){
            etMobile.setError("Please enter valid phone no");
        }else if (Utils.isEmpty(etPass)){
            etPass.setError("Please enter Password.");
        }else if (Utils.isEmpty(etPass) || etPass.getText().toString().length()< 4){
            etPass.setError("Password must be at least 4 characters.");
        }else {
            user = new User();
            // Both values are trimmed here, but the length rule above saw the untrimmed password.
            user.setPhone(etMobile.getText().toString().trim());
            user.setPassword(etPass.getText().toString().trim());
            return user;

        }
        return null;
    }

    public void setPlayId(){
        // The handler runs whenever OneSignal supplies its ids. userId is forwarded only when
        // registrationId is non-null.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                Log.d("debug", "User:" + userId);
                if (registrationId != null) {
                    setPlayerID(userId);
                    Log.d("debug", "registrationId:" + userId);
                }
            }
        });
    }

    /**
     * The player id is posted together with the stored access token. Both callbacks are empty, so
     * the outcome is not reported to the user.
     */
    public void setPlayerID(String id){
        Bond bond = new Bond();
        bond.setPlayer_id(id);
        UserInterface service = ServiceGenerator.createService(UserInterface.class);
        Call<Response> call = service.setOneSignal("YOUR_PROJECT_ID",Utils.getAccessToken(this),bond);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {

            }
        });
    }


}
