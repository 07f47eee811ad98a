/*
 * Switches one container among three search fragments, driven by a segmented radio group. onCreate
 * looks each fragment up by its tag first, so instances the FragmentManager already holds are
 * reused and not duplicated. It then adds the first fragment if needed and shows it. Each later
 * selection runs one transaction that hides all three fragments, adds the chosen one if needed and
 * shows it. The radio buttons are recolored so the chosen one stands out. The tags "highRank",
 * "fuzzy" and "exact" must be the same in onCreate and onCheckedChanged, or a second copy gets
 * added.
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
import com.org.equdao.fragment.Fragment_ExactSearch;
import com.org.equdao.fragment.Fragment_FuzzySearch;
import com.org.equdao.fragment.Fragment_HighRankSearch;
import com.org.equdao.view.SegmentedRadioGroup;

/**
 * 超级靓号主界面
 */
public class NewSmartNumberActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    Fragment fragment1;
    Fragment fragment2;
    Fragment fragment3;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private FrameLayout fl;
    private RadioButton rb_3g, rb_3gto4g, rb_4g;
    private TextView tv_title;
    private ImageView iv_back;
    public static final String TAG = "NewSmartNumberActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsmartnumber);
        initView();
        fm = getFragmentManager();
        fragment1 = fm.findFragmentByTag("highRank");
        if (fragment1 == null) fragment1 = new Fragment_HighRankSearch();
        fragment2 = fm.findFragmentByTag("fuzzy");
        if (fragment2 == null) fragment2 = new Fragment_FuzzySearch();
        fragment3 = fm.findFragmentByTag("exact");
        if (fragment3 == null) fragment3 = new Fragment_ExactSearch();
        ft = fm.beginTransaction();
        // Adding only when not already added keeps a fragment that the manager restored under the
        // same tag from being added a second time.
        if (!fragment1.isAdded()) {
            ft.add(R.id.fl_continueagree_content, fragment1, "highRank");
        }
        ft.show(fragment1);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved; such a change can be lost if the activity is later recreated.
        ft.commitAllowingStateLoss();
    }

    private void initView() {
        SegmentedRadioGroup segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        segmentText.setOnCheckedChangeListener(this);
        iv_back = (ImageView) this.findViewById(R.id.back_single_iv);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) this.findViewById(R.id.title_single_tv);

        tv_title.setText("超级靓号");
        rb_3g = (RadioButton) this.findViewById(R.id.button_one);
        rb_3gto4g = (RadioButton) this.findViewById(R.id.button_two);
        rb_4g = (RadioButton) this.findViewById(R.id.button_three);
        fl = (FrameLayout) this.findViewById(R.id.fl_continueagree_content);
        // Colors the first button as selected, which matches the high-rank fragment that onCreate
        // shows.
        changeTextColor(rb_3g, rb_3gto4g, rb_4g);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_single_iv:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //开启一个Fragment事物
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // Hiding every fragment before showing the chosen one leaves only one fragment visible
        // after the commit.
        hideFragments(ft);
        // A checkedId that matches none of the three buttons only hides the fragments and leaves
        // the colors as they were.
        switch (checkedId) {
            case R.id.button_one:
                if (!fragment1.isAdded()) {
                    ft.add(R.id.fl_continueagree_content, fragment1, "highRank");
                }
                ft.show(fragment1);
                changeTextColor(rb_3g, rb_3gto4g, rb_4g);
                break;
            case R.id.button_two:
                if (!fragment2.isAdded()) {
                    ft.add(R.id.fl_continueagree_content, fragment2, "fuzzy");
                }
                ft.show(fragment2);
                changeTextColor(rb_3gto4g, rb_3g, rb_4g);
                break;
            case R.id.button_three:
                if (!fragment3.isAdded()) {
                    ft.add(R.id.fl_continueagree_content, fragment3, "exact");
                }
                ft.show(fragment3);
                changeTextColor(rb_4g, rb_3gto4g, rb_3g);
                break;
        }
        // A single commit applies the hide, add and show steps together.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft2) {
        if (fragment1 != null) {
            ft2.hide(fragment1);
        }
        if (fragment2 != null) {
            ft2.hide(fragment2);
        }
        if (fragment3 != null) {
            ft2.hide(fragment3);
        }
    }

    /**由onKeyDown()处理返回键 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false. Any other key goes to the
        // default Activity handling.
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键 onKeyDown()");
            bRet = false;
            finish();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * Argument order sets the highlight. The first button gets #EA9D69 and the other two get
     * #A2A1A1, so callers pass the selected button first.
     */
    public void changeTextColor(RadioButton one, RadioButton two, RadioButton three) {
        one.setTextColor(Color.parseColor("#EA9D69"));
        two.setTextColor(Color.parseColor("#A2A1A1"));
        three.setTextColor(Color.parseColor("#A2A1A1"));
    }

}
