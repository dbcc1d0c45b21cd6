/*
 * Checks MIUI detection against property files written to the path in GETPROP_FILE, and checks
 * that BookReader shows the hint dialog, whose OK button closes it and opens this app's detail
 * settings. The property file is deleted after each test, so no test sees another test's
 * properties.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.garlero.client.R;
import com.obletec.bplusc.reader.book.BookReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
	/** What stubs/getprop answers from. */
	private static final Path PROPS = Paths.get(System.getenv("GETPROP_FILE"));

	@After
	public void clearProperties() throws IOException {
		// deleteIfExists also copes with a test that never wrote the file.
		Files.deleteIfExists(PROPS);
	}

	private static boolean miui(String properties) throws IOException {
		// Overwrites the whole file, so each case sees only its own properties.
		Files.write(PROPS, properties.getBytes());
		return DeviceUtil.getInstance().isMiuiV6OrNewer();
	}

	@Test
	public void detectsMiuiV6OrNewer() throws IOException {
		// V8 passes with sdk 19 but not with sdk 18; with no MIUI name, sdk 23 fails; with no sdk
		// line, V6 passes and V5 fails.
		assertTrue(miui("ro.miui.ui.version.name=V8\nro.build.version.sdk=19\n"));
		assertFalse(miui("ro.miui.ui.version.name=V8\nro.build.version.sdk=18\n"));
		assertFalse(miui("ro.build.version.sdk=23\n"));
		assertTrue(miui("ro.miui.ui.version.name=V6\n"));
		assertFalse(miui("ro.miui.ui.version.name=V5\n"));
	}

	@Test
	public void readerShowsHintWhoseOkOpensAppSettings() throws IOException {
		// V6 with sdk 21 is detected, so BookReader shows the dialog during setup.
		Files.write(PROPS, "ro.miui.ui.version.name=V6\nro.build.version.sdk=21\n".getBytes());
		ActivityController<BookReader> reader = Robolectric.buildActivity(BookReader.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The title and the hint text must come from the app's string resources.
		assertEquals(reader.get().getString(R.string.miui_windowmanager_dialog_title), ((TextView) dialog.findViewById(R.id.TitleText)).getText().toString());
		assertEquals(reader.get().getString(R.string.miui_windowmanager_hint_info), ((TextView) dialog.findViewById(R.id.DialogText)).getText().toString());

		// One click must both close the dialog and start the application-details settings for
		// package com.garlero.client.
		dialog.findViewById(R.id.single_btn_ok).performClick();
		assertFalse(dialog.isShowing());
		Intent settings = shadowOf(reader.get()).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.garlero.client", settings.getDataString());
		reader.destroy();
	}
}
