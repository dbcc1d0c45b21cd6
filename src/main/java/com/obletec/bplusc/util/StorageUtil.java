/*
 * Decides whether the app stores data on the external card or in its internal data directory,
 * using a stored preference that isSdcardStorage initialises, or downgrades, from the card's mount
 * state. The books, images and html getters build their directories from that choice and create
 * them if needed. Any exception from isSdcardStorage makes those getters keep the internal path.
 * appContext is shared static state: setContext or registerSdcardReceiver must set it before
 * string resources are read. registerSdcardReceiver installs one receiver for media events, and
 * onSdcardEject moves the preference to phone storage and closes the open BookReader.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.config.DebugConfig;
import com.obletec.bplusc.preferences.SettingPreferences;
import com.obletec.bplusc.reader.book.BookReader;
import com.garlero.client.R;

import java.io.File;

public class StorageUtil {
	private static final Boolean DEBUG = DebugConfig.DEBUG;
	private static BroadcastReceiver sdcardReceiver = null;
	private static boolean storageChecked = false;
	private static boolean receiverRegistered = false;
	static Context appContext;
	
	/**
	 * Free bytes are the available blocks times the block size, so 1000 blocks of 4096 bytes give
	 * 4,096,000. The result is 0 when the chosen path is not an existing directory.
	 */
	public static long getFreeSpace() {
		if(DEBUG){
			Logger.debug("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
		}    
		File file = new File(getStoragePath());
		long freeSpace = 0;
		if (file.exists() && file.isDirectory()) {
			StatFs sf = new StatFs(getStoragePath());
			long blockSize = sf.getBlockSize();
			long freeBlocks = sf.getAvailableBlocks();
			freeSpace = freeBlocks * blockSize;
		}
		return freeSpace;
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory ().getPath();
	}

	public static boolean isSdcardStorage() {
		String pValue = null;
		// get storage_type from preferences
		pValue = SettingPreferences.getStorageType();

		// An empty preference is set from the card's mount state and saved. A stored "sdcard" is
		// switched to phone storage and saved once the card is no longer mounted. The result is
		// true only if the final value equals "sdcard", ignoring case.
		if (pValue.equals("")) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				pValue = appContext.getString(R.string.settingpref_store_sdcard);
			} else {
				pValue = appContext.getString(R.string.settingpref_store_phone);
			}
			SettingPreferences.setStorageType(pValue);
			SettingPreferences.save();
		} else {
			if(pValue.equalsIgnoreCase("sdcard")){
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					pValue = appContext.getString(R.string.settingpref_store_phone);
					SettingPreferences.setStorageType(pValue);
					SettingPreferences.save();
				}
			}
		}
		return pValue.equalsIgnoreCase("sdcard");
	}

	/**
	 * 根据配置项，返回对应的存储空间路径
	 */
	public static String getStoragePath() {
		String path = "/data/data/com.garlero.client/";
		try {
			if (isSdcardStorage()) {
				path = "/sdcard/";
			}
		} catch (Exception e) {
		}
		return path;
	}

	public static boolean isPhoneStorage() {
		// Defaults to true, so an exception from isSdcardStorage also reports phone storage.
		boolean pValue = true;
		try {
			if (isSdcardStorage()) {
				pValue = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pValue;
	}


	/**
	 * 如果sdcard已挂载，则返回sdcard的根目录，没有则返回null
	 */ 
	public static String getExternalStorageRoot() {
		if (isSdcardMounted()) { 
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
	
	/**
	 * 判断sdcard是否已挂载
	 */ 
	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}


	public static String getBooksDir() {
		String path = "/data/data/com.garlero.client/BookReaderClient/Books/";
		try {
			if (isSdcardStorage()) {
				// The books and html directories on the card are built from the platform's
				// external storage path, while images use the literal "/sdcard/" prefix.
				path = getExternalStoragePath() + "/BookReaderClient/Books/";
			} else {
				path = "/data/data/com.garlero.client/BookReaderClient/Books/";
			}
		} catch (Exception e) {
		}
		ensureDirectory(path);
		return path;
	}

	public static String getImagesDir() {
		String path = "/data/data/com.garlero.client/BookReaderClient/Images/";
		try {
			if (isSdcardStorage()) {
				path = "/sdcard/BookReaderClient/Images/";
			} else {
				path = "/data/data/com.garlero.client/BookReaderClient/Images/";
			}
		} catch (Exception e) {
		}
		// If this directory exists, it is first renamed to the card images path; the returned
		// directory is then created if it is still missing.
		File file = new File("/sdcard//com.garlero.client/Images");
		if(file.exists()){
			file.renameTo(new File("/sdcard/BookReaderClient/Images/"));
		}
		ensureDirectory(path);
		return path;
	}

	public static String getHtmlDir() {
		String path = "/data/data/com.garlero.client/BookReaderClient/html";
		try {
			if (isSdcardStorage()) {
				path = getExternalStoragePath() + "/BookReaderClient/html";
			} else {
				path = "/data/data/com.garlero.client/BookReaderClient/html";
			}
		} catch (Exception e) {
		}
		ensureDirectory(path);
		return path;
	}

	public static boolean isImageCached(String url) {
		String fileName = null;
		if (!StringUtils.isEmpty(url) && url.startsWith("http://")) {
			fileName = "/sdcard/BookReaderClient/Images/" + getImageFileName(url);
			String fileName_ = "/data/data/com.garlero.client/BookReaderClient/Images/" + getImageFileName(url);
			String bak_fileName = "/data/data/com.garlero.client/bak_image/" + StorageUtil.getImageFileName(url);
			if (!FileUtils.fileExists(fileName)) {
				if(FileUtils.fileExists(fileName_)) {
					fileName = fileName_;
				}else if(FileUtils.fileExists(bak_fileName)){
					fileName = bak_fileName;
				}else{
					fileName = null;
				}
			}
		} else {
			fileName = null;
		}
		return fileName != null && !"".equals(fileName);
	}

	private static void ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 根据图片URL生成保存到本地的文件名
	 *
	 */
	public static String getImageFileName(String url) {
		String original_name = null;
		String ext = null;
		String filename = null; 
		if (url != null) {
			original_name = url;
			int pos = original_name.lastIndexOf(".");
			if (pos != -1) {
				ext = original_name.substring(pos);
				if (!".png".equalsIgnoreCase(ext) &&
					!".jpg".equalsIgnoreCase(ext) &&
					!".jpeg".equalsIgnoreCase(ext) &&
					!".gif".equalsIgnoreCase(ext) && 
					!".bmp".equalsIgnoreCase(ext) ) {
					ext = String.valueOf(url.hashCode()) + ".null";
				} else {
					ext = String.valueOf(url.hashCode()) + ext;
				}
			} else {
				ext = String.valueOf(url.hashCode()) + ".null";
			}
			filename = ext;
		}
		return filename;
	}
	
	public static String getResponseCacheDir(){
		String path = "/data/data/com.garlero.client/cache/response/";
		ensureDirectory(path);
		return path;
	}
	
	static void onSdcardEject(){
		Logger.debug("CM_Utility", "prosessSdcardChange()");
		String storage = null;
		// Gives SettingPreferences a context before reading, if it has none. If the stored type
		// equals the sdcard resource string, it switches to phone storage, saves, and shows a
		// toast in the current BookReader before finishing it.
		if (null != SettingPreferences.getContext()) {
			storage = SettingPreferences.getStorageType();
		} else {
			SettingPreferences.setContext(appContext);
			storage = SettingPreferences.getStorageType();
		}
		Logger.debug("CM_Utility", "ACTION_MEDIA_EJECT  storage=" + storage);
		if (storage.equalsIgnoreCase(appContext.getString(R.string.settingpref_store_sdcard))) {
			SettingPreferences.setStorageType(appContext.getString(R.string.settingpref_store_phone));
			SettingPreferences.save();
			
			if(BookReader.getCurrentInstance() != null){
				Toast.makeText(BookReader.getCurrentInstance(), "SD卡非正常移除", Toast.LENGTH_SHORT).show();
				BookReader.getCurrentInstance().finish();
			}
		}
	}
	
	/**
	 * 注册sdcard监听广播
	 */
	public static void registerSdcardReceiver(Context context) {
		// A repeat call returns early. The filter needs addDataScheme("file") because media
		// broadcasts carry a file: URI, and without it the four actions would not match.
		if (receiverRegistered) {
			return;
		}
		appContext = context;
		if (sdcardReceiver == null) {
			sdcardReceiver = new SdcardEventReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
			intentFilter.addDataScheme("file");
			context.registerReceiver(sdcardReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * 取消sdcard监听广播
	 */
	public static void unregisterSdcardReceiver(Context context) {
		if (sdcardReceiver == null) {
			return;
		}
		// On success, both statics are reset so a later register creates a new receiver. If
		// unregisterReceiver throws, the flag stays true and later register calls return early.
		if (receiverRegistered) {
			try {
				context.unregisterReceiver(sdcardReceiver);
				receiverRegistered = false;
				sdcardReceiver = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public static void setContext(Context context) {
		appContext = context;
	}
	
	/**
	 * Clears the same directory that getResponseCacheDir creates, removing only the files directly
	 * inside it.
	 */
	public static void clearResponseCache(){
	    String path = "/data/data/com.garlero.client/cache/response/";
	    File file= new File(path);
	    File[] files;
	    if(file.isDirectory() && file.exists()){
	      files = file.listFiles();
	      if(files!=null){
	      	for (File tmpFile : files){
	            if(tmpFile.isFile() && tmpFile.exists()){
	              try{
	                tmpFile.delete();
	              }catch (Exception e) {
	              } 
	            }
	        }
	      }
	    }
	  }
}
