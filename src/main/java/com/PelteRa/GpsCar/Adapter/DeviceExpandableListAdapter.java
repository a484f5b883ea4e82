/*
 * Feeds an expandable list with groups of devices: each GroupModel is one header row, and each
 * entry of its deviceListModelList is one child row under it. The adapter holds the caller's list
 * by reference, so changes to that list appear on the next redraw after notifyDataSetChanged.
 * Header and child rows are inflated once and then reused through a holder kept in the view's tag.
 * Every call rebinds all fields, so a recycled row never keeps an old device's text or image.
 * Device icons load through one FinalBitmap, built in the constructor, that every child row
 * shares.
 */
package com.PelteRa.GpsCar.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.ZhongKe_AiChaChe.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class DeviceExpandableListAdapter extends BaseExpandableListAdapter {
	public Context context;
	public ArrayList<GroupModel> GroupModelList;

	public FinalBitmap finalBitmap;

	public DeviceExpandableListAdapter(Context context,
			ArrayList<GroupModel> GroupModelList) {
		this.context = context;
		this.GroupModelList = GroupModelList;

		// One loader serves the whole adapter. The loading placeholder and the failure placeholder
		// are the same default mark drawable, so a missing or unreachable icon still shows an
		// image.
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
		finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GroupModelList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return GroupModelList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The id is the position itself, so the third group always has id 2, whatever group sits
		// there.
		return groupPosition;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupView mGroup;
		// A null convertView means there is no row to recycle. In that case the header layout is
		// inflated, its two views are looked up once, and they are parked in the tag. Otherwise
		// the holder comes back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.device_expandablelist_groupview, null);
			mGroup = new GroupView();
			mGroup.GroupName = (TextView) convertView
					.findViewById(R.id.GroupName);
			mGroup.Group_RightArrow = (ImageView) convertView
					.findViewById(R.id.Group_RightArrow);
			convertView.setTag(mGroup);
		} else {
			mGroup = (GroupView) convertView.getTag();
		}
		// An id of -1 marks the default group, whose title comes from a string resource instead of
		// its name. Both branches append the child count in brackets. For example, a group named
		// Fleet with 3 devices shows Fleet[3].
		if (GroupModelList.get(groupPosition).id != -1) {
			mGroup.GroupName.setText(GroupModelList.get(groupPosition).name
					+ "[" + GroupModelList.get(groupPosition).deviceListModelList.size()+ "]");
		} else {
			mGroup.GroupName.setText(context.getResources().getString(
					R.string.Device_DefaultGroup)+ "["+ GroupModelList.get(groupPosition).deviceListModelList.size()
					+ "]");
		}
		// The arrow is set in both branches because a recycled header may come from a group in the
		// other expanded state.
		if (isExpanded) {
			mGroup.Group_RightArrow.setImageResource(R.drawable.down_arrow_image);
		} else {
			mGroup.Group_RightArrow.setImageResource(R.drawable.right_arrow_image);
		}
		return convertView;
	}

	/**
	 * Holder for a header row's views, so findViewById runs only when a row is first inflated.
	 */
	static class GroupView {
		TextView GroupName;
		ImageView Group_RightArrow;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child position indexes into this group's own device list, not into a flat list
		// across groups.
		return GroupModelList.get(groupPosition).deviceListModelList.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return GroupModelList.get(groupPosition).deviceListModelList.size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group: the first child of every group has id 0.
		return childPosition;
	}

	@SuppressWarnings("null")
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildView child = null;
		// As with headers, a fresh child row is inflated and its four views are cached in the tag.
		// A recycled row gives back its holder instead.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.device_expandablelist_childview, null);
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
		}
		else {
			child = (ChildView) convertView.getTag();
		}

		// Loads the device's icon URL into the image. While it loads, or if it fails, the
		// placeholder from the constructor appears.
		finalBitmap
				.display(child.deviceStatus_Image,
						GroupModelList.get(groupPosition).deviceListModelList.get(childPosition).icon);
		// A new CaseData per row turns the numeric status into display text.
		child.deviceStatus_Status.setText(
new CaseData().returnCarStatus_String(context,
		GroupModelList.get(groupPosition).
		deviceListModelList.get(childPosition).status));
		child.deviceStatus_Name
				.setText(GroupModelList.get(groupPosition	).
						        deviceListModelList.get(childPosition).name);

		// An empty car string shows the no-name resource text instead. The comparison is written
		// as "".equals(...), so a null car takes the first branch without throwing here.
		if (!"".equals(GroupModelList.get(groupPosition).
				deviceListModelList.get(childPosition).car)) {
			child.deviceStatus_Car
					.setText(GroupModelList.get(groupPosition).
							deviceListModelList.get(childPosition).car);
		} else {
			child.deviceStatus_Car.setText(context.
					getResources().getString(R.string.App_NoName));
		}
		return convertView;
	}

	/**
	 * Holder for a child row's four views, filled once per inflated row.
	 */
	static class ChildView {
		ImageView deviceStatus_Image;
		TextView deviceStatus_Status;
		TextView deviceStatus_Name;
		TextView deviceStatus_Car;
	}

	@Override
	public boolean hasStableIds() {
		// Reports ids as stable; with position-based ids, this holds only while the order of
		// groups and children stays the same.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every device row accepts clicks.
		return true;
	}

}
