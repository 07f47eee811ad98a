/*
 * Hosts five tab fragments in one container and switches between them from a radio group. onCreate
 * and each onCheckedChanged turn the checked button id into an index from 0 to 4 through indexOf.
 * showFragment then hides every other fragment already added, and either shows the chosen one or
 * creates it and adds it under its tag the first time. Fragments are found by tag in the
 * FragmentManager, so ones the system restores after recreation are reused rather than added
 * twice.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_FirstPage;
import com.org.equdao.fragment.Fragment_MessageCenterPage;
import com.org.equdao.fragment.Fragment_MinePage;
import com.org.equdao.fragment.Fragment_SharePage;
import com.org.equdao.fragment.Fragment_Store;

/**
 * 主页面：首页、商城、分享、消息、我的 五个标签
 */
public class NewMainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "NewMainActivity";
	// 每个fragment只按tag添加一次，之后只做隐藏和显示
	private static final String[] TAGS = { Fragment_FirstPage.TAG,
			Fragment_Store.TAG, Fragment_SharePage.TAG,
			Fragment_MessageCenterPage.TAG, Fragment_MinePage.TAG };
	private RadioGroup rg_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmain);
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		rg_main.setOnCheckedChangeListener(this);
		// Shows the tab for whichever button the layout checks at start. When none is checked the
		// id is -1, and indexOf falls back to 0, the first page.
		showFragment(indexOf(rg_main.getCheckedRadioButtonId()));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showFragment(indexOf(checkedId));
	}

	/**
	 * Any id other than the four listed, including the first-page button, maps to 0. These indexes
	 * must stay in step with the order of TAGS and with the cases in createFragment.
	 */
	private int indexOf(int checkedId) {
		switch (checkedId) {
		case R.id.rb_store:
			return 1;
		case R.id.rb_share:
			return 2;
		case R.id.rb_message:
			return 3;
		case R.id.rb_mine:
			return 4;
		default:
			return 0;
		}
	}

	private Fragment createFragment(int index) {
		switch (index) {
		case 1:
			return new Fragment_Store();
		case 2:
			return new Fragment_SharePage();
		case 3:
			return new Fragment_MessageCenterPage();
		case 4:
			return new Fragment_MinePage();
		default:
			return new Fragment_FirstPage();
		}
	}

	private void showFragment(int index) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment f = fm.findFragmentByTag(TAGS[i]);
			if (f != null && i != index) {
				ft.hide(f);
			}
		}
		// index is always 0 to 4, because indexOf returns nothing else and TAGS has exactly five
		// entries.
		Fragment fragment = fm.findFragmentByTag(TAGS[index]);
		if (fragment == null) {
			ft.add(R.id.fl_main, createFragment(index), TAGS[index]);
		} else {
			ft.show(fragment);
		}
		// commitAllowingStateLoss lets the switch go through even after state has been saved.
		// executePendingTransactions runs it at once, so the next switch finds the fragment just
		// added instead of adding a second copy. The colour loop that follows works by child
		// position, so every child of rg_main must be a RadioButton, in the same order as TAGS.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		// 选中的标签高亮，其余置灰
		for (int i = 0; i < rg_main.getChildCount(); i++) {
			((RadioButton) rg_main.getChildAt(i)).setTextColor(Color
					.parseColor(i == index ? "#EA9D69" : "#A2A1A1"));
		}
	}
}
