package com.fenritro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.CollapseAnimation;
import com.util.ExpandAnimation;
import com.util.SharedPreferncesClass;

/**
 * Shows the stored profile; edit opens EditProfileActivity.
 */
public class MyProfileActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout slidingPanel;
	public boolean isExpanded;
	private int panelWidth1;
	LinearLayout linearMenu;
	Button btnEdit;
	TextView textviewName, textviewEmail, textviewPhone, textviewChildName, textviewBirthdate, textviewRunningMonth;
	SharedPreferncesClass preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		middleLayout();
	}

	public void middleLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		panelWidth1 = (int) (metrics.widthPixels * 0.75);

		RelativeLayout headerPanel = (RelativeLayout) findViewById(R.id.header);
		LinearLayout.LayoutParams headerPanelParameters = (LinearLayout.LayoutParams) headerPanel.getLayoutParams();
		headerPanelParameters.width = metrics.widthPixels;
		headerPanel.setLayoutParams(headerPanelParameters);

		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		FrameLayout.LayoutParams slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParameters);

		preferences = new SharedPreferncesClass(this);
		linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
		linearMenu.setOnClickListener(this);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(this);

		textviewName = (TextView) findViewById(R.id.textviewName);
		textviewEmail = (TextView) findViewById(R.id.textviewEmail);
		textviewPhone = (TextView) findViewById(R.id.textviewPhone);
		textviewChildName = (TextView) findViewById(R.id.textviewChildName);
		textviewBirthdate = (TextView) findViewById(R.id.textvieweBirthDate);
		textviewRunningMonth = (TextView) findViewById(R.id.textvieweRunningMonth);

		textviewName.setText(preferences.getFirstName() + " " + preferences.getLastName());
		textviewEmail.setText(preferences.getUserEmail());
		textviewPhone.setText(preferences.getUserPhone());
		textviewChildName.setText(preferences.cName());
		textviewBirthdate.setText(preferences.cDate());
		textviewRunningMonth.setText("Running Month : " + preferences.cMonth());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, DashboardActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == linearMenu) {
			if (!isExpanded) {
				isExpanded = true;
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.menuPanel, new LeftMenuFragment(MyProfileActivity.this, slidingPanel));
				transaction.commit();
				new ExpandAnimation(slidingPanel, panelWidth1, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, .75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			} else {
				isExpanded = false;
				new CollapseAnimation(slidingPanel, panelWidth1, Animation.RELATIVE_TO_SELF, .75f,
						Animation.RELATIVE_TO_SELF, .0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			}
		}
		if (v == btnEdit) {
			startActivity(new Intent(this, EditProfileActivity.class));
			finish();
		}
	}
}
