/*
 * Shows the bonds returned by the server for the stored access token in a RecyclerView, with a
 * search field that filters them as the user types. initializeView wires the buttons and the
 * search view and then calls getBondList, whose callback builds the adapter once the reply
 * arrives. Until that reply arrives, mAdapter stays null and typed queries are ignored. The add
 * button opens AddBondFragment, and the menu button opens the activity's drawer from the left.
 */
package com.fentara.android.prizebond.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.swipe.util.Attributes;
import com.google.android.gms.ads.AdView;
import com.fentara.android.prizebond.MainActivity;
import com.fentara.android.prizebond.R;
import com.fentara.android.prizebond.adapter.DividerItemDecoration;
import com.fentara.android.prizebond.adapter.RecyclerViewAdapter;
import com.fentara.android.prizebond.apiManager.ServiceGenerator;
import com.fentara.android.prizebond.apiManager.UserInterface;
import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.dao.BondData;
import com.fentara.android.prizebond.library.AdManager;
import com.fentara.android.prizebond.library.Utils;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {
    View view;
    MainActivity activity;
    FrameLayout btnAdd,btnMenu,btnSearch;
    AdManager adManager;
    AdView adView;
    SearchView etSearch;
    RecyclerView recyclerView;
    RecyclerViewAdapter mAdapter;
    /**
     * Tracks whether etSearch is shown.
     */
    boolean isVisible=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home,container,false);
        activity = (MainActivity)getActivity();
        initializeView();
        return view;
    }

    @Override
    public void onClick(View view) {
        if(view.equals(btnAdd)){
            activity.switchFragment(new AddBondFragment());
        }
        else if(view.equals(btnMenu)){
            activity.drawer.openDrawer(Gravity.LEFT);
        }
        else if(view.equals(btnSearch)){
            // Toggles the search field. Showing it also clicks the SearchView's own search button,
            // which expands it into an editable query field.
            if(isVisible) {
                etSearch.setVisibility(View.GONE);
                isVisible=false;
            }

            else {
                etSearch.setVisibility(View.VISIBLE);
                isVisible=true;
                View mybtnview = etSearch.findViewById(android.support.v7.appcompat.R.id.search_button);
                mybtnview.performClick();
            }
        }
    }
    public void initializeView(){
         recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        adManager = new AdManager(activity);
        adView = (AdView)view.findViewById(R.id.adView);
        adManager.showBanner(adView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adds a divider drawable between rows; the fade-in-left animator below animates row
        // changes.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity.getResources().getDrawable(R.drawable.divider)));
        recyclerView.setItemAnimator(new FadeInLeftAnimator());
        btnAdd = (FrameLayout)view.findViewById(R.id.btn_add);
        btnMenu = (FrameLayout)view.findViewById(R.id.btn_menu);
        etSearch = (SearchView) view.findViewById(R.id.etSearch);
        etSearch.setQueryHint("Enter Bond Value or Number");
        btnSearch = (FrameLayout)view.findViewById(R.id.btn_Search);
        btnSearch.setOnClickListener(this);
        etSearch.setVisibility(View.GONE);
        btnAdd.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // Each keystroke refilters the adapter's list. Returning false leaves the
                // SearchView's default handling in place.
                if (mAdapter!=null) mAdapter.getFilter().filter(query);
                return false;
            }
        });

        // Replaces the close button's default action: setQuery("", true) clears the text, which
        // fires onQueryTextChange with an empty query and resets the filter before the field is
        // hidden.
        View closeButton = etSearch.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setQuery("", true);
                etSearch.setVisibility(View.GONE);
                isVisible=false;
            }
        });
        // This runs last, after recyclerView and the listeners are set, because the response
        // callback fills recyclerView.
        getBondList();
    }
    /**
     * Each call builds a new adapter over the given list and installs it, replacing any earlier
     * adapter. Single mode lets only one row be swiped open at a time.
     */
    public void setAdapter(List<Bond> bondList){
        mAdapter = new RecyclerViewAdapter(activity,bondList,activity);
        mAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Fetches the bonds asynchronously behind a progress dialog. Without a connection, it shows a
     * toast and the list stays empty.
     */
    public void getBondList(){
        if (!Utils.isInternetAvailible(activity)) {
            Utils.showToast(activity, "Internet connection isn't available");
        }
        else {
            activity.application.showDialog(activity);
            UserInterface service = ServiceGenerator.createService(UserInterface.class);
            Call<BondData> call = service.getBonds("YOUR_API_KEY", Utils.getAccessToken(activity));
            call.enqueue(new Callback<BondData>() {
                @Override
                public void onResponse(Call<BondData> call, Response<BondData> response) {
                    activity.application.dismissDialog();
                    BondData resp = response.body();
                    // A null body, such as a non-2xx HTTP reply, and a status other than 200 both
                    // show the generic error.
                    if(resp!=null && resp.getStatus() == 200) {
                        // Only a 200 status in the body fills the list; the data list is handed to
                        // the adapter as it is.
                        setAdapter(resp.getData());
                    } else {
                        Utils.showErrorSnackBar(view, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(Call<BondData> call, Throwable t) {
                    // The snackbar shows the exception's message and uses the fragment's root
                    // view, because this callback has no clicked widget.
                    Utils.showErrorSnackBar(view, t.getMessage());
                    activity.application.dismissDialog();
                }
            });
        }
    }
}
