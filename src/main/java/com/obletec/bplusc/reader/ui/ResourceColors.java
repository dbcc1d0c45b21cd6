/*
 * Resolves a color resource through the context stored in SettingPreferences, so setContext must
 * have run first.
 */
package com.obletec.bplusc.reader.ui;

import com.obletec.bplusc.preferences.SettingPreferences;

/**
 * 读取应用的颜色资源，使用启动时交给 SettingPreferences 的 context
 */
public class ResourceColors {

	public static int getColor(int resId) {
		return SettingPreferences.getContext().getColor(resId);
	}
}
