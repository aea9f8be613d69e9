/* Stand-in for Boxing (com.bilibili:boxing, not served by any registry): only the members this app calls. */
package com.bilibili.boxing_impl.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The picker screen: a 3-column grid of the device's images; tapping one picks it. The title view
 * given by setTitleTxt shows the folder in view and, when tapped, offers the folders to choose from.
 */
public class BoxingViewFragment extends AbsBoxingViewFragment {
    private static final int REQUEST_CODE_PERMISSION = 0x2002;
    private static final int COLUMNS = 3;

    private final List<BaseMedia> allMedias = new ArrayList<>();
    private final List<BaseMedia> shownMedias = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GridView gridView;
    private TextView titleTxt;
    private CharSequence allTitle;

    public static BoxingViewFragment newInstance() {
        return new BoxingViewFragment();
    }

    public void setTitleTxt(TextView titleTxt) {
        this.titleTxt = titleTxt;
        allTitle = titleTxt.getText();
        titleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders(v);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        gridView.setNumColumns(COLUMNS);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(new MediaAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell picks that image at once; this stub has no camera cell or
                // multi-select, which Boxing's own picker offers when configured.
                onPick(shownMedias.get(position));
            }
        });
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String permission = readPermission();
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLoading();
        }
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<BaseMedia> medias = loadMedias();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gridView == null) return;
                        allMedias.clear();
                        allMedias.addAll(medias);
                        showFolder(null);
                    }
                });
            }
        }, "boxing-load").start();
    }

    /** Shows the media of this folder, or all of them for null. */
    private void showFolder(String folder) {
        shownMedias.clear();
        for (BaseMedia media : allMedias) {
            if (folder == null || folder.equals(new File(media.getPath()).getParent())) {
                shownMedias.add(media);
            }
        }
        if (titleTxt != null) {
            titleTxt.setText(folder == null ? allTitle : new File(folder).getName());
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private void showFolders(View anchor) {
        if (getActivity() == null || allMedias.isEmpty()) return;
        final List<String> folders = new ArrayList<>();
        folders.add(null);
        LinkedHashSet<String> seen = new LinkedHashSet<>();
        for (BaseMedia media : allMedias) {
            seen.add(new File(media.getPath()).getParent());
        }
        folders.addAll(seen);
        // Folders show only as names in a plain popup menu: first the title's starting text for
        // all images, then each parent folder in first-seen order. Boxing's own picker shows an
        // album list with cover images instead.
        PopupMenu menu = new PopupMenu(getActivity(), anchor);
        for (int i = 0; i < folders.size(); i++) {
            String folder = folders.get(i);
            menu.getMenu().add(0, i, i, folder == null ? allTitle : new File(folder).getName());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showFolder(folders.get(item.getItemId()));
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onDestroyView() {
        gridView = null;
        super.onDestroyView();
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownMedias.size();
        }

        @Override
        public Object getItem(int position) {
            return shownMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : 200;
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            displayThumbnail(imageView, shownMedias.get(position).getPath(), size, size);
            return imageView;
        }
    }
}
