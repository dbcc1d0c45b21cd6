/*
 * Handles the hint dialog's button. It dismisses the dialog first, then asks DeviceUtil to open
 * the system detail settings for the context's own package.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.MiuiHintDialog;

/**
 * 关闭提示框，打开应用详情设置
 */
class SettingsDialogClickListener implements View.OnClickListener {
	private DeviceUtil deviceUtil;
	private Context context;
	private MiuiHintDialog dialog;

	SettingsDialogClickListener(DeviceUtil deviceUtil, Context context, MiuiHintDialog dialog) {
		this.deviceUtil = deviceUtil;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		deviceUtil.openAppDetailSettings(context, context.getPackageName());
	}
}
