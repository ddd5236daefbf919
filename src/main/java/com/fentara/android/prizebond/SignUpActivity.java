/*
 * Registers a new account from a name, phone number and password, in the same way as the sign-in
 * screen. A click runs a connectivity check and then validation. A built user is posted
 * asynchronously while the application's dialog is shown. A 200 status saves the response, the
 * logged-in flag and the token, opens MainActivity, and then registers the OneSignal player id
 * with that token. Unlike sign-in, this screen does not change fonts, and a non-200 status only
 * dismisses the dialog.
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

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener{
    Button btnSingUp;
    EditText etPass,etMobile,etName;
    /**
     * Set only when getUser passes all checks; a later failed validation leaves the previous value
     * in place.
     */
    User user ;


    FrameLayout root;

    PrizbondApplication application;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initializeView();
    }

    /**
     * The root field is not looked up here, so it stays null in this activity.
     */
    public void initializeView(){
        etPass = (EditText)findViewById(R.id.etPassword);
        etMobile = (EditText)findViewById(R.id.etPhoneNo);
        etName = (EditText)findViewById(R.id.etName);
        btnSingUp = (Button)findViewById(R.id.btnSignUp);
        btnSingUp.setOnClickListener(this);
        application = (PrizbondApplication)getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,OptionActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnSingUp)){
            signUp();
        }
    }

    /**
     * The request is skipped when offline or when getUser returns null.
     */
    public void signUp(){
        if (!Utils.isInternetAvailible(this)){
            Utils.showToast(this,"Internet connection isn't available");
        }else {
            user = getUser();
            if (user != null) {
                application.showDialog(this);
                UserInterface service = ServiceGenerator.createService(UserInterface.class);
                Call<Response> call = service.signUp("YOUR_PROJECT_ID",user);
                call.enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        application.dismissDialog();
                        Response resp = response.body();
                        if (resp != null) {
                            // Any other status, or a null body, produces no message; only the
                            // dialog is closed.
                            if (resp.getStatus() == 200) {
                                Utils.saveResponse(SignUpActivity.this, resp);
                                Utils.saveLogedInStatus(SignUpActivity.this, true);
                                // The token is stored before setPlayId, because setPlayerID reads
                                // it back when posting the player id.
                                Utils.saveAccessToken(SignUpActivity.this, resp.getData().getToken());

                                Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                // This is called after finish(), so the id registration starts
                                // while the activity is finishing. It still uses this activity as
                                // the context for reading the token.
                                setPlayId();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                        Utils.showToast(SignUpActivity.this, t.getMessage());
                        application.dismissDialog();
                    }
                });
            }
        }
    }

    /**
     * The checks run in field order: name, then phone, then password. Only the first failure marks
     * its field. Example: an empty name returns null at once, even if the phone is also empty.
     */
    public User getUser(){
        if (Utils.isEmpty(etName)){
            etName.setError("Please enter Name.");
        }else if (Utils.isEmpty(etMobile)){
            etMobile.setError("Please enter phone no");
        }else if (!Utils.isValidMobile(etMobile.getText().toString())){
            etMobile.setError("Please enter valid phone no");
        }else if (Utils.isEmpty(etPass)){
            etPass.setError("Please enter Password.");
        }else if (Utils.isEmpty(etPass) || etPass.getText().toString().length()< 4){
            etPass.setError("Password must be at least 4 characters.");
        }else {
            user = new User();
            // Unlike sign-in, these values are sent untrimmed.
            user.setName(etName.getText().toString());
            user.setPassword(etPass.getText().toString());
            user.setPhone(etMobile.getText().toString());
            // Username and email are always these fixed values; the form has no fields for them.
            user.setUsername("abc");
            user.setEmail("abc@email.com");
            return user;
        }
        return null;
    }

    public void setPlayId(){
        // When OneSignal reports ids, userId is forwarded only if a registrationId exists.
        // Otherwise the ids are just logged.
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
     * The player id is wrapped in a Bond and posted with the saved access token. Both callbacks
     * are empty, so success and failure are ignored.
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
