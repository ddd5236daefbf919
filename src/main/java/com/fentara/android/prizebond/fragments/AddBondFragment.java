/*
 * Lets the user pick a bond denomination and enter either one bond number or a from/to series,
 * then posts the result to the backend. A single Bond in the bond field collects the choices: grid
 * taps and btn40Pre set its value, the radio group sets its input type, and the save button checks
 * the inputs, copies the numbers in and calls addBond. The same Bond is reused across saves until
 * btn40Pre replaces it. Banner and interstitial ads are shown through AdManager.
 */
package com.fentara.android.prizebond.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.fentara.android.prizebond.MainActivity;
import com.fentara.android.prizebond.R;
import com.fentara.android.prizebond.apiManager.ServiceGenerator;
import com.fentara.android.prizebond.apiManager.UserInterface;
import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.dao.BondData;
import com.fentara.android.prizebond.library.AdManager;
import com.fentara.android.prizebond.library.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBondFragment extends Fragment implements View.OnClickListener {

    GridView gridView;
    MainActivity activity;
    RadioGroup radioGroup;
    EditText bondNo, bondFrom, bondTo;
    List<Bond> bondList;
    /**
     * Starts null and is created in initializeView, which onCreateView runs before any click
     * listener is attached, so it is non-null by the time onClick reads it.
     */
    Bond bond = null;
    Button btnSave;
    TextView pre40;
    TextView actionTitle;
    LinearLayout laySerires, laySimple;
    FrameLayout btnBack, btn40Pre;
    AdView adView;
    AdManager adManager;
    View view;
    /**
     * Counts save taps whether or not the input is valid; when it reaches 4 the interstitial shows
     * and it resets to 0.
     */
    int count = 0;
    /**
     * isSeries and bondType follow the radio choice and both start in simple mode.
     */
    boolean isSeries = false;
    String bondType = "simple";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_addbond, container, false);
        activity = (MainActivity) getActivity();
        initializeView();

        return view;
    }

    @Override
    public void onClick(View view) {

        // Rebuilds the grid with a fresh list and starts a new Bond with value 40001 and the value
        // flag set, dropping the earlier inputType and range; save sets inputType again before
        // sending.
        if (view.equals(btn40Pre)) {

            BondAdapter adapter = new BondAdapter(activity, getBondValueList());
            gridView.setAdapter(adapter);
            bond = new Bond();
            bond.setValue(40001);
            bond.setValueSet(true);
            btn40Pre.setBackgroundResource(R.drawable.button_pressed);


        }

        if (view.equals(btnSave)) {
            count++;
            if (count == 4) {

                adManager.showInterstitialAdds("ca-app-pub-0000000000000000/0000000000");
                count = 0;
            }
            // Checks run in order and only the first failure is reported: a missing single number
            // in simple mode, then a missing series start, then a missing series end, then no
            // denomination. For example, series mode with both fields empty marks only bondFrom.
            if (Utils.isEmpty(bondNo) && !isSeries) {

                // Here view is the clicked button, which shadows the view field, so the snackbar
                // is anchored to it.
                Utils.showErrorSnackBar(view, "Please enter bond number.");
            } else if (Utils.isEmpty(bondFrom) && isSeries) {

                bondFrom.setError("Please enter bond number.");

            } else if (Utils.isEmpty(bondTo) && isSeries) {

                bondTo.setError("Please enter bond number.");

            } else if (!bond.isValueSet()) {

                Utils.showErrorSnackBar(view, "Please select bond value.");

            } else if (isSeries && !Utils.isEmpty(bondFrom) && !Utils.isEmpty(bondTo)) {

                // The range must be strictly increasing; equal bounds are rejected, and so is text
                // that is not an int, such as a number beyond int range.
                try {
                    if (Integer.parseInt(bondFrom.getText().toString()) >= Integer.parseInt(bondTo.getText().toString())) {
                        bondFrom.setError("Invalid Input");
                        bondTo.setError("Invalid Input");
                    } else {
                        // For from 100 and to 150 the Bond gets from=100 and to=150; from 150 and
                        // to 100 marks both fields instead.
                        bond.setTo(Integer.parseInt(bondTo.getText().toString().trim()));
                        bond.setFrom(Integer.parseInt(bondFrom.getText().toString().trim()));
                        bond.setInputType(bondType);
                        addBond();
                    }
                } catch (NumberFormatException e) {
                    bondFrom.setError("Invalid Input");
                    bondTo.setError("Invalid Input");
                }


            } else {
                // Reached only in simple mode with a bond number entered, since series mode with
                // both fields filled takes the branch above.
                bond.setInputType(bondType);
                bond.setBondNumber(bondNo.getText().toString().trim());
                addBond();
            }
        }

        if (view.equals(btnBack)) {

            activity.onFragmentBackPressed();
        }


    }


    public void initializeView() {

        // Must run after the inflate in onCreateView, since every lookup goes through the view
        // field.
        Utils.changeFonts((ViewGroup) view, activity);
        gridView = (GridView) view.findViewById(R.id.gridView1);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        // Set custom adapter to gridview
        BondAdapter adapter = new BondAdapter(activity, getBondValueList());
        gridView.setAdapter(adapter);

        pre40 = (TextView) view.findViewById(R.id.pre40Text);
        pre40.setTypeface(Utils.getTypeFace(activity, "Cash Currency.ttf"));

        actionTitle = (TextView) view.findViewById(R.id.action_heading);
        actionTitle.setTypeface(Utils.getTypeFace(activity, "MyriadPro-Regular.otf"));
        actionTitle.setText("Add Bond");

        laySerires = (LinearLayout) view.findViewById(R.id.layout_series);
        laySimple = (LinearLayout) view.findViewById(R.id.layout_simple);
        bondNo = (EditText) view.findViewById(R.id.etBondNo);

        bondFrom = (EditText) view.findViewById(R.id.etBondFrom);
        bondTo = (EditText) view.findViewById(R.id.etBondTo);


        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        btn40Pre = (FrameLayout) view.findViewById(R.id.btn40Premimum);
        btn40Pre.setOnClickListener(this);

        btnBack = (FrameLayout) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        adManager = new AdManager(activity);
        adView = (AdView) view.findViewById(R.id.adView);
        adManager.showBanner(adView);

        // The working Bond is created before the listeners below are attached, so grid taps and
        // radio changes always have one to write to.
        bond = new Bond();
        gridView.setSelection(0);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Picking a grid value restores the unpressed look of btn40Pre and copies only the
                // value into the working Bond, keeping its input type and number fields.
                btn40Pre.setBackgroundResource(R.drawable.button_unpressed_pre);

                Bond b = (Bond) adapterView.getItemAtPosition(i);
                bond.setValue(b.getValue());
                bond.setValueSet(true);


            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Any checked id other than radioSimple counts as series mode.
                if (i == R.id.radioSimple) {

                    laySerires.setVisibility(View.GONE);
                    laySimple.setVisibility(View.VISIBLE);
                    isSeries = false;
                    bondType = "simple";
                    bond.setInputType("simple");

                } else {

                    laySimple.setVisibility(View.GONE);
                    laySerires.setVisibility(View.VISIBLE);
                    isSeries = true;
                    bondType = "series";
                    bond.setInputType("series");
                }


            }
        });


    }


    /**
     * Grid of denominations. A recycled view is relabelled for its new position.
     */
    public class BondAdapter extends BaseAdapter {

        private Context context;
        private final List<Bond> bondvalues;

        public BondAdapter(Context activity, List<Bond> values) {
            this.context = activity;
            this.bondvalues = values;
        }

        /**
         * Caches the label view in the row's tag, so a recycled row skips findViewById and the
         * typeface setup.
         */
        class ViewHolder {
            private TextView textView;
        }

        @Override
        public int getCount() {
            return bondvalues.size();
        }

        @Override
        public Object getItem(int i) {
            return bondvalues.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0; the click listener reads the item through getItemAtPosition
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;

            if (view == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means the layout params on bond_row_grid's root are
                // not applied.
                view = inflater.inflate(R.layout.bond_row_grid, null);
                holder.textView = (TextView) view.findViewById(R.id.value);
                holder.textView.setTypeface(Utils.getTypeFace(activity, "Cash Currency.ttf"));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Labels each cell from its Bond value, so 7500 shows as "RS. 7500".
            holder.textView.setText("RS. " + bondvalues.get(position).getValue());

            return view;
        }
    }

    /**
     * Only shows a toast when offline; otherwise shows the application's progress dialog and sends
     * the working Bond asynchronously, and both callbacks dismiss that dialog.
     */
    public void addBond() {

        if (!Utils.isInternetAvailible(activity)) {
            Utils.showToast(activity, "Internet connection isn't available");
        } else {

            activity.application.showDialog(activity);
            UserInterface service = ServiceGenerator.createService(UserInterface.class);
            Call<BondData> call = service
                    .addBond("YOUR_API_KEY", Utils.getAccessToken(activity), bond);
            call.enqueue(new Callback<BondData>() {
                @Override
                public void onResponse(Call<BondData> call,
                                       Response<BondData> response) {
                    activity.application.dismissDialog();
                    BondData resp = response.body();
                    // A non-2xx reply gives a null body; it and any status other than 200 show
                    // the generic error.
                    if (resp != null && resp.getStatus() == 200) {
                        // view here is the fragment's root field, since no parameter shadows it in
                        // this callback.
                        Utils.showErrorSnackBar(view, "Bond added Successfully!");


                    } else {
                        Utils.showErrorSnackBar(view, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(Call<BondData> call,
                                      Throwable t) {
                    // Transport or conversion failures land here and show the throwable's own
                    // message.
                    Utils.showErrorSnackBar(view, t.getMessage());
                    activity.application.dismissDialog();
                }
            });
        }
    }


    /**
     * Builds a new list on each call and also stores it in bondList; the eight denominations run
     * from 40000 down to 100 in the order the grid shows them.
     */
    public List<Bond> getBondValueList() {

        bondList = new ArrayList<>();

        Bond bond = new Bond();
        bond.setValue(40000);
        bondList.add(bond);

        Bond bond1 = new Bond();
        bond1.setValue(25000);
        bondList.add(bond1);

        Bond bond2 = new Bond();
        bond2.setValue(15000);
        bondList.add(bond2);

        Bond bond3 = new Bond();
        bond3.setValue(7500);
        bondList.add(bond3);

        Bond bond4 = new Bond();
        bond4.setValue(1500);
        bondList.add(bond4);

        Bond bond5 = new Bond();
        bond5.setValue(750);
        bondList.add(bond5);

        Bond bond6 = new Bond();
        bond6.setValue(200);
        bondList.add(bond6);

        Bond bond7 = new Bond();
        bond7.setValue(100);
        bondList.add(bond7);


        return bondList;
    }


}
