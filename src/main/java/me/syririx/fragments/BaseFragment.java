/*
 * A base fragment that registers with EventBus in onCreate, sets up the shared toolbar in
 * onViewCreated and then calls the initUI hook. It also offers a JSON file cache keyed per user. A
 * subclass opts in by returning a key from cacheKey. loadFromCache reads the file, turns it into a
 * response with parseData, and passes it to bindData with cache false. bindData with cache true
 * writes successful responses back as Gson JSON under Global.cacheJsonDir.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.animutils.AnimOnTouchListener;

public class BaseFragment extends Fragment {
    private static final String LOG_TAG = BaseFragment.class.getSimpleName();
    @Nullable
    @Bind(R.id.tool_bar)
    LinearLayout toolbar;
    @Nullable
    @Bind(R.id.toolbar_title)
    TextView titleTextView;
    @Nullable
    @Bind(R.id.back)
    View backInToolbar;
    View rootView;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Gives every subclass an onEvent method, since EventBus 2 refuses to register a subscriber
     * with none. Posted Intent events arrive here on the main thread and are ignored.
     */
    public void onEventMainThread(Intent event) {
        // do nothing here
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy only when EventBus.getDefault().isRegistered(this) holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        LogUtils.i("SyriRix", "Pop Fragment: " + getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Default layout. onViewCreated binds the toolbar views from whatever view this method
        // returns.
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Binding must come before the toolbar checks below, since it fills the fields they test.
        ButterKnife.bind(this, view);

        // Nested fragments hide the toolbar. A top-level fragment shows the back view, which
        // finishes the whole host activity.
        if (getParentFragment() != null) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            if (backInToolbar != null) {
                backInToolbar.setVisibility(View.VISIBLE);
                backInToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment.this.getActivity().finish();
                    }
                });
                backInToolbar.setOnTouchListener(new AnimOnTouchListener());
            }
        }
        // Runs after binding, so subclasses can use the bound views inside initUI.
        initUI(view);

        LogUtils.i("SyriRix", "Push Fragment: " + getClass().getName());
    }


    protected void initUI(View rootView) {
    }

    /**
     * The default null key turns off caching, because getCacheName then returns null.
     */
    protected String cacheKey() {
        return null;
    }

    /**
     * Builds the name as the user id plus "_" plus the key. For example, user 42 with key "hot"
     * gives "42_hot", and no logged-in user gives "0_hot". An empty key gives null.
     */
    protected String getCacheName() {
        String key = cacheKey();
        if (!TextUtils.isEmpty(key))
            return ((Global.currentUser != null) ? Global.currentUser.id : 0L) + "_" + key;
        else return null;
    }

    /**
     * Any failure, including a missing file, is logged and ignored. Cached data is bound with
     * cache false, so it is not written back.
     */
    protected void loadFromCache() {
        {
            String cacheName = getCacheName();
            if (!TextUtils.isEmpty(cacheName)) {
                File file = new File(Global.cacheJsonDir, cacheName);
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(file);
                    BufferedInputStream bin = new BufferedInputStream(fin);
                    String json = Utils.readStream(bin);
                    LogUtils.kLog().d(json);
                    BaseResponse response = parseData(json);
                    if (response != null) {
                        bindData(response, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d(LOG_TAG, e.getMessage() + e.getCause());
                } finally {
                    Utils.closeQuietly(fin);
                }
            }
        }
    }

    /**
     * Returning null by default makes loadFromCache bind nothing.
     */
    protected BaseResponse parseData(String json) {
        return null;
    }

    protected void bindData(BaseResponse data, boolean cache) {
        {
            // data must be non-null. Only successful responses are cached, and only when the
            // caller asks for it.
            if (cache && data.success) {
                String cacheName = getCacheName();
                if (!TextUtils.isEmpty(cacheName)) {
                    File file = new File(Global.cacheJsonDir, cacheName);
                    FileOutputStream fout = null;
                    BufferedOutputStream bout = null;
                    try {
                        // The JSON is encoded with the platform default charset and replaces any
                        // earlier file of the same name.
                        byte[] b = Global.getGson().toJson(data).getBytes();
                        fout = new FileOutputStream(file);
                        bout = new BufferedOutputStream(fout);
                        bout.write(b);
                        bout.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        Utils.closeQuietly(fout);
                        Utils.closeQuietly(bout);
                    }
                }
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void refresh() {
    }

}
