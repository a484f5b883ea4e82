/*
 * Lists devices by name only, one text row per DeviceListModel. updateListView swaps the backing
 * list and redraws. Rows are recycled through a one-field holder kept in the view's tag.
 */
package com.PelteRa.GpsCar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.List;

public class DeviceManagementAdapter extends BaseAdapter {
	private List<DeviceListModel> list = null;
	private Context mContext;

	@SuppressLint("UseSparseArrays")
	public DeviceManagementAdapter(Context mContext, List<DeviceListModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the reference rather than copying it, so later edits to the passed list show up on
	 * the next redraw.
	 */
	public void updateListView(List<DeviceListModel> list) {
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

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ChildView child;
		// The first use of a row inflates the item layout. Later calls reuse that view and its
		// cached name view.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.devicemanagement_list_item_view, null);
			child = new ChildView();

			child.deviceStatus_Name = (TextView) view
					.findViewById(R.id.DeviceManagement_Name);

			view.setTag(child);
		} else {
			view = convertView;
			child = (ChildView) view.getTag();
		}

		// The name is rebound on every call, so a recycled row shows the current device.
		child.deviceStatus_Name.setText(list.get(position).name);
		return view;
	}

	static class ChildView {
		TextView deviceStatus_Name;
	}
}
