/*
 * Drives the main menu's language entry through Robolectric. With a Bluetooth device selected, the
 * entry only shows a toast. With none selected, it opens LanguageSelectActivity for a result.
 * Choosing the first radio button and pressing OK stores "zhTW" as the default language. Sending
 * back a cancelled result makes MainActivity start a new instance of itself, whose menu then reads
 * in Traditional Chinese.
 */
package com.lanrero.androidtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lanrero.androidtools.entity.BtDevice;
import com.lanrero.androidtools.service.TiltViewRecordService;
import com.lanrero.androidtools.system.PreferedPropsManager;
import com.lanrero.stubs.AndroidHost;
import com.lanrero.tiltViewUtility.MainActivity;
import com.lanrero.tiltViewUtility.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectActivityTest {

	/**
	 * BTActivity.SELECTED_DEVICE is static, so it is cleared after each test; a device left
	 * selected would make the language entry refuse in later tests.
	 */
	@After
	public void tearDown() {
		BTActivity.SELECTED_DEVICE = null;
	}

	@Test
	public void switchesToTraditionalChineseOnlyWithNoDeviceSelected() {
		AndroidHost.serve(TiltViewRecordService.class);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.mainFuncSele);
		// Any non-null selected device is enough for the entry to refuse and show the close-device
		// toast.
		BTActivity.SELECTED_DEVICE = new BtDevice();
		list.performItemClick(null, 6, 6);
		assertEquals(main.getString(R.string.close_connected_device_first), ShadowToast.getTextOfLatestToast());
		BTActivity.SELECTED_DEVICE = null;
		list.performItemClick(null, 6, 6);
		// The intent started for a result is kept so the chooser can be built from it and the
		// reply can be matched to the same request.
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();

		LanguageSelectActivity select = Robolectric.buildActivity(LanguageSelectActivity.class, open.intent).setup().get();
		((RadioGroup) select.findViewById(R.id.radioGroup)).getChildAt(0).performClick();
		select.findViewById(R.id.okBtn).performClick();
		assertEquals("zhTW", PreferedPropsManager.getDefaultLanguage(select));

		// The cancelled result is what prompts MainActivity to start itself again; the next
		// started activity is built as the restarted menu.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("即時資料", ((ListView) restarted.findViewById(R.id.mainFuncSele)).getItemAtPosition(0));
	}
}
