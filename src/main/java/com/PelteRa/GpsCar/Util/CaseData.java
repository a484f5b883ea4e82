/*
 * Maps numeric status, geofence-type and icon codes to Android string and drawable resource ids,
 * and resolves strings through the given Context's resources. Every method treats only status 1
 * and 2 as online, so the status text, the list image and the tracking image agree for the same
 * device. The tracking method first picks one of three drawable families from status and dataType,
 * then picks the entry within that family from the icon code. No state is kept, so one instance
 * can be shared and its methods called in any order.
 */
package com.PelteRa.GpsCar.Util;

import android.content.Context;

import com.PelteRa.ZhongKe_AiChaChe.R;

public class CaseData {
	
	/**
	 * Returns display text rather than a resource id, looked up in the context's current
	 * configuration.
	 */
	public String returnCarStatus_String(Context appContext,int status) {

		int StatusStringID;

		// Cases 1 and 2 give the online string. Cases 0, 3, 4 and any other value, such as 5 or
		// -1, give the offline string. Because 0, 3 and 4 are listed separately from default,
		// changing only the default leaves them unchanged.
		switch (status) {
		case 2:
			StatusStringID = R.string.Device_Status_Online;
			break;
			
		case 1:
			StatusStringID = R.string.Device_Status_Online;
			break;

		case 0:
			StatusStringID = R.string.Device_Status3_Offline;
			break;

		case 3:
			StatusStringID = R.string.Device_Status3_Offline;
			break;

		case 4:
			StatusStringID = R.string.Device_Status3_Offline;
			break;

		default:
			StatusStringID = R.string.Device_Status3_Offline;
			break;
		}
		return appContext.getResources().getString(StatusStringID);
	}

	/**
	 * The result depends on status alone: any icon value or context gives the same drawable. For
	 * example, status 2 gives car_online_22 and status 0 gives car_offline_22.
	 */
	public int returnDeviceList_DeviceImage(Context appContext, int status,
			String icon) {
		int iconID;

		if (status == 1 || status == 2) {
			iconID = R.drawable.car_online_22;
		} else {
			iconID = R.drawable.car_offline_22;
		}
		return iconID;
	}
	
	/**
	 * Turns a geofence type code into its localized label.
	 */
	public String returnGeoFenceType_String(Context appContext,int GeoFenceType){

		int GeoFenceStringID;

		// Type 1 gives the In label, 2 gives Out, and 3 or any other value gives InOut. For
		// example, type 0 reads as InOut.
		switch (GeoFenceType) {
		case 1:
			GeoFenceStringID = R.string.Geofence_GeofenceType_In;
			break;
			
		case 2:
			GeoFenceStringID = R.string.Geofence_GeofenceType_Out;
			break;
			
		case 3:
			GeoFenceStringID = R.string.Geofence_GeofenceType_InOut;
			break;

		default:
			GeoFenceStringID = R.string.Geofence_GeofenceType_InOut;
			break;
		}
		return appContext.getResources().getString(GeoFenceStringID);	
	}

