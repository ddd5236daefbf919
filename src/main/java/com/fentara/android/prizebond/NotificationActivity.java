/*
 * Displays a message handed over through the launching intent's "message" extra, with the layout's
 * fonts applied and banner and interstitial ads loaded. The Home button opens MainActivity and the
 * back key opens OptionActivity. Either way this screen is finished, so it does not stay on the
 * back stack. All view setup happens once, in initializeView, which onCreate calls right after the
 * layout is inflated.
 */
package com.fentara.android.prizebond;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.fentara.android.prizebond.library.AdManager;
import com.fentara.android.prizebond.library.Utils;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener{
    Button btnHome;
    TextView message;

    FrameLayout root;

    PrizbondApplication application;
    AdManager adManager;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaiton);
        initializeView();

    }

    @Override
    public void onClick(View v) {
        // Only the Home button is registered with this listener, so any other view is ignored.
        if (v.equals(btnHome)){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void initializeView(){
        root = (FrameLayout)findViewById(R.id.root);
        Utils.changeFonts(root,this);

        // The extra is read from whatever intent started this screen; if the key is absent, the
        // value passed to setText is null.
        String notification = getIntent().getStringExtra("message");
        btnHome = (Button)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        message = (TextView)findViewById(R.id.notiMessage);
        message.setText(notification);
        application = (PrizbondApplication)getApplicationContext();

        // The ad manager is built with this activity as its context, and then serves both the
        // banner view and an interstitial unit.
        adManager = new AdManager(NotificationActivity.this);

        adView = (AdView) findViewById(R.id.adView);
        adManager.showBanner(adView);
        adManager.showInterstitialAdds("YOUR_INTERSTITIAL_AD_UNIT_ID");
    }

    /**
     * The back key opens OptionActivity explicitly instead of simply returning to the previous
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,OptionActivity.class);
        startActivity(intent);
        finish();
    }


}
