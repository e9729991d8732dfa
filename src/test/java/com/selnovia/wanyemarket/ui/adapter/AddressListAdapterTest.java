/*
 * Checks AddressListAdapter under Robolectric. Two addresses are bound through getView and their
 * text and check boxes are read back. Clicks on a row's buttons and check box become Handler
 * messages, and the test asserts their what and obj. A recycled row is then bound again. The
 * Handler gets its messages through the main looper, so the test must idle that looper after the
 * clicks and before reading the list.
 */
package com.selnovia.wanyemarket.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestApplication;
import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The address list binds each address to the item layout's views and reports its row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AddressListAdapterTest {

	/**
	 * Builds an Address with a fixed province and county, so the joined address line is province,
	 * city, county, street; for office that gives 四川省成都市锦江区红星路2号.
	 */
	static Address address(String name, String tel, String city, String street) {
		Address a = new Address();
		a.setName(name);
		a.setTel(tel);
		a.setProvince_name("四川省");
		a.setCity_name(city);
		a.setCounty_name("锦江区");
		a.setAddress(street);
		return a;
	}

	@Test
	public void rowsShowTheAddressAndSendTheirActions() {
		final List<Message> sent = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles a Message once handleMessage returns,
				// which would clear what and obj before the asserts run.
				sent.add(Message.obtain(msg));
			}
		};
		Address home = address("张三", "13800000000", "成都市", "春熙路1号");
		Address office = address("李四", "13900000000", "成都市", "红星路2号");
		AddressListAdapter adapter = new AddressListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(home, office), handler);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

		View first = adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		assertEquals("张三", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals("13800000000", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
		assertEquals("四川省成都市锦江区红星路2号", ((TextView) second.findViewById(R.id.textView3)).getText().toString());
		// Only the first row is marked as the chosen address.
		assertTrue(((CheckBox) first.findViewById(R.id.checkBox1)).isChecked());
		assertFalse(((CheckBox) second.findViewById(R.id.checkBox1)).isChecked());

		second.findViewById(R.id.button2).performClick();
		second.findViewById(R.id.button1).performClick();
		first.findViewById(R.id.checkBox1).performClick();
		// Runs the messages still queued on the main looper, without which sent could still be
		// empty. They arrive in click order: button2 of the office row gives what 5 with office,
		// its button1 gives 6, and the first row's check box gives 7 with home.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, sent.size());
		assertEquals(5, sent.get(0).what);
		assertSame(office, sent.get(0).obj);
		assertEquals(6, sent.get(1).what);
		assertEquals(7, sent.get(2).what);
		assertSame(home, sent.get(2).obj);

		// A recycled row is rebound to its new address.
		View reused = adapter.getView(0, second, parent);
		assertSame(second, reused);
		assertEquals("张三", ((TextView) reused.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((CheckBox) reused.findViewById(R.id.checkBox1)).isChecked());
	}
}
