/*
 * Shows the prize bond draw schedule from the schedule.txt asset as a list, one ScheduleAdpater
 * row per line. onCreateView inflates the layout, then initializeView wires the back button, shows
 * a banner ad and fills the list synchronously through readFromAssets, which hands each line to
 * getScheduleValue.
 */
package com.fentara.android.prizebond.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.fentara.android.prizebond.MainActivity;
import com.fentara.android.prizebond.R;
import com.fentara.android.prizebond.adapter.ScheduleAdpater;
import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.library.AdManager;
import com.fentara.android.prizebond.library.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BondScheduleFragment extends Fragment implements View.OnClickListener {
    ListView listView;
    FrameLayout btnBack;
    MainActivity activity;
    TextView actionTitle;
    SearchView etSearch;
    View view;
    boolean isVisible = false;
    AdView adView;
    AdManager adManager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bondschedule, container, false);
        activity = (MainActivity) getActivity();
        initializeView();

        return view;
    }


    @Override
    public void onClick(View view) {
        if (view.equals(btnBack)) {
            activity.onFragmentBackPressed();
        }

    }

    /**
     * Reads the asset line by line on the calling thread; an IOException ends reading and returns
     * the bonds parsed so far, or an empty list if the file cannot be opened.
     */
    public List<Bond> readFromAssets() {
        BufferedReader reader = null;
        List<Bond> bondList = new ArrayList<>();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(activity.getAssets().open("schedule.txt")));

            // do reading, usually loop until end of file reading
            String mLine = reader.readLine();
            while (mLine != null) {

                Bond bond = getScheduleValue(mLine);
                if (bond != null) {
                    bondList.add(bond);
                }
                mLine = reader.readLine();
                // Logs the line just read, so the last entry logged is null at end of file.
                Log.e("schedule ", "" + mLine);
            }

            reader.close();

        } catch (IOException e) {
        }

        return bondList;
    }


    /**
     * Splits a line on commas and maps the first five fields in order to serial number, value
     * text, draw number, date and city, so "1,100,20,d,c" gives serial "1", value "100", draw
     * "20", date "d" and city "c". Fields past the fifth are ignored, and each line needs at least
     * five fields because token[4] is read without a length check.
     */
    public Bond getScheduleValue(String line) {
        Bond bond = null;
        // The loop in readFromAssets never passes null, so this branch only matters for other
        // callers.
        if (line == null) {
            return null;
        } else {
            bond = new Bond();
            String[] token = line.split(",");
            bond.setSerialNo(token[0]);
            bond.setsVLue(token[1]);
            bond.setDrawNo(token[2]);
            bond.setDate(token[3]);
            bond.setCity(token[4]);

        }

        return bond;
    }

    public void initializeView() {

        listView = (ListView) view.findViewById(R.id.listview);
        btnBack = (FrameLayout) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        actionTitle = (TextView) view.findViewById(R.id.action_heading);
        actionTitle.setTypeface(Utils.getTypeFace(activity, "MyriadPro-Regular.otf"));
        actionTitle.setText("Prize Bond Draw Schedule");

        adManager = new AdManager(activity);
        adView = (AdView) view.findViewById(R.id.adView);
        adManager.showBanner(adView);


        listView.setAdapter(new ScheduleAdpater(activity,readFromAssets()));


    }


}
