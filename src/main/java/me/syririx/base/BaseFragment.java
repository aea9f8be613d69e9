/*
 * Base fragment that ties its EventBus registration to the lifetime of its view. When the fragment
 * is destroyed, it cancels any OkGo requests tagged with it.
 */
package me.syririx.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import com.lzy.okgo.OkGo;

import com.trello.rxlifecycle.components.support.RxFragment;

import me.syririx.component.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends RxFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts from onViewCreated to onDestroyView, so events arrive only while the
        // view exists. A view that is recreated registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with this fragment instance before the superclass teardown
        // runs.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Subclasses override this to handle action events.
    }
}
