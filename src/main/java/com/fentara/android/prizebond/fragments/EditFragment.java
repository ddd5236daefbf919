/*
 * Lets the user change one bond, received as a serialized Bond under "bundle_bond" in the fragment
 * arguments, and send it to the server. A grid of eight fixed values or the premium button sets
 * the bond's value, and the text field supplies its number. Save writes both into that same Bond
 * object and passes it to editBond. editBond shows a progress dialog through the activity's
 * application, calls the service asynchronously and reports the result in a snackbar on the
 * fragment's root view. onCreateView must set bondEdit and activity before initializeView runs,
 * because initializeView prefills the number and its listeners write into bondEdit.
 */
package com.fentara.android.prizebond.fragments;

import android.content.Context;
import android.os.Bundle;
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

public class EditFragment extends Fragment implements View.OnClickListener {
    MainActivity activity;
    GridView gridView;
    TextView actionTitle;
    View view;
    Button btnSave;
    TextView pre40;
    FrameLayout btn40Pre;
    FrameLayout btnBack;
    EditText bondNo;
    /**
     * The bond being edited. The grid listeners, the premium button and Save all change this one
     * object, and it is also the request body in editBond.
     */
    Bond bondEdit=null;
    AdManager adManager;
    AdView adView;
    /**
     * Counts Save clicks since the last interstitial and lasts as long as this fragment instance.
     */
    int count=0;
    /**
     * Holds the list most recently built by getBondValueList; each call replaces it.
     */
    List<Bond> bondList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_editbond,container,false);
        // getArguments() must be non-null here. If the key is absent, bondEdit stays null, the
        // number field is left empty and Save reports that no value is selected.
        bondEdit = (Bond) getArguments().getSerializable("bundle_bond");
        activity= (MainActivity)getActivity();
        initializeView();
        return view;
    }

    /**
     * The parameter named view is the clicked widget and hides the field of the same name, so the
     * snackbars in this method anchor on the button rather than on the root view.
     */
    @Override
    public void onClick(View view) {
        if(view.equals(btn40Pre)){

            // A fresh adapter resets the grid to the full value list. 40001 is the premium value,
            // as in AddBondFragment.
            gridView.setAdapter(new BondAdapter(activity, getBondValueList()));
            bondEdit.setValue(40001);
            btn40Pre.setBackgroundResource(R.drawable.button_pressed);
        }
        else if(view.equals(btnSave)){
            // show an interstitial ad on every fourth save
            count++;
            // The count rises before validation, so rejected clicks count too: clicks one to three
            // do nothing extra, the fourth shows the ad and resets the count to 0.
            if(count==4){
                adManager.showInterstitialAdds("ca-app-pub-0000000000000000/0000000000");
                count=0;
               }
            if (Utils.isEmpty(bondNo)) {
                Utils.showErrorSnackBar(view, "Please enter bond number.");
            }
            else if(bondEdit==null) {
                Utils.showErrorSnackBar(view, "Please select bond value.");
            }
            else{
                // Input that is not an int, for example more than ten digits, is refused.
                try {
                    // This overwrites any number the grid listeners copied in, so the text field
                    // always decides the number that is sent.
                    bondEdit.setNumber(Integer.parseInt(bondNo.getText().toString()));
                    editBond();
                } catch (NumberFormatException e) {
                    Utils.showErrorSnackBar(view, "Invalid Input");
                }
            }
        }
        else if(view.equals(btnBack)){
            activity.onFragmentBackPressed();
        }
    }
    /**
     * Finds and styles the views, attaches this fragment as click listener, starts the banner ad
     * and wires the grid so that choosing a value updates bondEdit.
     */
    public void initializeView(){
        // This runs before the explicit setTypeface calls below, so those calls decide the fonts
        // of the title and the premium label.
        Utils.changeFonts((ViewGroup) view,activity);
        gridView = (GridView) view.findViewById(R.id.gridView1);
        actionTitle = (TextView) view.findViewById(R.id.action_heading);
        actionTitle.setTypeface(Utils.getTypeFace(activity,"MyriadPro-Regular.otf"));
        actionTitle.setText("Edit Bond");
        gridView.setAdapter(new BondAdapter(activity, getBondValueList()));
        pre40 = (TextView) view.findViewById(R.id.pre40Text);
        pre40.setTypeface(Utils.getTypeFace(activity,"Cash Currency.ttf"));
        bondNo = (EditText)view.findViewById(R.id.etBondNo);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        btn40Pre = (FrameLayout) view.findViewById(R.id.btn40Premimum);
        btn40Pre.setOnClickListener(this);
        btnBack = (FrameLayout) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        adManager = new AdManager(activity);
        adView = (AdView)view.findViewById(R.id.adView);
        adManager.showBanner(adView);
        if(bondEdit!=null){
            // Appending "" turns the int into text; setText(int) would treat the number as a
            // string resource id.
            bondNo.setText(bondEdit.getNumber()+"");
        }
        // Selection events come from focus movement such as a D-pad, while the click listener
        // below handles taps; both clear the premium button's pressed look and copy the chosen
        // entry.
        gridView.setOnItemSelectedListener(new GridView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                btn40Pre.setBackgroundResource(R.drawable.button_unpressed_pre);
                Bond b = (Bond)adapterView.getItemAtPosition(i);
                // List entries set only a value, so this number is whatever a new Bond holds by
                // default; Save replaces it from the text field.
                bondEdit.setNumber(b.getNumber());
                bondEdit.setValue(b.getValue());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                btn40Pre.setBackgroundResource(R.drawable.button_unpressed_pre);
                Bond b = (Bond)adapterView.getItemAtPosition(i);
                bondEdit.setNumber(b.getNumber());
                bondEdit.setValue(b.getValue());
            }
        });
    }

    /**
     * Sends bondEdit to the server when a connection is available; otherwise it only shows a toast
     * and makes no request.
     */
    public void editBond(){
        if (!Utils.isInternetAvailible(activity)) {
            Utils.showToast(activity, "Internet connection isn't available");
        }
        else {
            activity.application.showDialog(activity);
            UserInterface service = ServiceGenerator.createService(UserInterface.class);
            // The bond's id selects the record, and the whole bondEdit object, carrying the new
            // number and value, is sent with it.
            Call<BondData> call = service.editBond("YOUR_API_KEY", Utils.getAccessToken(activity),bondEdit.get_id(),bondEdit);
            call.enqueue(new Callback<BondData>() {
                @Override
                public void onResponse(Call<BondData> call, Response<BondData> response) {
                    // The dialog is dismissed before the body is checked, so it closes on every
                    // HTTP reply.
                    activity.application.dismissDialog();
                    BondData resp = response.body();
                    // A null body, which covers non-2xx replies, and any status other than 200
                    // both show the generic error.
                    if(resp!=null && resp.getStatus() == 200) {
                        Utils.showErrorSnackBar(view, "Bond edited Successfully!");
                    } else {
                        Utils.showErrorSnackBar(view, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(Call<BondData> call, Throwable t) {
                    // The exception's message becomes the snackbar text, and the dialog is closed
                    // afterwards.
                    Utils.showErrorSnackBar(view, t.getMessage());
                    activity.application.dismissDialog();
                }
            });
        }
    }
    /**
     * Shows each Bond's value as a grid cell. getItem returns the Bond itself, which the grid
     * listeners cast back.
     */
    public class BondAdapter extends BaseAdapter {
        private Context context;
        private final List<Bond> bondvalues;
        public BondAdapter(Context context,List<Bond> values) {
            this.context = context;
            this.bondvalues = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView;
            // A recycled convertView is relabelled for its new position.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.bond_row_grid, null);
                TextView value = (TextView) gridView.findViewById(R.id.value);
                // The currency font is set only when a cell is inflated; a recycled cell keeps the
                // font it already has.
                value.setTypeface(Utils.getTypeFace(activity,"Cash Currency.ttf"));

            } else {
                gridView = convertView;
            }
            ((TextView) gridView.findViewById(R.id.value)).setText("RS. "+bondvalues.get(position).getValue());

            return gridView;
        }

        @Override
        public int getCount() {
            return bondvalues.size();
        }

        @Override
        public Object getItem(int position) {
            return bondvalues.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the long passed to the grid listeners carries no
            // information and they use the position.
            return 0;
        }

    }

    /**
     * Maps a value to its index in getBondValueList's order, for example 7500 to 3 and 100 to 7.
     * Any other value, including the premium 40001, returns 0, the same index as 40000.
     */
    public int getValuePosition(Bond bond){
        int index = 0;
        int value = bond.getValue();
        if(value==40000){
            index = 0;
        }
        else if(value==25000){
            index=1;
        }
        else if(value==15000){
            index=2;
        }
        else if(value==7500){
            index=3;
        }
        else if(value==1500){
            index=4;
        }
        else if(value==750){
            index=5;
        }
        else if(value==200){
            index=6;
        }
        else if(value==100){
            index=7;
        }
        return index;
    }
    /**
     * Builds eight new Bonds in descending value order, from 40000 down to 100, setting only the
     * value on each. Each call returns a new list, which also becomes bondList.
     */
    public List<Bond> getBondValueList(){
        bondList = new ArrayList<>();
        Bond b1 = new Bond();
        b1.setValue(40000);
        bondList.add(b1);
        Bond b2 = new Bond();
        b2.setValue(25000);
        bondList.add(b2);
        Bond b3 = new Bond();
        b3.setValue(15000);
        bondList.add(b3);
        Bond b4 = new Bond();
        b4.setValue(7500);
        bondList.add(b4);
        Bond b5 = new Bond();
        b5.setValue(1500);
        bondList.add(b5);
        Bond b6 = new Bond();
        b6.setValue(750);
        bondList.add(b6);
        Bond b7 = new Bond();
        b7.setValue(200);
        bondList.add(b7);
        Bond b8 = new Bond();
        b8.setValue(100);
        bondList.add(b8);
        return bondList;
    }
}
