package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixdarix.ChildDetailDatasetListClass;
import com.util.SharedPreferncesClass;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChildListTest extends AppTest {

	private static SharedPreferncesClass storeChildren(String... names) {
		SharedPreferncesClass preferences = new SharedPreferncesClass(RuntimeEnvironment.getApplication());
		ArrayList<ChildDetailDatasetListClass> children = new ArrayList<ChildDetailDatasetListClass>();
		for (int i = 0; i < names.length; i++) {
			ChildDetailDatasetListClass child = new ChildDetailDatasetListClass();
			child.setStrChildId(String.valueOf(10 + i));
			child.setStrChildName(names[i]);
			child.setStrChildBirthDate("01-0" + (i + 1) + "-2026");
			child.setStrSubMonth(String.valueOf(i + 1));
			children.add(child);
		}
		preferences.storeFavorites(RuntimeEnvironment.getApplication(), children);
		return preferences;
	}

	@Test
	public void storedChildrenAreListedWithThePreselectedOneAndSelectOpensDashboard() {
		SharedPreferncesClass preferences = storeChildren("Mira", "Ravi");
		preferences.savePosition("1");
		ChildListActivity activity = start(ChildListActivity.class, new Intent().putExtra("comefrom", "Login"));

		ListView list = (ListView) activity.findViewById(R.id.listviewChildList);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("11", preferences.cId());
		assertEquals("Ravi", preferences.cName());
		assertEquals(View.GONE, activity.findViewById(R.id.linearMenu).getVisibility());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("10", preferences.cId());
		assertEquals("0", preferences.getPosition());
		assertEquals("Mira", preferences.getChildName());
		assertEquals("1", preferences.getRunningMonth());

		click(activity, R.id.btnSelect);
		assertEquals(DashboardActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void savedPositionBeyondTheListPreselectsNoneAndSelectAsksForOne() {
		storeChildren("Mira").savePosition("3");
		ChildListActivity activity = start(ChildListActivity.class, new Intent().putExtra("comefrom", "Menu"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearMenu).getVisibility());
		click(activity, R.id.btnSelect);
		assertEquals("Please select any one child", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));
	}
}
