/*
 * Reports whether a file or directory exists at the given path.
 */
package com.obletec.bplusc.util;

import java.io.File;

public class FileUtils {

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}
