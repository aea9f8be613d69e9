/*
 * Hosts one profile fragment in an otherwise empty container and, each time the screen resumes,
 * asks the server for the unread notice count. The count is not shown here: it is put in a Bundle
 * under arg.num and posted on the default EventBus as an action event for any subscriber to that
 * action.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.NoticeNum;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.fragment.ProfileFragment;
import me.syririx.util.FragmentTransactions;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 个人中心页
 */

public class ProfileActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);
        ButterKnife.bind(this);
        // Not guarded by savedInstanceState, so a new fragment instance is put into
        // fragment_container on re-creation as well.
        FragmentTransactions.replaceFragment(getSupportFragmentManager(), ProfileFragment.newInstance(), R.id.fragment_container);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the count is requested again whenever the
        // user comes back to this screen, not just when it first opens.
        loadUnreadNoticeCount();
    }

    @Override
    public void setTransparentStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    // 请求未读消息数，并通知界面刷新
    private void loadUnreadNoticeCount() {
        // The request carries no parameters and is tagged with this activity. onSuccess receives
        // the parsed body as a plain object and casts it to HttpResponse before reading it.
        OkGo.post(Urls.GET_NOTICE_NUM).tag(this).execute(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                handleNoticeResponse((HttpResponse) o);
            }

            // Any exception while reading the count, for example when data is null, is turned into
            // a post with 0. A parsed response therefore always leads to an event, and subscribers
            // reset to zero instead of keeping an old value.
            public void handleNoticeResponse(HttpResponse<NoticeNum> response) {
                try {
                    int unreadNum = response.data.total_num;

                    Bundle bundle = new Bundle();
                    bundle.putInt("arg.num", unreadNum);
                    ActionEvent actionEvent = new ActionEvent("action_refresh_unread_msg_num", bundle);
                    EventBus.getDefault().post(actionEvent);
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("arg.num", 0);
                    ActionEvent actionEvent = new ActionEvent("action_refresh_unread_msg_num", bundle);
                    EventBus.getDefault().post(actionEvent);
                }
            }
        });
    }
}
