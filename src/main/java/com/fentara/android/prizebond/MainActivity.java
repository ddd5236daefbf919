package com.fentara.android.prizebond;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fentara.android.prizebond.fragments.AddBondFragment;
import com.fentara.android.prizebond.fragments.BondScheduleFragment;
import com.fentara.android.prizebond.fragments.HomeFragment;

/**
 * Holds the screens after sign-in: the bond list first, the others through the drawer or the
 * list's buttons.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public PrizbondApplication application;
    public DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        application = (PrizbondApplication) getApplicationContext();
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.navHome).setOnClickListener(this);
        findViewById(R.id.navAddBond).setOnClickListener(this);
        findViewById(R.id.navSchedule).setOnClickListener(this);
        // Only on a fresh start. After recreation the fragment manager brings back the screen that
        // was shown, and replacing it again would discard that screen.
        if (savedInstanceState == null) {
            // The first screen is added without a back-stack entry, so Back from the bond list
            // leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navHome) {
            switchFragment(new HomeFragment());
        } else if (v.getId() == R.id.navAddBond) {
            switchFragment(new AddBondFragment());
        } else if (v.getId() == R.id.navSchedule) {
            switchFragment(new BondScheduleFragment());
        }
        // Runs after every tap, including on an id that matches none of the branches above.
        drawer.closeDrawers();
    }

    /**
     * Shows fragment in place of the current screen; Back returns to the current one.
     */
    public void switchFragment(Fragment fragment) {
        // Every screen reached this way adds one back-stack entry, so Back steps through them in
        // reverse order.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The screens' own back buttons go back as the device's Back does.
     */
    public void onFragmentBackPressed() {
        onBackPressed();
    }
}
