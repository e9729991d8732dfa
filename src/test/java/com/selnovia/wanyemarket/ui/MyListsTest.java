package com.selnovia.wanyemarket.ui;

import static com.selnovia.wanyemarket.ui.AccountTest.PWD;
import static com.selnovia.wanyemarket.ui.AccountTest.TEL;
import static com.selnovia.wanyemarket.ui.AccountTest.click;
import static com.selnovia.wanyemarket.ui.AccountTest.dialogSays;
import static com.selnovia.wanyemarket.ui.AccountTest.idle;
import static com.selnovia.wanyemarket.ui.AccountTest.openFromMe;
import static com.selnovia.wanyemarket.ui.AccountTest.toastSays;
import static com.selnovia.wanyemarket.ui.MeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Shop;
import com.selnovia.wanyemarket.ui.me.MyRecords;
import com.selnovia.wanyemarket.ui.me.MyShopCollect;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import shopserver.MeState;

/** Area E, me: the collected goods and shops, the browsing history, the shared goods and the points, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyListsTest {

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.createProviders();
	}

	/** Taps the list's row at the position (headers included), as a finger does. */
	static Intent tapRow(Activity screen, ListView list, int position) {
		Shadows.shadowOf(screen).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		idle();
		return Shadows.shadowOf(screen).getNextStartedActivity();
	}

	/** Presses the list's row at the position long, as a finger does. */
	static void pressRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		idle();
	}

	// ---------- MyShopCollect ----------

	@Test
	public void theCollectedShopsOpenAndAreUncollected() throws Exception {
		AppRun.startMain(TEL, PWD);
		// no starter in the app
		MyShopCollect shops = Robolectric.buildActivity(MyShopCollect.class).setup().get();
		ListView list = rows(shops, R.id.listView, 2);
		// the newest first, with the shop's sign; no location given, so no distance
		assertTrue(AppRun.shows(list.getChildAt(1), "万业生鲜(宽窄巷子店)") && AppRun.shows(list.getChildAt(1), "新鲜直达"));
		assertTrue(AppRun.shows(list.getChildAt(1), "未知"));
		AppRun.picture(shops, "E-11-myshopcollect");
		Intent open = tapRow(shops, list, 2);
		assertEquals("ShopIndex", open.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("1", ((Shop) open.getSerializableExtra(Shop.class.getName())).getId());
		pressRow(list, 1);
		dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		toastSays("已取消收藏");
		assertEquals(Collections.singletonList("1"), MeState.shops(AppRun.server, TEL));
		list = rows(shops, R.id.listView, 1);
		pressRow(list, 1);
		dialogSays("确定取消收藏吗？").findViewById(R.id.layout_1).performClick();
		assertTrue(AppRun.runUntil(() -> AppRun.shows(shops.getWindow().getDecorView(), "您还没有收藏过店铺")));
		// 去逛逛: the cart tab of Main
		click(shops, R.id.empty_layout_1);
		assertEquals("1", Shadows.shadowOf(shops).getNextStartedActivity().getStringExtra("tocart"));
	}

	// ---------- MyRecords ----------

	@Test
	public void theHistoryOpensAGoodAndDeletesTheCheckedOrAll() throws Exception {
		final MyRecords records = openFromMe("浏览记录");
		ListView list = rows(records, R.id.listView, 3);
		assertTrue(AppRun.shows(list.getChildAt(1), "每日坚果 750g"));
		AppRun.picture(records, "E-12-myrecords");
		Intent open = tapRow(records, list, 1);
		assertEquals("1008", ((Good) open.getSerializableExtra(Good.class.getName())).getId());
		click(records, R.id.right2); // edit mode
		click(records, R.id.button2); // 删除
		toastSays("请至少选择一项");
		assertEquals(null, tapRow(records, list, 2)); // checks 攀枝花凯特芒
		click(records, R.id.button2);
		toastSays("删除成功");
		assertEquals(Arrays.asList("401", "403"), MeState.viewed(AppRun.server, TEL));
		rows(records, R.id.listView, 2);
		click(records, R.id.button3); // 清空
		assertTrue(AppRun.runUntil(() -> AppRun.shows(records.getWindow().getDecorView(), "您还没有浏览记录")));
		assertEquals(Collections.emptyList(), MeState.viewed(AppRun.server, TEL));
		assertFalse(records.findViewById(R.id.right2).getVisibility() == View.VISIBLE);
	}
}
