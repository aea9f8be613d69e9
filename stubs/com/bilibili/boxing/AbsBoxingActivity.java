/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a picker activity started by Boxing. onCreate asks the subclass for its picker fragment;
 * when the user has picked, the fragment calls onBoxingFinish with the result intent.
 */
public abstract class AbsBoxingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBoxingView(new ArrayList<BaseMedia>());
    }

    /** The config given to Boxing.of, or a single-image config when started otherwise. */
    public BoxingConfig getBoxingConfig() {
        BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        return config == null ? new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG) : config;
    }

    @NonNull
    public abstract AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias);

    public abstract void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias);
}
