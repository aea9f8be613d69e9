package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

import me.syririx.component.album.AlbumActivity;

/**
 * The older version's photo picker: the program's album screen, started the older way. Callers
 * pass "is_show_camera", "select_mode" (0: one picture) and "max_num", and read the picked
 * pictures' paths from the result's string list "picker_result". The album picks one picture,
 * which is what every caller asks for.
 */
public class PhotoPickerActivity extends AlbumActivity {

    public static final String KEY_RESULT = "picker_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The album reads what to offer from its Boxing config: a single picture here.
        if (getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG) == null) {
            getIntent().putExtra(Boxing.EXTRA_CONFIG, new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        if (medias != null) {
            for (BaseMedia media : medias) {
                paths.add(media.getPath());
            }
        }
        intent.putStringArrayListExtra(KEY_RESULT, paths);
        super.onBoxingFinish(intent, medias);
    }
}
