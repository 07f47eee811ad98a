/*
 * Switches among three fragments in one frame layout using a segmented radio group, highlighting
 * the chosen button. onCreate takes each fragment back from the fragment manager by its tag or
 * creates a new one, then adds and shows the first. Each checked change hides all three in one
 * transaction, adds the chosen fragment under its tag if it is not yet added, shows it and
 * recolors the buttons. Because every fragment is added under a fixed tag, a restored activity
 * finds the existing instances instead of adding duplicates.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.org.equdao.equdao.R;
import com.org.equdao.fragment.Fragment_3g;
import com.org.equdao.fragment.Fragment_3gTo4g;
import com.org.equdao.fragment.Fragment_4g;
import com.org.equdao.view.SegmentedRadioGroup;

/*
 * 老用户预约
 */
public class OldUserAppoinmentActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

	public static final String TAG = "OldUserAppoinmentActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private RadioButton rb_3g,rb_3gto4g,rb_4g;
	
	private FrameLayout fl;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Hold the single instances reused by every segment change; the tags "3g", "3gTo4g" and "4g"
	 * link them to the manager.
	 */
	Fragment fragment1,fragment2,fragment3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercontinueagreement);
		initView();
		
		// The three fragments are created once here, or taken back from the manager after a
		// restore, and reused on every segment change.
		fm = getFragmentManager();
		fragment1 = fm.findFragmentByTag("3g");
		if (fragment1 == null) fragment1 = new Fragment_3g();
		fragment2 = fm.findFragmentByTag("3gTo4g");
		if (fragment2 == null) fragment2 = new Fragment_3gTo4g();
		fragment3 = fm.findFragmentByTag("4g");
		if (fragment3 == null) fragment3 = new Fragment_4g();
		
		ft = fm.beginTransaction();
		// The first segment is added if it is not yet, and shown as the default. initView has
		// already highlighted its button.
		if (!fragment1.isAdded()) {
			ft.add(R.id.fl_continueagree_content, fragment1, "3g");
		}
		ft.show(fragment1);
		// commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
		// that this change may be lost on a later restore.
		ft.commitAllowingStateLoss();
		
	}

	private void initView() {
		SegmentedRadioGroup segment_text = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		segment_text.setOnCheckedChangeListener(this);
		
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("老用户预约");
		
		rb_3g = (RadioButton) findViewById(R.id.button_one);
		rb_3gto4g = (RadioButton) findViewById(R.id.button_two);
		rb_4g = (RadioButton) findViewById(R.id.button_three);
		
		fl = (FrameLayout) findViewById(R.id.fl_continueagree_content);
		
		// Gives the first button the highlight, to match the fragment onCreate shows by default.
		changeTextColor(rb_3g, rb_3gto4g, rb_4g);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;


		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
	
		// Hiding all three first means only the fragment shown below stays visible, whichever one
		// was showing before.
		hideFragments(ft);
		switch (checkedId) {
		case R.id.button_one://3g
			if(!fragment1.isAdded()){
				ft.add(R.id.fl_continueagree_content, fragment1, "3g");
			}
			ft.show(fragment1);
			// changeTextColor highlights its first argument and greys the other two, so the chosen
			// button is always passed first.
			changeTextColor(rb_3g, rb_3gto4g, rb_4g);
			break;
			
		case R.id.button_two://3gTo4g
			if(!fragment2.isAdded()){
				ft.add(R.id.fl_continueagree_content, fragment2, "3gTo4g");
			}
			ft.show(fragment2);
			changeTextColor(rb_3gto4g, rb_3g, rb_4g);
			
			break;
			
		case R.id.button_three://4g
			if(!fragment3.isAdded()){
				ft.add(R.id.fl_continueagree_content, fragment3, "4g");
			}
			ft.show(fragment3);
			changeTextColor(rb_4g, rb_3gto4g, rb_3g);
			
			break;

		default:
			break;
		}
		ft.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction){
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键 onKeyDown()");
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * rb1 gets the orange highlight; rb2 and rb3 get the same grey.
	 */
	public void changeTextColor(RadioButton rb1,RadioButton rb2,RadioButton rb3) {
		rb1.setTextColor(Color.parseColor("#EA9D69"));
		rb2.setTextColor(Color.parseColor("#A2A1A1"));
		rb3.setTextColor(Color.parseColor("#A2A1A1"));
		
	}
	
	
}
