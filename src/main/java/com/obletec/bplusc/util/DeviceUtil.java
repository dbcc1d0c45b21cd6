/*
 * Reads system properties by running the getprop command and uses two of them to decide whether
 * isMiuiV6OrNewer holds, and helps the user reach the app's own settings page. isMiuiV6OrNewer
 * combines getMiuiVersion and getSdkVersion, which both go through getSystemProperty.
 * showMiuiHintDialog builds a dialog that cannot be cancelled and whose OK button gets a
 * SettingsDialogClickListener holding this instance, the context and the dialog. getInstance
 * lazily creates the one shared instance; the context field is never assigned here.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MiuiHintDialog;
import com.obletec.bplusc.reader.ui.ResourceColors;
import com.garlero.client.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtil {

	private static DeviceUtil instance = null;
	@SuppressWarnings("unused")
	private Context context = null;

	private DeviceUtil()
	{

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DeviceUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DeviceUtil();
		}
		return instance;
	}

	/**
	 *  获取系统信息确定是不是MIUI(V6)以上系统
	 */
	public boolean isMiuiV6OrNewer(){
		String miui_version = getMiuiVersion();
		String sdk_version = getSdkVersion();
		// An empty vendor version string means the property is absent, so the answer is false
		// whatever the SDK level is.
		if(StringUtils.isEmpty(miui_version)){
			return false;
		}
		else if(!StringUtils.isEmpty(sdk_version)){
			// When the SDK level is readable, it alone decides: "19" passes because KITKAT is 19,
			// and "18" fails. Text that is not a number makes parseInt throw
			// NumberFormatException.
			if(Integer.parseInt(sdk_version) >= Build.VERSION_CODES.KITKAT){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			// The version string decides only when the SDK level is empty, and then only an exact
			// "V6", ignoring case, passes; "V7" gives false here.
			if(miui_version.equalsIgnoreCase("V6")){
				return true;
			}
			else{
				return false;
			}
		}
	}

	/**
	 *  获取MIUI版本  V6
	 */
	public String getMiuiVersion(){
		return getSystemProperty("ro.miui.ui.version.name");
	}

	/**
	 * 获取SDK版本  
	 */
	public String getSdkVersion(){
		return getSystemProperty("ro.build.version.sdk");
	}

	/**
	 * 获取系统信息
	 */
	public String getSystemProperty(String propName){
		String line;
		BufferedReader input = null;
		try
		{
			// Runs getprop as a child process and reads only the first line of its output.
			// readLine gives null if nothing is printed, and an IOException also yields null.
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		}
		catch (IOException ex)
		{
			return null;
		}
		finally
		{
			// The finally block closes the reader even when readLine throws, and any error from
			// closing is ignored.
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return line;
	}

	/**
	 * 调用相关的权限设置界面
	 */
	public void openAppDetailSettings(Context context, String packageName){
		Intent intent = new Intent();

		final int apiLevel = Build.VERSION.SDK_INT;
		// From GINGERBREAD on, the standard app-details action with a package: URI is used. Older
		// levels start the settings InstalledAppDetails activity directly, passing the package
		// under "pkg" on FROYO and under the longer extra name otherwise.
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		}
		else {
			final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	/**
	 * 提示用户设置Miui权限
	 */
	public void showMiuiHintDialog(Context context){
		// A null context does nothing.
		if (context != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View dialog_view = inflater.inflate(R.layout.miui_dialog_layout, null);
			TextView textview = dialog_view.findViewById(R.id.TitleText);
			textview.setText(R.string.miui_windowmanager_dialog_title);
			TextView tv = dialog_view.findViewById(R.id.DialogText);
			tv.setTextColor(ResourceColors.getColor(R.color.content_text_color));
			tv.setText(context.getResources().getString(R.string.miui_windowmanager_hint_info));
			LinearLayout ll = dialog_view.findViewById(R.id.line_layout);
			ll.setVisibility(View.VISIBLE);
			MiuiHintDialog boxDialog = new MiuiHintDialog(context, 0, 2);
			boxDialog.setCustomView(dialog_view);
			// The dialog cannot be dismissed by cancelling, so the OK button listener attached
			// after show() is the way out.
			boxDialog.setCancelable(false);
			boxDialog.show();
			dialog_view.findViewById(R.id.single_btn_ok).setOnClickListener(new SettingsDialogClickListener(this, context, boxDialog));
		}
	}
}
