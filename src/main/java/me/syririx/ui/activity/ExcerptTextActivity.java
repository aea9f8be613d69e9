/*
 * Hosts RecognitionTextFragment so the user can edit an excerpt's text as one step of creating it.
 * onCreate reads the DoExcerpt extra and hands it to the fragment, which is kept as an
 * ExcerptProvider. The right toolbar button asks that provider for the current excerpt and opens
 * AdditionalActivity with it if its content is not empty. The activity finishes when an
 * ActionEvent with the publish-complete action reaches onEvent.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.fragment.RecognitionTextFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.ToastUtils;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * Lets the user edit the text of an excerpt before going on to the additional information step.
 */
public class ExcerptTextActivity extends BaseSwipeActivity {
    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.tv_right) TextView mRightTv;

    /**
     * Taken from the intent; it only seeds the fragment, and the excerpt passed to the next step
     * is the one the fragment returns.
     */
    private DoExcerpt excerpt;
    /**
     * The same instance placed in the container, seen through ExcerptProvider; validation and the
     * next step read the edited excerpt through it.
     */
    private ExcerptProvider fragment;

    public static void start(Context context, DoExcerpt excerpt) {
        Intent starter = new Intent(context,
                ExcerptTextActivity.class);
        starter.putExtra("arg.model", excerpt);
        context.startActivity(starter);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_toolbar_edit_excerpt);
        ButterKnife.bind(this);
        // Reads the model first, since initViews passes it to the fragment.
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);

    }

    private void readExtras() {
        this.excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.excerpt_text);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.next_step);

        RecognitionTextFragment textFragment = RecognitionTextFragment.newInstance(excerpt, 1009);
        fragment = textFragment;
        FragmentTransactions.replaceFragmentWithAnim(getSupportFragmentManager(), textFragment, R.id.fragment_container);
    }

    @OnClick({ R.id.toolbar_left, R.id.toolbar_right }) public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.toolbar_left:
            onBackPressed();
            break;
        case R.id.toolbar_right:
            // If validation fails, a toast is shown and the screen stays open.
            if (validateContent()) {
                AdditionalActivity.start(this, fragment.getExcerpt());
            }
            break;
        }
    }

    private boolean validateContent() {
        // TextUtils.isEmpty treats both null and empty content as missing.
        if (TextUtils.isEmpty(fragment.getExcerpt().content)) {
            ToastUtils.showShortToast(R.string.msg_input_excerpt_text);
            return false;
        } else {
            return true;
        }
    }

    /**
     * super runs first for every event; a publish-complete action then finishes this step so it
     * does not stay behind once the flow is done.
     */
    @Override public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_excerpt_publish_complete".equals(event.getAction())) {
            finish();
        }
    }
}
