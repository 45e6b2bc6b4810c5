/*
 * Hosts the app's three top-level screens in one content frame and switches between them from a
 * grid menu whose highlighted cell follows the current tab. onCreate injects the views, starts
 * DivineService and shows the main tab. A menu tap is ignored if it comes too soon after the
 * previous one, and it replaces the fragment only when the chosen tab differs from the type of
 * mFragment. Exiting needs a second back press, after which the service is stopped and the process
 * ends.
 */
package com.calvidor.js.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calvidor.js.DivineService;
import com.calvidor.js.R;
import com.calvidor.js.dao.DaoNianFragment;
import com.calvidor.js.user.UserFragment;
import com.calvidor.js.util.Utils;

@ContentView(R.layout.activity_main_ui)
public class MainActivity extends FragmentActivity {

	@ViewInject(R.id.tvTitle)
	private TextView tvTitle;

	@ViewInject(R.id.gv_menu)
	private GridView gvMenu;

	private MenuAdapter menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The service is started here and stopped only in exit(), so it keeps running across tab
		// switches.
		startService(new Intent(this, DivineService.class));

		init();
	}

	private void init() {
		menuAdapter = new MenuAdapter(this);
		gvMenu.setAdapter(menuAdapter);
		gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Taps within 600 ms of the last one are dropped, so a double tap cannot build two
				// fragments.
				if (Utils.isFastMoveClick(600)) {
					return;
				}

				switch (position) {
				case 0:
					// The instanceof check skips reselecting the current tab, so its fragment is
					// not rebuilt and its state is not lost.
					if (!(mFragment instanceof MainFragment)) {
						menuAdapter.select(position);
						tvTitle.setText(R.string.main_title);
						mFragment = new MainFragment();
						changeTab(mFragment);
						menuAdapter.select(position);
					}
					break;
				case 1:
					if (!(mFragment instanceof DaoNianFragment)) {
						menuAdapter.select(position);
						tvTitle.setText(R.string.die_title);
						mFragment = new DaoNianFragment();
						changeTab(mFragment);
					}
					break;
				case 2:
					if (!(mFragment instanceof UserFragment)) {
						menuAdapter.select(position);
						tvTitle.setText(R.string.user_title);
						mFragment = new UserFragment();
						changeTab(mFragment);
					}
					break;
				default:
					break;
				}

			}
		});

		// The first tab is shown directly rather than through the listener; the menu adapter
		// already starts with position 0 selected.
		tvTitle.setText(R.string.main_title);
		mFragment = new MainFragment();
		changeTab(mFragment);
	}

	/**
	 * Current content fragment; the tab cases compare against its type to decide whether a switch
	 * is needed.
	 */
	private Fragment mFragment;



	private void changeTab(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.flContent, fragment);
		// Allowing state loss lets a tab switch go through even after the activity has saved its
		// state, where a plain commit would throw.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Time of the last prompting back press, in milliseconds; 0 until the first press.
	 */
	private long statTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and is consumed; a second press within 2000 ms
		// exits. statTime starts at 0, so the very first press always
		// prompts.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (System.currentTimeMillis() - statTime >= 2000) {
				Toast.makeText(this, "再按一下退出", Toast.LENGTH_SHORT).show();
				statTime = System.currentTimeMillis();
				return true;
			} else {
				exit();
			}
		}
		return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * Stops the service, finishes the activity and then ends the whole process with System.exit.
	 */
	private void exit() {
		Intent intent = new Intent(this,DivineService.class);
		stopService(intent);
		finish();
		System.exit(0);
	}
}
