/*
 * Lists icons, each row showing a name and an image loaded from the item's URL. The image loads
 * through FinalBitmap, which shows the default mark image while loading and on failure. The list
 * is held by reference and replaced with updateListView, which redraws. Row views are cached in a
 * holder in the tag and rebound on every call.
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

import com.PelteRa.GpsCar.Model.IconModel;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class IconListAdapter extends BaseAdapter {

	private ArrayList<IconModel> list = null;
	private Context mContext;

	/**
	 * Shared by every row, so all of this adapter's image requests go through one loader
	 * configured in the constructor.
	 */
	private FinalBitmap finalBitmap;

	@SuppressLint("UseSparseArrays")
	public IconListAdapter(Context mContext,
			ArrayList<IconModel> list) {
		this.mContext = mContext;
		this.list = list;

		finalBitmap = FinalBitmap.create(this.mContext);
		finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
		finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
	}

	public void updateListView(ArrayList<IconModel> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemView item;
		// A fresh row is inflated and its name and image views are cached. A recycled row supplies
		// its holder from the tag.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.icon_list_item_view, null);
			item.Name = (TextView) convertView.findViewById(R.id.Name);
			item.Icon_Image = (ImageView) convertView
					.findViewById(R.id.Icon_Image);

			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}

		item.Name.setText(list.get(position).name);
		// Called on every bind, so a recycled row is pointed at the current item's URL rather than
		// the previous one.
		finalBitmap.display(item.Icon_Image, list.get(position).url);
		return convertView;
	}

	final static class ItemView {
		TextView Name;
		ImageView Icon_Image;
	}
}
