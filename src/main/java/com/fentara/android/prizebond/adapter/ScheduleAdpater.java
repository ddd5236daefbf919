/*
 * Turns each Bond of a draw-schedule list into one row_schedule row by copying its serial number,
 * value text, draw number, date and city strings into the row's text views; BondScheduleFragment
 * builds the list and hands it here.
 */
package com.fentara.android.prizebond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentara.android.prizebond.R;
import com.fentara.android.prizebond.dao.Bond;

import java.util.List;

public class ScheduleAdpater extends ArrayAdapter<Bond> {

	private final Context context;
	private final List<Bond> values;

	public ScheduleAdpater(Context context, List<Bond> values) {
		// Passing values to super gives ArrayAdapter the count and items; the -1 layout id is not
		// used, since getView below inflates its own row.
		super(context, -1, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_schedule, parent, false);
		
		Bond bond = values.get(position);

		 TextView sno = (TextView) rowView
				.findViewById(R.id.sno);

		TextView bondVlaue = (TextView) rowView
				.findViewById(R.id.bondValue);

		 TextView drawNo = (TextView) rowView
				.findViewById(R.id.drawNo);
		// The draw number view is hidden, though its text is still set below.
		drawNo.setVisibility(View.GONE);
		TextView date = (TextView) rowView
				.findViewById(R.id.date);

		TextView city = (TextView) rowView
				.findViewById(R.id.city);


		sno.setText(bond.getSerialNo());

		bondVlaue.setText(bond.getsVLue());

		drawNo.setText(bond.getDrawNo());

		date.setText(bond.getDate());

		city.setText(bond.getCity());


		return rowView;
	}

}
