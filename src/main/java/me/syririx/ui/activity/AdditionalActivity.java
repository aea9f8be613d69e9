/*
 * Hosts AdditionalFragment in an empty container for the DoExcerpt passed through start, and
 * closes itself when an action_excerpt_publish_complete event arrives.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.fragment.AdditionalFragment;
import me.syririx.util.FragmentTransactions;

/**
 * 类描述：写补充页面
 * 包名： me.syririx.ui.activity
 */
public class AdditionalActivity extends BaseSwipeActivity  {
    private DoExcerpt excerpt;//需要补充的书摘

    public static void start(Context context, DoExcerpt excerpt) {
        Intent starter = new Intent(context, AdditionalActivity.class);
        // The key must match the one read in readExtras; the model is read back with
        // getSerializableExtra.
        starter.putExtra("arg.model", excerpt);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);
        ButterKnife.bind(this);
        // readExtras must run before the fragment is built, since newInstance receives excerpt;
        // without the extra it receives null.
        readExtras();
        FragmentTransactions.replaceFragmentWithAnim(
                getSupportFragmentManager(),
                AdditionalFragment.newInstance(excerpt),
                R.id.fragment_container);
    }

    @Override
    public void onEvent(ActionEvent event) {
        // The base handler runs first; only the publish-complete action then finishes this screen,
        // and other actions are left to the base.
        super.onEvent(event);
        final String action = event.getAction();
        if ("action_excerpt_publish_complete".equals(action)){
            finish();
        }
    }

    @Override
    public void setTransparentStatusBar() {
        // Keeps only the base setup, without the white status bar that the other screens apply.
        super.setTransparentStatusBar();
    }

    private void readExtras() {
        excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    }
}
