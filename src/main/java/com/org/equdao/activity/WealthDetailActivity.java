/*
 * Shows fund details as two switchable fragments inside R.id.fl_content, tagged "fragmenta" for
 * Fragment_AlreadyAccount and "fragmentb" for Fragment_NoAccount. onCreate opens a transaction,
 * and initView uses it to show the first tab and commit. Each tab click opens a new transaction,
 * hides both fragments, creates the chosen one on first use, shows it, and restyles the tabs.
 * Fragments are always looked up by tag, so ones the FragmentManager restores are reused rather
 * than added twice.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.equdao.bean.DistributionAlreadyAccount;
import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_AlreadyAccount;
import com.org.equdao.fragment.Fragment_NoAccount;

import java.util.List;

/**
 * 资金明细
 */
public class WealthDetailActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "WealthDetailActivity";
	private ImageView iv_back;
	private TextView tv_title;

	private LinearLayout ll_accountcategory;

	private TextView tv_alreadyaccount;
	private TextView tv_noaccount;

	private FragmentManager fm;
	/**
	 * A transaction can be committed only once, so onClick begins a fresh one instead of reusing
	 * this one.
	 */
	private FragmentTransaction ft;
	/**
	 * These tags are the only link to the fragments; every findFragmentByTag and add call must use
	 * the same values.
	 */
	private String fragmentaTag = "fragmenta";
	private String fragmentbTag = "fragmentb";

	List<DistributionAlreadyAccount> accountList;

	Fragment_AlreadyAccount fragmentAlreadyAccount;
	Fragment_NoAccount noAccountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wealthdetail);
		fm = getFragmentManager();
		// Must be opened before initView, which adds to this transaction and commits it.
		ft = fm.beginTransaction();
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// 标题栏
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("资金明细");

		// 资金明细类型
		ll_accountcategory = (LinearLayout) findViewById(R.id.ll_accountcategory);

		tv_alreadyaccount = (TextView) findViewById(R.id.tv_alreadyaccount);
		tv_alreadyaccount.setOnClickListener(this);
		tv_noaccount = (TextView) findViewById(R.id.tv_noaccount);
		tv_noaccount.setOnClickListener(this);

		FrameLayout layout = (FrameLayout) findViewById(R.id.fl_content);
		// Starts with the first tab selected: orange #EA9D69 for the active tab, grey #A2A1A1 for
		// the other.
		tv_alreadyaccount.setTextColor(Color.parseColor("#EA9D69"));
		tv_noaccount.setTextColor(Color.parseColor("#A2A1A1"));
		Fragment fragmenta = fm.findFragmentByTag(fragmentaTag);
		if (fragmenta == null) {
			fragmenta = new Fragment_AlreadyAccount();
			ft.add(R.id.fl_content, fragmenta, fragmentaTag);
		}
		Fragment fragmentb = fm.findFragmentByTag(fragmentbTag);
		if (fragmentb != null) {
			ft.hide(fragmentb);
		}
		ft.show(fragmenta);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		fm = getFragmentManager();
		// Both fragments are hidden first, so after commit only the chosen one is visible.
		ft = fm.beginTransaction();
		Fragment fragmenta = fm.findFragmentByTag(fragmentaTag);
		Fragment fragmentb = fm.findFragmentByTag(fragmentbTag);
		if (fragmenta != null) {
			ft.hide(fragmenta);
		}
		if (fragmentb != null) {
			ft.hide(fragmentb);
		}

		switch (v.getId()) {
		case R.id.back_single_iv:
			// The transaction holding the hides is never committed on this path, so going back
			// leaves the fragments untouched.
			finish();
			break;

		case R.id.tv_alreadyaccount:
			if (fragmenta == null) {
				fragmenta = new Fragment_AlreadyAccount();
				ft.add(R.id.fl_content, fragmenta, fragmentaTag);
			}
			ft.show(fragmenta);
			if (fragmentb != null) {
				ft.hide(fragmentb);
			}
			ft.commit();
			// The container background switches between the tuwen and guige drawables to mark
			// which tab is active.
			ll_accountcategory.setBackgroundResource(R.drawable.tuwen);
			tv_alreadyaccount.setTextColor(Color.parseColor("#EA9D69"));
			tv_noaccount.setTextColor(Color.parseColor("#A2A1A1"));
			break;

		case R.id.tv_noaccount:
			if (fragmentb == null) {
				fragmentb = new Fragment_NoAccount();
				ft.add(R.id.fl_content, fragmentb, fragmentbTag);
			}
			ft.show(fragmentb);
			if (fragmenta != null) {
				ft.hide(fragmenta);
			}
			ft.commit();
			ll_accountcategory.setBackgroundResource(R.drawable.guige);
			tv_noaccount.setTextColor(Color.parseColor("#EA9D69"));
			tv_alreadyaccount.setTextColor(Color.parseColor("#A2A1A1"));
			break;

		}
	}
}
