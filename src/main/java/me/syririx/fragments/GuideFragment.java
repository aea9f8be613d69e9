/*
 * Shows one page of a guide sequence. newInstance packs a page position and an image resource into
 * the fragment arguments, and onCreateView binds the views and reads those arguments back. initUI
 * then uses them to set the image and choose which button is visible. Both buttons post the same
 * intent action on the default EventBus, so a subscriber decides where navigation goes.
 */
package me.syririx.fragments;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import me.syririx.R;

public class GuideFragment extends BaseFragment {
    /**
     * Stays 0 if no arguments were supplied, because parseArguments assigns only when getArguments
     * is non-null.
     */
    private int mPos;
    private int mResId;

    @Bind(R.id.iv)
    ImageView mImageView;

    @Bind(R.id.btn_jump)
    Button mJumpBtn;

    @Bind(R.id.btn_enter)
    Button mEnterBtn;

    @Bind(R.id.ll_enter)
    LinearLayout mEnterLayout;


    public static GuideFragment newInstance(int pos, int resId) {
        GuideFragment fragment = new GuideFragment();
        Bundle b = new Bundle();
        // The keys "pos" and "resId" must match the ones read in parseArguments; the arguments
        // bundle also keeps these values when the fragment is recreated.
        b.putInt("pos", pos);
        b.putInt("resId", resId);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, view);
        parseArguments();
        return view;
    }

    private void parseArguments(){
        if(getArguments()!=null){
            mResId = getArguments().getInt("resId");
            mPos = getArguments().getInt("pos");
        }
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);

        mImageView.setImageResource(mResId);
        // The two visibilities are always opposite: mPos 3 hides the jump button and shows the
        // enter layout, while mPos 0 shows the jump button and hides the enter layout.
        mJumpBtn.setVisibility(mPos==3?View.GONE:View.VISIBLE);
        mEnterLayout.setVisibility(mPos==3?View.VISIBLE:View.GONE);
        // Only the page that shows the enter layout runs the fade-in.
        if(mEnterLayout.getVisibility()==View.VISIBLE){
            showEnterBtn();
        }

        mJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterToNext();
            }
        });

        mEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterToNext();
            }
        });
    }

    private void enterToNext(){
        EventBus.getDefault().post(new Intent("me.syririx.guide.jump"));
    }

    private void showEnterBtn(){
        // Fades the enter button from fully transparent to opaque over 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mEnterBtn, "alpha", 0f, 1f);
        anim.setDuration(500);
        anim.start();
    }
}
