package me.syririx.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.g.a.b.a.d_2;

import me.syririx.component.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends d_2 {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered once per created view and unregistered in onDestroyView, so this stays
        // balanced when the view is rebuilt.
        EventBus.a().a(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.a().c(this);
    }

    @Override
    public void onDestroy() {
        com.lzy.a.b_2.a().a(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Subclasses override this to handle action events.
    }
}
