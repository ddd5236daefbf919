/*
 * Binds a user's bonds to swipeable rows and narrows those rows by a search query. The Edit button
 * hands its row's bond to an EditFragment through MainActivity, and Delete removes the bond at the
 * backend, then from the local lists. bondList holds every bond and shownList holds the rows on
 * screen. The two are one list object until the filter publishes a new one; after that, a removal
 * must touch both. Each bind registers its row's swipe state with mItemManger, and each row action
 * closes every open row.
 */
package com.fentara.android.prizebond.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.fentara.android.prizebond.MainActivity;
import com.fentara.android.prizebond.R;
import com.fentara.android.prizebond.apiManager.ServiceGenerator;
import com.fentara.android.prizebond.apiManager.UserInterface;
import com.fentara.android.prizebond.dao.Bond;
import com.fentara.android.prizebond.dao.BondData;
import com.fentara.android.prizebond.fragments.EditFragment;
import com.fentara.android.prizebond.library.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bond list. Each row shows a bond's value and number; swiping it reveals Edit and Delete.
 * The filter keeps the rows whose value or number holds the query.
 */
public class RecyclerViewAdapter extends RecyclerSwipeAdapter<RecyclerViewAdapter.SimpleViewHolder> implements Filterable {

    private final Context context;
    /**
     * Supplies both the shared progress dialog and the fragment switching that the row buttons
     * use.
     */
    private final MainActivity activity;
    /** Every bond of the user. */
    private final List<Bond> bondList;
    /** The rows shown: bondList itself until the first search. */
    private List<Bond> shownList;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue, tvNumber;
        Button btnEdit, btnDelete;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            btnEdit = (Button) itemView.findViewById(R.id.btnEdit);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
        }
    }

    public RecyclerViewAdapter(Context context, List<Bond> bondList, MainActivity activity) {
        this.context = context;
        this.bondList = bondList;
        // The two fields share one list object until publishResults swaps in a new one.
        this.shownList = bondList;
        this.activity = activity;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bond, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Position indexes shownList, not bondList, so after a search row 0 is the first match.
        final Bond bond = shownList.get(position);
        holder.tvValue.setText("RS. " + bond.getValue());
        holder.tvNumber.setText(String.valueOf(bond.getNumber()));
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any swiped-open rows before the edit screen replaces the list.
                mItemManger.closeAllItems();
                Bundle bundle = new Bundle();
                // The bond travels under the key "bundle_bond", and the edit screen must read it
                // back by that same key.
                bundle.putSerializable("bundle_bond", bond);
                EditFragment fragment = new EditFragment();
                fragment.setArguments(bundle);
                activity.switchFragment(fragment);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBond(bond);
            }
        });
        // Registers the row with the swipe manager under its position, so that closeAllItems
        // reaches it.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout is the view with id swipe inside row_bond.
        return R.id.swipe;
    }

    public void deleteBond(final Bond bond) {
        // With no connection, nothing is sent and no dialog is shown; only the toast appears.
        if (!Utils.isInternetAvailible(activity)) {
            Utils.showToast(activity, "Internet connection isn't available");
        } else {
            // The dialog goes up before the call, and each of the two callbacks dismisses it.
            activity.application.showDialog(activity);
            UserInterface service = ServiceGenerator.createService(UserInterface.class);
            // The delete is addressed by the bond's _id and sent with the saved access token.
            Call<BondData> call = service.deleteBond("YOUR_API_KEY", Utils.getAccessToken(activity), bond.get_id());
            call.enqueue(new Callback<BondData>() {
                @Override
                public void onResponse(Call<BondData> call, Response<BondData> response) {
                    activity.application.dismissDialog();
                    BondData resp = response.body();
                    // Only a body with status 200 removes the row; any other reply leaves the list
                    // as it was.
                    if (resp != null && resp.getStatus() == 200) {
                        // The position is taken before the removal, because indexOf on a bond
                        // already removed would give -1.
                        int position = shownList.indexOf(bond);
                        // Both lists lose the bond; before the first search they are one list.
                        shownList.remove(bond);
                        bondList.remove(bond);
                        mItemManger.closeAllItems();
                        // Animates just that row out rather than rebinding every row.
                        notifyItemRemoved(position);
                    }
                }

                @Override
                public void onFailure(Call<BondData> call, Throwable t) {
                    // Failure means no usable reply arrived, for example a network or parse error;
                    // the toast shows the exception's own message.
                    Utils.showToast(activity, t.getMessage());
                    activity.application.dismissDialog();
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is trimmed. An empty query matches every bond, because every string
                // contains "".
                String query = constraint.toString().trim();
                List<Bond> found = new ArrayList<>();
                // Each query scans bondList, not shownList, so it starts from every bond. With
                // values 750, 1500 and 100 and numbers 111111, 222222 and 333750, the query "750"
                // keeps the first bond (value 750) and the third (number 333750).
                for (Bond bond : bondList) {
                    if (String.valueOf(bond.getValue()).contains(query)
                            || String.valueOf(bond.getNumber()).contains(query)) {
                        found.add(bond);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // From here on, shownList is a separate list from bondList.
                shownList = (List<Bond>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
