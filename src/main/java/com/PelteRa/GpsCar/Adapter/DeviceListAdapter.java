/*
 * Shows a flat list of devices using the same row layout as the expandable device list: status
 * icon, status text, device name and car name. The list is kept by reference and replaced
 * wholesale through updateListView, which also triggers a redraw. Rows are recycled through a
 * holder in the view tag and are fully rebound on each call. Icons load through a FinalBitmap that
 * uses the default mark image as its loading and failure placeholder.
 */
package com.PelteRa.GpsCar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DeviceListAdapter extends BaseAdapter {
	private List<DeviceListModel> list = null;
	private Context mContext;

	public FinalBitmap finalBitmap;

	@SuppressLint("UseSparseArrays")
	public DeviceListAdapter(Context mContext, List<DeviceListModel> list) {
		this.mContext = mContext;
		this.list = list;

		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
		finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
	}

	/**
	 * Swaps in the new list reference and asks the list view to redraw. After this, the old list
	 * is no longer read.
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
		// The position doubles as the row id.
		return position;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ChildView child;
		// Without a recycled view, this inflates the shared child layout and caches its four views
		// in a holder. Otherwise it reuses the given view and the holder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.device_expandablelist_childview,
					null);
			child = new ChildView();
			child.deviceStatus_Image = (ImageView) view
					.findViewById(R.id.deviceStatus_Image);
			child.deviceStatus_Status = (TextView) view
					.findViewById(R.id.deviceStatus_Status);
			child.deviceStatus_Name = (TextView) view
					.findViewById(R.id.deviceStatus_Name);
			child.deviceStatus_Car = (TextView) view
					.findViewById(R.id.deviceStatus_Car);
			view.setTag(child);

		} else {
			view = convertView;
			child = (ChildView) view.getTag();
		}

		// Rebinding on every call points a recycled image view at the current device's icon.
		finalBitmap.display(child.deviceStatus_Image, list.get(position).icon);
		child.deviceStatus_Status.setText(new CaseData()
				.returnCarStatus_String(mContext, list.get(position).status));
		child.deviceStatus_Name.setText(list.get(position).name);
		// An empty car string falls back to the no-name resource text, so the car field is never
		// left blank.
		if (!"".equals(list.get(position).car)) {
			child.deviceStatus_Car.setText(list.get(position).car);
		} else {
			child.deviceStatus_Car.setText(mContext.getResources().getString(R.string.App_NoName));
		}
		return view;
	}

	static class ChildView {
		ImageView deviceStatus_Image;
		TextView deviceStatus_Status;
		TextView deviceStatus_Name;
		TextView deviceStatus_Car;
	}

}
