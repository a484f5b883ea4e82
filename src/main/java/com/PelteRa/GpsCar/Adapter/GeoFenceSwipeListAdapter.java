/*
 * Shows geofences in a SwipeListView with the same name, radius and type fields as the plain list,
 * plus a Delete control in each row. Tapping Delete closes the swiped row and asks the
 * SwipeListView to dismiss that position. The adapter itself does not remove the item from its own
 * list. Fence type 3 gets an extra suffix string after its label. The list is kept by reference
 * and swapped through updateListView, and rows are recycled through a holder in the tag.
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
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class GeoFenceSwipeListAdapter extends BaseAdapter {

	private List<GeoFenceModel> list = null;
	private Context mContext;
	/**
	 * Kept so each row's Delete control can close and dismiss its own row.
	 */
	private SwipeListView swipeListView;

	@SuppressLint("UseSparseArrays")
	public GeoFenceSwipeListAdapter(Context mContext,
			SwipeListView swipeListView, List<GeoFenceModel> list) {
		this.mContext = mContext;
		this.list = list;
		this.swipeListView = swipeListView;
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
		if (view == null) {
			item = new ItemView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.geofence_swipelist_item_view, null);
			item.GeoFenceName = (TextView) view.findViewById(R.id.GeoFenceName);
			item.GeoFenceRadius = (TextView) view
					.findViewById(R.id.GeoFenceRadius);
			item.GeoFenceType = (TextView) view
					.findViewById(R.id.GeoFenceType);
			item.Delete = (TextView) view
					.findViewById(R.id.Delete);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		item.GeoFenceName.setText(list.get(position).fenceName);
		// As in the plain list, the fraction is dropped, so 80.9 shows as 80 plus the meter
		// string.
		item.GeoFenceRadius.setText((int)(1.0 *list.get(position).radius)+
				mContext.getResources().getString(R.string.Geofence_Meter));
		// Only type 3 gets the geofence suffix after the CaseData label; every other type shows
		// the label as it is.
		if(list.get(position).fenceType==3){
			item.GeoFenceType.setText(
					new CaseData().returnGeoFenceType_String(mContext, list.get(position).fenceType)+
					mContext.getResources().getString(R.string.Geofence_Geofence));
		}else{
			item.GeoFenceType.setText(new CaseData().returnGeoFenceType_String(
					mContext, list.get(position).fenceType));
		}
		
		// A fresh listener is set on every bind so it captures the current position. A recycled
		// row would otherwise act on the position it showed before.
		item.Delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the open swipe first, then dismisses the row at that position.
				swipeListView.closeAnimate(position);
				swipeListView.dismiss(position);
			}
		});
		return view;
	}

	final static class ItemView {
		TextView GeoFenceName;
		TextView GeoFenceRadius;
		TextView GeoFenceType;
		TextView Delete;
	}
}
