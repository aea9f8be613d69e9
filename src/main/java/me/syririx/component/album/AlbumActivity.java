/*
 * Hosts the album picker screen: after the base activity is created it sets the layout, clears the
 * window background to transparent, styles the status bar, sets the title and makes the toolbar's
 * left button close the screen. onCreateBoxingView supplies the picker fragment and stores it in
 * boxingFragment, which updateTitle reads, so in any mode but video that callback must run before
 * updateTitle. onBoxingFinish passes the result intent back with RESULT_OK.
 */
package me.syririx.component.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingViewFragment;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.widget.statusbar.StatusBarUtils;

public class AlbumActivity extends com.bilibili.boxing.AbsBoxingActivity {

    private BoxingViewFragment boxingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils.setLightStatusBarFallback(this, true);
        // In any mode other than VIDEO this dereferences boxingFragment, so the fragment must
        // already exist at this point.
        updateTitle(getBoxingConfig());
        findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });
    }

    @NonNull
    @Override
    public com.bilibili.boxing.AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias) {
        // A fragment already registered under this tag, for example one restored after the
        // activity is recreated, is reused; a new one is created and added only when none exists,
        // so content_layout never gets a second copy.
        boxingFragment = (BoxingViewFragment) getSupportFragmentManager().findFragmentByTag("com.bilibili.boxing_impl.ui.BoxingViewFragment");
        if (boxingFragment == null) {
            boxingFragment = (BoxingViewFragment) BoxingViewFragment.newInstance().setSelectedBundle(medias);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_layout, boxingFragment, "com.bilibili.boxing_impl.ui.BoxingViewFragment")
                    .commit();
        }
        return boxingFragment;
    }

    @Override
    public void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void updateTitle(BoxingConfig config) {
        TextView title = (TextView) findViewById(R.id.pick_album_txt);
        // VIDEO mode shows a fixed title with its compound drawables cleared; every other mode
        // hands the title view to the fragment to manage.
        if (config.getMode() == BoxingConfig.Mode.VIDEO) {
            title.setText(R.string.video_title);
            title.setCompoundDrawables(null, null, null, null);
        } else {
            boxingFragment.setTitleTxt(title);
        }
    }
}