	/**
	 * Picks the tracking drawable in two steps: status and dataType choose the family, then the
	 * icon code chooses the drawable. The context is not consulted.
	 */
	public int returnTracking_DeviceImage(Context appContext, int status,
			String icon, int dataType) {
		// Starts at 0 and stays 0 when icon matches none of the codes below, for example "28",
		// "27_10" or an empty string. Callers then receive 0, which Android does not treat as a
		// valid resource id. A null icon throws NullPointerException at the first equals call.
		int iconID = 0;

		// Uses the same online test as the other methods, so status 1 and 2 both enter this
		// branch.
		if (status == 1 || status == 2) {

			// Inside the online branch, dataType 1 selects the plain item_27 drawables. Any other
			// dataType, such as 0 or 2, selects the _offline family even though status is 1 or 2.
			if (dataType == 1) {
				// Each check is a separate if, not an else-if, so all comparisons run. The codes
				// are distinct strings, so at most one matches and the order of the checks does
				// not change the result.
				if (icon.equals("27")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("27_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("27_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("27_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("27_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("27_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("27_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("27_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("27_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				// Prefixes 26 down to 21 reuse the item_27 drawables with the same suffix. For
				// example, "26_180" gives item_27_180_xx, exactly as "27_180" does. Adding a new
				// prefix needs nine new entries in each of the three branches.
				if (icon.equals("26")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("26_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("26_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("26_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("26_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("26_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("26_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("26_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("26_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				// Same pattern for prefix 25. For example, status 1, dataType 1 and "25_315" give
				// item_27_315_xx.
				if (icon.equals("25")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("25_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("25_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("25_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("25_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("25_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("25_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("25_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("25_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				if (icon.equals("24")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("24_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("24_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("24_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("24_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("24_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("24_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("24_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("24_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				if (icon.equals("23")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("23_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("23_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("23_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("23_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("23_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("23_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("23_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("23_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				if (icon.equals("22")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("22_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("22_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("22_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("22_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("22_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("22_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("22_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("22_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				if (icon.equals("21")) {
					iconID = R.drawable.item_27_xx;
				}

				if (icon.equals("21_0")) {
					iconID = R.drawable.item_27_0_xx;
				}

				if (icon.equals("21_45")) {
					iconID = R.drawable.item_27_45_xx;
				}

				if (icon.equals("21_90")) {
					iconID = R.drawable.item_27_90_xx;
				}

				if (icon.equals("21_135")) {
					iconID = R.drawable.item_27_135_xx;
				}

				if (icon.equals("21_180")) {
					iconID = R.drawable.item_27_180_xx;
				}

				if (icon.equals("21_225")) {
					iconID = R.drawable.item_27_225_xx;
				}

				if (icon.equals("21_270")) {
					iconID = R.drawable.item_27_270_xx;
				}

				if (icon.equals("21_315")) {
					iconID = R.drawable.item_27_315_xx;
				}

				// The bare code "2" maps to the _0 variant, not to the suffix-less item_27_xx that
				// the bare codes "21" to "27" use.
				if (icon.equals("2")) {
					iconID = R.drawable.item_27_0_xx;
				}

			} else {

				// Mirrors the online table entry for entry, but uses the _offline drawables. For
				// example, status 2, dataType 0 and "25_270" give item_27_270_xx_offline.
				if (icon.equals("27")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("27_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("27_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("27_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("27_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("27_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("27_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("27_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("27_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				// As in the online table, prefixes 26 to 21 share the item_27 offline drawables.
				if (icon.equals("26")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("26_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("26_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("26_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("26_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("26_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("26_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("26_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("26_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				if (icon.equals("25")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("25_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("25_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("25_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("25_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("25_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("25_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("25_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("25_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				if (icon.equals("24")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("24_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("24_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("24_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("24_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("24_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("24_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("24_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("24_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				if (icon.equals("23")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("23_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("23_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("23_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("23_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("23_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("23_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("23_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("23_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				if (icon.equals("22")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("22_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("22_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("22_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("22_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("22_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("22_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("22_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("22_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				if (icon.equals("21")) {
					iconID = R.drawable.item_27_xx_offline;
				}

				if (icon.equals("21_0")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

				if (icon.equals("21_45")) {
					iconID = R.drawable.item_27_45_xx_offline;
				}

				if (icon.equals("21_90")) {
					iconID = R.drawable.item_27_90_xx_offline;
				}

				if (icon.equals("21_135")) {
					iconID = R.drawable.item_27_135_xx_offline;
				}

				if (icon.equals("21_180")) {
					iconID = R.drawable.item_27_180_xx_offline;
				}

				if (icon.equals("21_225")) {
					iconID = R.drawable.item_27_225_xx_offline;
				}

				if (icon.equals("21_270")) {
					iconID = R.drawable.item_27_270_xx_offline;
				}

				if (icon.equals("21_315")) {
					iconID = R.drawable.item_27_315_xx_offline;
				}

				// As in the online table, "2" gives the _0 offline variant.
				if (icon.equals("2")) {
					iconID = R.drawable.item_27_0_xx_offline;
				}

			}

		} else {

			// Reached for any status other than 1 or 2, including 0, 3, 4 and negative values.
			// dataType is ignored here. For example, status 0 and "24_45" give item_27_45_xx_hui
			// whatever dataType is.
			if (icon.equals("27")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("27_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("27_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("27_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("27_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("27_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("27_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("27_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("27_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			// Prefixes 26 to 21 again reuse the item_27 _hui drawables with the same suffix.
			if (icon.equals("26")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("26_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("26_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("26_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("26_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("26_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("26_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("26_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("26_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			if (icon.equals("25")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("25_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("25_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("25_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("25_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("25_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("25_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("25_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("25_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			if (icon.equals("24")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("24_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("24_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("24_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("24_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("24_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("24_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("24_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("24_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			if (icon.equals("23")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("23_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("23_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("23_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("23_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("23_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("23_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("23_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("23_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			if (icon.equals("22")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("22_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("22_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("22_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("22_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("22_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("22_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("22_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("22_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			if (icon.equals("21")) {
				iconID = R.drawable.item_27_xx_hui;
			}

			if (icon.equals("21_0")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

			if (icon.equals("21_45")) {
				iconID = R.drawable.item_27_45_xx_hui;
			}

			if (icon.equals("21_90")) {
				iconID = R.drawable.item_27_90_xx_hui;
			}

			if (icon.equals("21_135")) {
				iconID = R.drawable.item_27_135_xx_hui;
			}

			if (icon.equals("21_180")) {
				iconID = R.drawable.item_27_180_xx_hui;
			}

			if (icon.equals("21_225")) {
				iconID = R.drawable.item_27_225_xx_hui;
			}

			if (icon.equals("21_270")) {
				iconID = R.drawable.item_27_270_xx_hui;
			}

			if (icon.equals("21_315")) {
				iconID = R.drawable.item_27_315_xx_hui;
			}

			// Here too "2" maps to the _0 variant, which gives item_27_0_xx_hui.
			if (icon.equals("2")) {
				iconID = R.drawable.item_27_0_xx_hui;
			}

		}

		// Either the single matching drawable id or 0 when no code matched.
		return iconID;
	}
}
