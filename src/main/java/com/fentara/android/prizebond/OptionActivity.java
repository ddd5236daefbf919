/*
 * Acts as the entry choice between registering and logging in. The layout's fonts are changed
 * first, and then both buttons share this activity as their click listener. Either choice starts
 * the matching screen and finishes this one.
 */
package com.fentara.android.prizebond;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fentara.android.prizebond.library.Utils;

public class OptionActivity extends AppCompatActivity implements View.OnClickListener{
    Button btnSignUp,btnSingIn;
    Intent intent;

    FrameLayout root;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);

        initlizeVeiw();
    }

    public void initlizeVeiw(){
        root = (FrameLayout)findViewById(R.id.root);
        Utils.changeFonts(root,this);

        btnSignUp = (Button)findViewById(R.id.btnSignUp);
        btnSingIn = (Button)findViewById(R.id.btnSignIn);

        btnSignUp.setOnClickListener(this);
        btnSingIn.setOnClickListener(this);

    }

    /**
     * Clicks are dispatched by comparing the clicked view with the two stored buttons. The
     * activity finishes after starting the next screen, and the back handlers there start this
     * screen again.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(btnSignUp)){
            intent = new Intent(this,SignUpActivity.class);
            startActivity(intent);
            finish();
        }else if(v.equals(btnSingIn)){
            intent = new Intent(this,SignInActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
