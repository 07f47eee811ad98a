/*
 * Hosts two child screens, a personal message list and a public notification list, in the
 * fl_content container, with two tab labels to switch between them. onCreate looks each child up
 * by its tag in the fragment manager and creates it only when none is found, so an already-added
 * instance is reused instead of duplicated. Each switch hides both children, adds the chosen one
 * on first use and shows it, then recolours the labels so the active tab is orange. A static
 * rounded-corner bitmap helper is also included.
 */
package com.org.equdao.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.equdao.equdao.R;

public class Fragment_MessageCenterPage extends Fragment implements View.OnClickListener{
    public static final String TAG = "Fragment_MessageCenterPage";
    private TextView tv_title;
    private LinearLayout ll_total;
    private TextView tv_mymessage,tv_publicnotification;
    private LinearLayout ll_messagecategory;
    private FragmentManager fm;
    private FragmentTransaction ft;
    Fragment fragment1,fragment2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transaction begun here is never committed; onCreateView and onClick each begin their
        // own.
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        fragment1 = fm.findFragmentByTag("Fragment_Mymessage");
        if (fragment1 == null) {
            fragment1 = new Fragment_Mymessage();
        }
        fragment2 = fm.findFragmentByTag("Fragment_PublicMessage");
        if (fragment2 == null) {
            fragment2 = new Fragment_PublicMessage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messagecenter, null);
        initview(view);
        //默认第一个fragment
        ft = fm.beginTransaction();
        // Hiding both children first means only the one shown next is visible, whichever was
        // showing before.
        hideFragments(ft);
            if (!fragment1.isAdded()) {
                ft.add(R.id.fl_content, fragment1, "Fragment_Mymessage");
            }
        ft.show(fragment1);
        // commitAllowingStateLoss lets the switch commit even after the host state has been saved,
        // at the cost of that change possibly not being restored.
        ft.commitAllowingStateLoss();

        return view;
    }



    private void initview(View view){
        tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText("消息");
        ll_total=(LinearLayout)view.findViewById(R.id.ll_total);
        ll_messagecategory=(LinearLayout)view.findViewById(R.id.ll_messagecategory);
        tv_mymessage=(TextView)view.findViewById(R.id.tv_mymessage);
        tv_mymessage.setOnClickListener(this);
        tv_publicnotification=(TextView)view.findViewById(R.id.tv_publicnotification);
        tv_publicnotification.setOnClickListener(this);
        FrameLayout fl_content=(FrameLayout)view.findViewById(R.id.fl_content);
        tv_mymessage.setTextColor(Color.parseColor("#EA9D69"));
        tv_publicnotification.setTextColor(Color.parseColor("#A2A1A1"));
    }

    @Override
    public void onClick(View v) {
        ft = fm.beginTransaction();
        hideFragments(ft);
        switch (v.getId()){
            case R.id.tv_mymessage:
                if (!fragment1.isAdded()) {
                    ft.add(R.id.fl_content, fragment1, "Fragment_Mymessage");
                }
                ft.show(fragment1);
                ft.commitAllowingStateLoss();
                tv_mymessage.setTextColor(Color.parseColor("#EA9D69"));
                tv_publicnotification.setTextColor(Color.parseColor("#A2A1A1"));
                break;
            case R.id.tv_publicnotification:
                if (!fragment2.isAdded()) {
                    ft.add(R.id.fl_content, fragment2, "Fragment_PublicMessage");
                }
                ft.show(fragment2);
                ft.commitAllowingStateLoss();
                tv_publicnotification.setTextColor(Color.parseColor("#EA9D69"));
                tv_mymessage.setTextColor(Color.parseColor("#A2A1A1"));
                break;

        }
    }

    /**
     * The null checks allow either child to be missing; each is otherwise hidden whether or not it
     * has been added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }

    }


    /**
     * Draws an opaque rounded rectangle of the bitmap's size, then draws the bitmap over it with
     * SRC_IN, so only pixels inside the rounded shape are kept and the corners stay transparent.
     * roundPx is the corner radius in pixels, and a null input returns null. The output is a new
     * ARGB_8888 bitmap of the same width and height.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }



}
