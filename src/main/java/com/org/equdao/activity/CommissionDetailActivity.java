/*
 * Shows one of two fragments in the fl_content container and switches between them when either tab
 * label is tapped, recoloring the labels so the shown tab stands out. onCreate opens a first
 * transaction, and initView commits it to show Fragment_AlreadyCommention by default. Each later
 * tap opens a new transaction, because a committed one cannot be reused.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_AlreadyCommention;
import com.org.equdao.fragment.Fragment_WaitingCommission;

public class CommissionDetailActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "CommissionDetailActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private TextView tv_already, tv_waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commissiondetail);
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("佣金明细");

		tv_already = (TextView) findViewById(R.id.tv_already);
		tv_already.setOnClickListener(this);
		tv_waiting = (TextView) findViewById(R.id.tv_waiting);
		tv_waiting.setOnClickListener(this);

		// replace removes whatever fragment the container holds, so repeated taps never stack
		// fragments; each tap builds a new fragment instance.
		ft.replace(R.id.fl_content, new Fragment_AlreadyCommention());
		ft.commit();
		// Every branch sets the same color pair: the first hex marks the selected label and the
		// second marks the other one.
		tv_already.setTextColor(Color.parseColor("#EA9D69"));
		tv_waiting.setTextColor(Color.parseColor("#A2A1A1"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		case R.id.tv_already:
			// A new transaction is needed here because the one opened in onCreate was already
			// committed in initView.
			fm = getFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fl_content, new Fragment_AlreadyCommention());
			ft.commit();
			tv_already.setTextColor(Color.parseColor("#EA9D69"));
			tv_waiting.setTextColor(Color.parseColor("#A2A1A1"));
			break;
		case R.id.tv_waiting:
			fm = getFragmentManager();
			ft = fm.beginTransaction();
			ft.replace(R.id.fl_content, new Fragment_WaitingCommission());
			ft.commit();
			tv_waiting.setTextColor(Color.parseColor("#EA9D69"));
			tv_already.setTextColor(Color.parseColor("#A2A1A1"));
			break;
		}
	}
}
