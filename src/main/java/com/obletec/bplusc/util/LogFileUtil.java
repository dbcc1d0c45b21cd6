/*
 * Static file helpers: one appends timestamped lines to text logs in a folder on external storage,
 * one clears files in a cache directory, and one deletes a whole file tree. Failures from mkdirs,
 * delete and writing are ignored rather than reported.
 */
package com.obletec.bplusc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileUtil
{	
	public static void writeLog(String fileName,String data,boolean overwite) {		
		String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CMReaderLog/";
		File folder = new File(logPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File logFile = new File(logPath + fileName + ".txt");

		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(date);
		// 如果文件存在且需要覆盖，则先删除旧文件
		if(logFile.exists() && overwite){
			logFile.delete();
			logFile = new File(logPath + fileName + ".txt");
		}
		try {
			FileWriter fm = new FileWriter(logFile,!overwite);
			fm.write(time + "  \t" + data + "\n");
			fm.close();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Removes only the regular files directly inside the directory; subdirectories and the
	 * directory itself remain.
	 */
	public static void clearVmagJsCache(){
		String path = "/data/data/com.garlero.client/cache/" + "vmag/js";
		File file= new File(path);
		File[] files;
		if(file.exists() && file.isDirectory()){
			files = file.listFiles();
			if(files!=null && files.length>0){
				for (int i=0;i<files.length;i++){
					if(files[i]!=null && files[i].exists() && files[i].isFile()){
						files[i].delete();
					}
				}
			}
		}
	}
	
	public static void deleteRecursively(File fileOrDirectory) {
		if(fileOrDirectory==null){
			return;
		}
		// A plain file or an empty directory is deleted at once. Otherwise the children are
		// deleted depth-first before the directory, because File.delete fails on a directory that
		// is not empty.
		if (!fileOrDirectory.isDirectory() || fileOrDirectory.list().length == 0) {
			fileOrDirectory.delete();
		} else {
			File[] files = fileOrDirectory.listFiles();
			if(files == null) return;

			for (File child : files) {
				deleteRecursively(child);
			}
			fileOrDirectory.delete();
		}
	}
}
