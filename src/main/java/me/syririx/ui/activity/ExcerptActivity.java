package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.model.Excerpt;
import me.syririx.ui.fragment.ExcerptFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * Hosts an ExcerptFragment for one Excerpt, passed as a Serializable extra. showEditBar is
 * forwarded to the fragment.
 */
public class ExcerptActivity extends BaseSwipeActivity {
    private Excerpt excerpt;
    private boolean showEditBar;

    public static void start(Context context, Excerpt excerpt) {
        // showEditBar defaults to false.
        start(context, excerpt, false);
    }
    public static void start(Context context, @NonNull Excerpt excerpt, boolean showEditBar) {
        Intent intent = new Intent(context, ExcerptActivity.class);
        intent.putExtra("arg.model", excerpt);
        intent.putExtra("arg.bol", showEditBar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);
        // The extras must be read before the fragment is built, since newInstance takes excerpt
        // and showEditBar. A missing "arg.model" passes null.
        readExtras();
        if (savedInstanceState == null) {
            FragmentTransactions.addFragment(getSupportFragmentManager(),
                ExcerptFragment.newInstance(excerpt, showEditBar),
                R.id.fragment_container);
        }
    }


    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();

        // Runs after the base transparent setup, so the white status bar is applied last.
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void readExtras() {
        excerpt = (Excerpt) getIntent().getSerializableExtra("arg.model");
        showEditBar = getIntent().getBooleanExtra("arg.bol", false);
    }

}
