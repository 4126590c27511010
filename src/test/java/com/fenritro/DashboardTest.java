package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarix.ChildDataSetListClass;
import com.ixdarix.VideoDataSetListClass;
import com.util.GlobalClass;
import com.util.SharedPreferncesClass;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class DashboardTest extends AppTest {

	/** A logged-in parent whose child was born monthsAgo calendar months ago, on the dashboard. */
	private static DashboardActivity dashboard(int monthsAgo, int experienceButton) throws Exception {
		String birth = LocalDate.now().minusMonths(monthsAgo).withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		loginAs(registerParent(birth));
		DashboardActivity dashboard = start(DashboardActivity.class);
		choose(experienceButton);
		return dashboard;
	}

	private static void choose(int experienceButton) {
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(experienceButton).performClick();
	}

	private static ExpandableListAdapter awaitGroups(DashboardActivity dashboard, int count) {
		ExpandableListView list = (ExpandableListView) dashboard.findViewById(R.id.listviewVideo);
		await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count);
		return list.getExpandableListAdapter();
	}

	private static void assertPaymentPage(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith(GlobalClass.URL));
	}

	@Test
	public void fullExperienceListsEveryVideoOfEachPostWithTheLockedGroupBeforeThePaidOnes() throws Exception {
		DashboardActivity dashboard = dashboard(0, R.id.btnFull);
		ExpandableListAdapter adapter = awaitGroups(dashboard, 4);
		ExpandableListView list = (ExpandableListView) dashboard.findViewById(R.id.listviewVideo);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, dashboard.findViewById(R.id.listViewSummarizedVideo).getVisibility());
		assertEquals("1 Month", ((Button) dashboard.findViewById(R.id.btnSelectMonth)).getText().toString());
		assertEquals("Dashboard", ((TextView) dashboard.findViewById(R.id.tvHeaderTitle)).getText().toString());

		String[] names = {"Eye contact", "Tummy time", "00", "First sounds"};
		for (int g = 0; g < names.length; g++) {
			VideoDataSetListClass group = (VideoDataSetListClass) adapter.getGroup(g);
			assertEquals(names[g], group.getStrPostName());
			assertEquals(g != 2, group.isPosition());
			assertEquals(3, adapter.getChildrenCount(g));
		}
		String[] ids = {"1004", "1005", "1006"};
		for (int c = 0; c < 3; c++) {
			ChildDataSetListClass child = (ChildDataSetListClass) adapter.getChild(1, c);
			assertEquals(ids[c], child.getStrId());
			assertEquals("free", child.getStrVideoType());
			assertTrue(child.getStrReviewLink().endsWith("/review/" + ids[c]));
		}
		assertEquals("paid", ((ChildDataSetListClass) adapter.getChild(3, 0)).getStrVideoType());

		adapter.getChildView(1, 2, false, null, list).findViewById(R.id.linearPlay).performClick();
		assertEquals(VideoView2Activity.class.getName(), next(dashboard).getComponent().getClassName());
		assertEquals("1006", new SharedPreferncesClass(dashboard).getVideoId());

		View paid = adapter.getChildView(3, 0, false, null, list);
		assertEquals(View.GONE, paid.findViewById(R.id.linearPlay).getVisibility());
		paid.findViewById(R.id.btnBuyItem).performClick();
		assertPaymentPage(next(dashboard));

		assertTrue(list.performItemClick(adapter.getGroupView(2, false, null, list), 2, 2));
		assertPaymentPage(next(dashboard));
		assertFalse(list.isGroupExpanded(2));
	}

	@Test
	public void summarizedExperienceShowsOneRowPerPostAndTheSwitchReloadsTheFullList() throws Exception {
		DashboardActivity dashboard = dashboard(0, R.id.btnSummarized);
		ListView summarized = (ListView) dashboard.findViewById(R.id.listViewSummarizedVideo);
		await(() -> summarized.getAdapter() != null && summarized.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, summarized.getVisibility());
		assertEquals(View.GONE, dashboard.findViewById(R.id.listviewVideo).getVisibility());
		assertEquals("Summarized Videos", ((TextView) dashboard.findViewById(R.id.tvHeaderTitle)).getText().toString());

		ListAdapter rows = summarized.getAdapter();
		View first = rows.getView(0, null, summarized);
		assertEquals("Eye contact in short", ((TextView) first.findViewById(R.id.textviewLets)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.listItemFrame).getVisibility());
		first.findViewById(R.id.linearPlay).performClick();
		assertTrue(new SharedPreferncesClass(dashboard).getReviewLink().endsWith("/review/1101"));

		View banner = rows.getView(1, null, summarized);
		assertEquals(View.GONE, banner.findViewById(R.id.subItemFrame).getVisibility());
		next(dashboard);
		banner.findViewById(R.id.listItemFrame).performClick();
		assertPaymentPage(next(dashboard));

		View paid = rows.getView(2, null, summarized);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.btnBuyItem).getVisibility());

		click(dashboard, R.id.ivVersionSwtch);
		choose(R.id.btnFull);
		awaitGroups(dashboard, 4);
		assertEquals(View.GONE, summarized.getVisibility());
		assertTrue(new SharedPreferncesClass(dashboard).getShowFullVersion());
	}

	@Test
	public void monthPopupListsTheChildsMonthsAndGetVideoFetchesTheChosenOne() throws Exception {
		DashboardActivity dashboard = dashboard(1, R.id.btnFull);
		awaitGroups(dashboard, 3);
		assertEquals("2 Months", ((Button) dashboard.findViewById(R.id.btnSelectMonth)).getText().toString());
		assertEquals("2", new SharedPreferncesClass(dashboard).getCurrentMonth());

		click(dashboard, R.id.btnSelectMonth);
		assertTrue(dashboard.popupMonth.isShowing());
		ListView months = dashboard.listviewMonth;
		assertEquals(2, months.getAdapter().getCount());
		months.getAdapter().getView(1, null, months).performClick();
		assertFalse(dashboard.popupMonth.isShowing());
		assertEquals("1 Month", ((Button) dashboard.findViewById(R.id.btnSelectMonth)).getText().toString());

		click(dashboard, R.id.btnGetVideo);
		awaitGroups(dashboard, 4);
	}

	@Test
	public void anEmptyMonthListOnTheFirstLoadSelectsNoMonth() throws Exception {
		loginAs(registerParent(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
		DashboardActivity dashboard = start(DashboardActivity.class);
		Button month = (Button) dashboard.findViewById(R.id.btnSelectMonth);
		String before = month.getText().toString();
		dashboard.onApiResponse(null, "{\"status\":\"success\",\"child months\":[]}",
				ReflectionHelpers.<Integer>getField(dashboard, "REQ_GET_MONTHS"));
		assertEquals(before, month.getText().toString());
	}
}
