/*
 * Adapts a list of WarmModel items to rows showing each alarm's name and time. Row views are
 * recycled through an ItemView holder kept in the view's tag. updateListView swaps the list
 * reference and asks the ListView to redraw.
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

import com.PelteRa.GpsCar.Model.WarmModel;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.List;

/**
 * Alarm rows showing the alarm's name and time.
 */
public class WarmListAdapter extends BaseAdapter {

	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private List<WarmModel> list = null;
	private Context mContext;

	public WarmListAdapter(Context mContext, List<WarmModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<WarmModel> list) {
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
		// The row position serves as the ID, so IDs are not stable across list updates.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		final ItemView item;
		// A fresh row is inflated and its child views are cached once. A recycled row reuses the
		// holder from its tag instead of searching again.
		if (view == null) {
			item = new ItemView();
			view = LayoutInflater.from(mContext).inflate(R.layout.warm_list_item_view, null);
			item.NotificationName = (TextView) view.findViewById(R.id.NotificationName);
			item.NotificationTime = (TextView) view.findViewById(R.id.NotificationTime);
			item.Warm_Image = (ImageView) view.findViewById(R.id.Warm_Image);
			view.setTag(item);
		} else {
			item = (ItemView) view.getTag();
		}

		item.NotificationName.setText(list.get(position).name);
		item.NotificationTime.setText(list.get(position).time);
		return view;
	}

	final static class ItemView {
		TextView NotificationName;
		TextView NotificationTime;
		ImageView Warm_Image;
	}
}
