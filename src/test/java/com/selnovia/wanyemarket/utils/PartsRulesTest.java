/*
 * Robolectric tests of DensityUtil's size, byte-count and phone-number formatting, and of when
 * ToggleButton calls its change listener.
 */
package com.selnovia.wanyemarket.utils;

import static org.junit.Assert.assertEquals;

import com.selnovia.wanyemarket.TestApplication;

import java.util.ArrayList;
import java.util.List;

import org.cj.view.Button.ToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Size and text rules of the UI parts, and the push switch's state rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PartsRulesTest {

	@Test
	@Config(qualifiers = "xhdpi")
	public void sizesFollowTheScreenDensity() {
		// At xhdpi the density is 2, so 10 dp gives 20 px and 1.3 dp gives 2.6, which is expected
		// as 3, so the result is rounded rather than truncated.
		assertEquals(20, DensityUtil.dip2px(RuntimeEnvironment.getApplication(), 10));
		assertEquals(3, DensityUtil.dip2px(RuntimeEnvironment.getApplication(), 1.3f));
		assertEquals("0M", DensityUtil.formatSize(0));
		// 1536 bytes is 1.5 KiB and is shown with two decimals; an 11-digit number keeps its first
		// three and last four digits, and a 5-digit one is left as it is.
		assertEquals("1.50K", DensityUtil.toSizeText(1536));
		assertEquals("2.00M", DensityUtil.toSizeText(2 * 1024 * 1024));
		assertEquals("138****5678", DensityUtil.formatPhone("13812345678"));
		assertEquals("12345", DensityUtil.formatPhone("12345"));
	}

	@Test
	public void theSwitchReportsTapsButNotSetters() {
		final List<Boolean> reported = new ArrayList<Boolean>();
		ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication());
		toggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			public void setPushEnabled(boolean on) {
				reported.add(on);
			}
		});
		// Setting the state in code reports nothing; each click flips it and reports the new
		// state, so starting from on, the clicks give false then true.
		toggle.setToggleOn();
		assertEquals(0, reported.size());
		toggle.performClick();
		toggle.performClick();
		assertEquals(2, reported.size());
		assertEquals(false, reported.get(0));
		assertEquals(true, reported.get(1));
	}
}
