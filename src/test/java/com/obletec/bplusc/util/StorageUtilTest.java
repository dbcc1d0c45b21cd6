/*
 * Checks StorageUtil and LogFileUtil under Robolectric. The storage root and the saved type follow
 * the external storage state, folders are made under the root, free space comes from StatFs, and
 * an eject broadcast switches to phone storage and closes the reader. It also covers image cache
 * names, cache clean-ups that keep subfolders, and how writeLog's flag chooses between appending
 * and overwriting.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obletec.bplusc.preferences.SettingPreferences;
import com.obletec.bplusc.reader.book.BookReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {
	private ActivityController<BookReader> reader;

	private void start(String mountState) {
		// The mount state is set before the reader starts, so anything checked during onCreate
		// already sees it.
		ShadowEnvironment.setExternalStorageState(mountState);
		reader = Robolectric.buildActivity(BookReader.class).setup();
	}

	/** The storage type as saved in the app's preferences. */
	private static String saved() {
		// setContext reads "storage_type" from the preferences again, so this returns the saved
		// value rather than only the in-memory one.
		SettingPreferences.setContext(RuntimeEnvironment.getApplication());
		return SettingPreferences.getStorageType();
	}

	@After
	public void finish() {
		// Some tests never start a reader, so the field may still be null.
		if (reader != null) {
			reader.destroy();
		}
	}

	@Test
	public void storageSettingPicksCardOrPhone() {
		// With the card removed, the phone root is chosen and "phone" is saved.
		start(Environment.MEDIA_REMOVED);
		assertEquals("/data/data/com.garlero.client/", StorageUtil.getStoragePath());
		assertEquals("phone", saved());

		// Emptying the type lets the test check that, once the card is mounted, the path becomes
		// "/sdcard/" and "sdcard" is saved.
		SettingPreferences.setStorageType("");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("/sdcard/", StorageUtil.getStoragePath());
		assertEquals("sdcard", saved());

		// Even with "sdcard" saved, isPhoneStorage must switch back to phone and save it once the
		// card is gone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(StorageUtil.isPhoneStorage());
		assertEquals("phone", saved());
	}

	@Test
	public void foldersAreMadeAndFreeSpaceMeasured() {
		start(Environment.MEDIA_REMOVED);
		String[] dirs = {StorageUtil.getBooksDir(), StorageUtil.getImagesDir(), StorageUtil.getHtmlDir(), StorageUtil.getResponseCacheDir()};
		assertEquals("/data/data/com.garlero.client/BookReaderClient/Books/", dirs[0]);
		for (String dir : dirs) {
			assertTrue(dir, new File(dir).isDirectory());
		}
		// The counts are total 3000, free 2000 and available 1000; the shadow's blocks are 4096
		// bytes, so expecting 1000*4096 = 4096000 means getFreeSpace uses available blocks.
		ShadowStatFs.registerStats("/data/data/com.garlero.client/", 3000, 2000, 1000);
		assertEquals(1000L * 4096, StorageUtil.getFreeSpace());
	}

	@Test
	public void cardRemovalSwitchesToPhoneAndClosesReader() {
		start(Environment.MEDIA_MOUNTED);
		assertTrue(StorageUtil.isSdcardStorage());
		// A mounted broadcast is ignored, so the reader keeps running; idle runs the queued
		// receiver first.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reader.get().isFinishing());

		// Eject must save "phone", show the removal toast and finish the reader.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("phone", saved());
		assertEquals("SD卡非正常移除", ShadowToast.getTextOfLatestToast());
		assertTrue(reader.get().isFinishing());
	}

	@Test
	public void imageCacheLookup() throws IOException {
		String url = "http://img.example.com/cover.png";
		// The name is the URL's String hashCode plus its extension; the ".php" URL is expected to
		// give the suffix "null".
		assertEquals(url.hashCode() + ".png", StorageUtil.getImageFileName(url));
		assertEquals("http://x/a.php".hashCode() + ".null", StorageUtil.getImageFileName("http://x/a.php"));
		File cached = new File("/data/data/com.garlero.client/BookReaderClient/Images/" + StorageUtil.getImageFileName(url));
		cached.delete();
		assertFalse(StorageUtil.isImageCached(url));
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		assertTrue(StorageUtil.isImageCached(url));
		// The https URL has a different hash, so it maps to another file name and is not cached.
		assertFalse(StorageUtil.isImageCached("https://img.example.com/cover.png"));
		cached.delete();
	}

	@Test
	public void cacheCleanUps() throws IOException {
		// getResponseCacheDir is expected to create the folder, so files can be made in it
		// directly.
		File response = new File(StorageUtil.getResponseCacheDir());
		File answer = new File(response, "answer");
		answer.createNewFile();
		File responseSub = new File(response, "sub");
		responseSub.mkdirs();
		// Only files directly in the folder are deleted; subfolders survive.
		StorageUtil.clearResponseCache();
		assertFalse(answer.exists());
		assertTrue(responseSub.exists());

		File js = new File("/data/data/com.garlero.client/cache/vmag/js");
		File jsSub = new File(js, "sub");
		jsSub.mkdirs();
		File script = new File(js, "a.js");
		script.createNewFile();
		LogFileUtil.clearVmagJsCache();
		assertFalse(script.exists());
		assertTrue(jsSub.exists());

		// deleteRecursively removes the whole cache/vmag tree, subfolders included.
		LogFileUtil.deleteRecursively(js.getParentFile());
		assertFalse(js.getParentFile().exists());
	}

	@Test
	public void writeLogAppendsOrOverwrites() throws IOException {
		// For tag "reader" the log is reader.txt in CMReaderLog under external storage.
		File log = new File(Environment.getExternalStorageDirectory(), "CMReaderLog/reader.txt");
		LogFileUtil.writeLog("reader", "one", true);
		// "one" with true, then "two" with false, leaves two lines, while "three" with true leaves
		// one: true starts the file over, false appends.
		LogFileUtil.writeLog("reader", "two", false);
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith("\tone"));
		assertTrue(lines.get(1).endsWith("\ttwo"));

		LogFileUtil.writeLog("reader", "three", true);
		lines = Files.readAllLines(log.toPath());
		assertEquals(1, lines.size());
		assertTrue(lines.get(0).endsWith("\tthree"));
	}
}
