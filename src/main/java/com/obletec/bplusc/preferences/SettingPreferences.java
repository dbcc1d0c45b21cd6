/*
 * Keeps the storage type in a static field, read from the private "settings" preferences when
 * setContext runs and written back only by save. setStorageType changes only the value in memory.
 * setContext must come first, because getPreferences dereferences the stored context.
 */
package com.obletec.bplusc.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在应用的 SharedPreferences 中。未设置 context 时 storage_type 为 null，
 * 没有保存过时为 ""。
 */
public class SettingPreferences {
	private static Context context = null;
	private static String storageType = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
		storageType = getPreferences().getString("storage_type", "");
	}

	public static String getStorageType() {
		return storageType;
	}

	public static void setStorageType(String type) {
		storageType = type;
	}

	public static void save() {
		getPreferences().edit().putString("storage_type", storageType).commit();
	}

	private static SharedPreferences getPreferences() {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
}
