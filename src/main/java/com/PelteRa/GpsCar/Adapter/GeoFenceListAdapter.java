/*
 * Shows geofences in a list. Each row holds the fence name, its radius in whole meters followed by
 * a unit string, and a type label from CaseData. The backing list is held by reference and
 * replaced through updateListView, which redraws. Each row's three text views are found once and
 * cached in a holder in the tag.
 */
package com.PelteRa.GpsCar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.GeoFenceModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.List;

public class GeoFenceListAdapter extends BaseAdapter {

	private List<GeoFenceModel> list = null;
	private Context mContext;

	@SuppressLint("UseSparseArrays")
	public GeoFenceListAdapter(Context mContext, List<GeoFenceModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<GeoFenceModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup parent) {
		final ItemView item;
		// A null view means this row has never been inflated, so its views are looked up once.
		// Otherwise the cached holder is read back from the tag.
		if (view == null) {
			item = new ItemView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.geofence_list_item_view, null);
			item.GeoFenceName = (TextView) view.findViewById(R.id.GeoFenceName);
			item.GeoFenceRadius = (TextView) view
					.findViewById(R.id.GeoFenceRadius);
			item.GeoFenceType = (TextView) view
					.findViewById(R.id.GeoFenceType);

			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		item.GeoFenceName.setText(list.get(position).fenceName);
		// The cast to int drops any fractional part. For example, a radius of 150.7 shows as 150
		// followed by the meter string.
		item.GeoFenceRadius.setText((int)(1.0 * list.get(position).radius)
				+ mContext.getResources().getString(R.string.Geofence_Meter));
		// CaseData maps the numeric fence type to its display label.
		item.GeoFenceType.setText(new CaseData().returnGeoFenceType_String(
				mContext, list.get(position).fenceType));
		return view;
	}

	final static class ItemView {
		TextView GeoFenceName;
		TextView GeoFenceRadius;
		TextView GeoFenceType;
	}
}
