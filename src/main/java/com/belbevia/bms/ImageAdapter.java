/*
 * Builds the cells of a grid of labelled icons from a fixed array of label strings. getView
 * inflates a new cell for each position and picks the icon by matching the label text exactly. The
 * adapter has no item objects or ids: it exposes only the label count.
 */
package com.belbevia.bms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Labels in display order; getCount and getView both index this array, so positions run from 0
	 * to length minus one.
	 */
	private final String[] iconText;

	public ImageAdapter(Context c, String[] iconText) {
		context = c;
		this.iconText = iconText;
	}

	/**
	 * A fresh layout is inflated on every call, and convertView is never reused for a known label.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = layoutInflater.inflate(R.layout.gridlable, parent, false);
		TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
		textView.setText(iconText[position]);
		ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);

		// Matching is exact and case-sensitive, so "Feed entry" falls through to the final else.
		// "Dash Board" and "Usage And Consumption" share the same drawable.
		if (iconText[position].equals("Mort-Culls")) {
			imageView.setImageResource(R.drawable.bird1);
		} else if (iconText[position].equals("Feed Entry")) {
			imageView.setImageResource(R.drawable.wheat);
		} else if (iconText[position].equals("Weight Entry")) {
			imageView.setImageResource(R.drawable.weight);
		} else if (iconText[position].equals("Eggs Entry")) {
			imageView.setImageResource(R.drawable.egg_inwrd);
		} else if (iconText[position].equals("Medication")) {
			imageView.setImageResource(R.drawable.medicine);
		} else if (iconText[position].equals("Grading")) {
			imageView.setImageResource(R.drawable.pie_chart);
		}  else if (iconText[position].equals("Reading")) {
			imageView.setImageResource(R.drawable.power);
		} else if (iconText[position].equals("Fuel Consume")) {
			imageView.setImageResource(R.drawable.diesel);
		} else if (iconText[position].equals("Expenses")) {
			imageView.setImageResource(R.drawable.rupee_symbol1);
		}else if (iconText[position].equals("Dash Board")) {
			imageView.setImageResource(R.drawable.dash3);		
		}else if (iconText[position].equals("Mort-Photo")) {
			imageView.setImageResource(R.drawable.camera);
		}else if (iconText[position].equals("New Dash")) {
			imageView.setImageResource(R.drawable.shedactivity);
		}else if (iconText[position].equals("Branch To Shed Stock Transfer")) {
			imageView.setImageResource(R.drawable.route);
		}else if (iconText[position].equals("Usage And Consumption")) {
			imageView.setImageResource(R.drawable.dash3);
		} else {
			// Unknown label: keep the recycled view
			return convertView;
		}
		return gridView;
	}

	@Override
	public int getCount() {
		return iconText.length;
	}

	@Override
	public Object getItem(int position) {
		// No backing objects exist, so every position reports a null item and id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
