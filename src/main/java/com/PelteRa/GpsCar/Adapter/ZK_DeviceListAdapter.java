/*
 * Shows a flat device list in its own row layout: head image, status text, name and car. Unlike
 * the other device list, it loads headImage rather than icon and falls back to a device picture
 * placeholder. It also colours the name black or grey depending on status. Rows are recycled
 * through a holder in the view tag, and every field, including the name colour, is set on each
 * bind.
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

public class ZK_DeviceListAdapter extends BaseAdapter {
	private List<DeviceListModel> list = null;
	private Context mContext;

	public FinalBitmap finalBitmap;

	@SuppressLint("UseSparseArrays")
	public ZK_DeviceListAdapter(Context mContext, List<DeviceListModel> list) {
		this.mContext = mContext;
		this.list = list;

		finalBitmap = FinalBitmap.create(mContext);
		// Both the loading and the failure placeholder are the device picture, not the default
		// mark image the other adapters use.
		finalBitmap.configLoadingImage(R.drawable.devicepicture_old);
		finalBitmap.configLoadfailImage(R.drawable.devicepicture_old);
	}

	/**
	 * Replaces the backing list reference and redraws. Positions then index into the new list.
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
		final ChildView child;
		// Inflates this adapter's own item layout only when no row is offered for reuse. It caches
		// the four views so later binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.zk_devicelist_itemview,
					null);
			child = new ChildView();
			child.deviceStatus_Image = (ImageView) convertView
					.findViewById(R.id.deviceStatus_Image);
			child.deviceStatus_Status = (TextView) convertView
					.findViewById(R.id.deviceStatus_Status);
			child.deviceStatus_Name = (TextView) convertView
					.findViewById(R.id.deviceStatus_Name);
			child.deviceStatus_Car = (TextView) convertView
					.findViewById(R.id.deviceStatus_Car);
			convertView.setTag(child);
		} else {
			child = (ChildView) convertView.getTag();
		}

		// Loads the device's headImage URL, with the device picture shown while loading or on
		// failure.
		finalBitmap.display(child.deviceStatus_Image,
				list.get(position).headImage);
		child.deviceStatus_Status.setText(new CaseData()
				.returnCarStatus_String(mContext, list.get(position).status));
		child.deviceStatus_Name.setText(list.get(position).name);

		// Status 1 or 2 shows the name in black; any other status shows it in grey. The colour is
		// set in both branches because a recycled row keeps whatever colour it had last.
		if (list.get(position).status == 1 || list.get(position).status == 2) {
			child.deviceStatus_Name.setTextColor(mContext.getResources()
					.getColor(R.color.Color_Black));

		} else {
			child.deviceStatus_Name.setTextColor(mContext.getResources()
					.getColor(R.color.Color_Grey));
		}
		// An empty car string shows the no-name resource text, so the car field is never left
		// blank.
		if (!"".equals(list.get(position).car)) {
			child.deviceStatus_Car.setText(list.get(position).car);
		} else {
			child.deviceStatus_Car.setText(mContext.getResources().getString(
					R.string.App_NoName));
		}
		return convertView;
	}

	static class ChildView {
		ImageView deviceStatus_Image;
		TextView deviceStatus_Status;
		TextView deviceStatus_Name;
		TextView deviceStatus_Car;
	}
}
