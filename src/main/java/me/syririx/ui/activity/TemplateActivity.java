/*
 * Lets the user pick one of three visual templates for an excerpt passed in the intent, preview it
 * in a swapped fragment, choose its publish state, and then create or update it on the server. The
 * excerpt object is the shared state: the template list writes its style, the check box writes its
 * publishState, and the submit click sends all its fields, choosing create or update by
 * isEditMode. On success a share screen opens, and an update also posts an event carrying the
 * mapped excerpt. The activity finishes when a publish-complete event arrives.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BaseModel;
import me.syririx.model.DoExcerpt;
import me.syririx.model.Template;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.TemplateAdapter;
import me.syririx.ui.fragment.TemplateBlackFragment;
import me.syririx.ui.fragment.TemplateDefaultFragment;
import me.syririx.ui.fragment.TemplatePinkFragment;
import me.syririx.util.ExcerptMapper;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

public class TemplateActivity extends BaseSwipeActivity implements LoadMoreAdapter.OnItemClickListener {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.rv_template)
    LoadMoreRecyclerView mTemplateRv;
    @BindView(R.id.cb_public)
    CheckBox mPublicCheckBox;

    private TemplateAdapter adapter;
    private DoExcerpt excerpt;
    /**
     * Preview fragments, kept in the same order as the template items added in initViews, so a
     * position from the template list is also an index here.
     */
    private LinkedList<BaseFragment> fragments = new LinkedList<>();

    public static void start(Context context, DoExcerpt excerpt) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("arg.model", excerpt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        ButterKnife.bind(this);
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_excerpt_publish_complete".equals(event.getAction())) {
            finish();
        }
    }

    private void readExtras() {
        // initViews and both requests dereference excerpt, so the intent must carry it under
        // "arg.model".
        excerpt = (DoExcerpt) getIntent().getSerializableExtra("arg.model");
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.edit_excerpt_title);

        adapter = new TemplateAdapter();
        // The templates lie in one horizontal row with load-more off and its footer hidden, since
        // the three items are fixed.
        mTemplateRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTemplateRv.setOnItemClickListener(this);
        mTemplateRv.setHasLoadMore(false);
        mTemplateRv.setNoLoadMoreHideView(true);
        mTemplateRv.setAdapter(adapter);

        fragments.add(TemplateDefaultFragment.newInstance(excerpt));
        fragments.add(TemplateBlackFragment.newInstance(excerpt));
        fragments.add(TemplatePinkFragment.newInstance(excerpt));

        ArrayList<Template> items = new ArrayList<>();
        items.add(new Template(R.drawable.btn_white_u, R.drawable.btn_white_s, true));
        items.add(new Template(R.drawable.btn_black_u, R.drawable.btn_black_s, false));
        items.add(new Template(R.drawable.btn_red_u, R.drawable.btn_red_s, false));
        // The third argument is true only for the first item, which pairs with fragments.get(0)
        // shown below.
        adapter.addAll(items);

        mPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked writes "save" and unchecked writes "publish"; the value is sent as
                // publish_state.
                excerpt.publishState = isChecked ? "save" : "publish";
            }
        });

        // Fragment 0 is always shown first with animation; edit mode below may then replace it
        // without animation.
        FragmentTransactions.replaceFragmentWithAnim(getSupportFragmentManager(), fragments.get(0), R.id.fragment_container);

        // An empty or null style takes the adapter's selected index as a string, so style is set
        // before edit mode reads it and before any request sends it.
        excerpt.style = TextUtils.isEmpty(excerpt.style) ? String.valueOf(adapter.getSelectedIndex()) : excerpt.style;
        if (excerpt.isEditMode) {
            // This inverts the listener's mapping, so for a stored "publish" or "save" any change
            // event it fires writes the same value back.
            mPublicCheckBox.setChecked(!"publish".equals(excerpt.publishState));
            // Only "1" and "2" switch template. "0" or any other value keeps the first fragment
            // shown above, and style keeps its value. For example, style "2" selects item 2 and
            // shows fragments.get(2).
            if (!"0".equals(excerpt.style)) {
                if ("1".equals(excerpt.style)) {
                    adapter.selectTemplate(1);
                    excerpt.style = String.valueOf(1);
                    FragmentTransactions.replaceFragment(getSupportFragmentManager(), fragments.get(1), R.id.fragment_container);
                } else if ("2".equals(excerpt.style)) {
                    adapter.selectTemplate(2);
                    excerpt.style = String.valueOf(2);
                    FragmentTransactions.replaceFragment(getSupportFragmentManager(), fragments.get(2), R.id.fragment_container);
                }
            }
        }
    }

    @OnClick({R.id.toolbar_left, R.id.tv_preview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        // Selection, style and fragment move together: tapping position 1 sets style to "1"
        // through the adapter's selected index and shows fragments.get(1).
        adapter.selectTemplate(position);
        excerpt.style = String.valueOf(adapter.getSelectedIndex());
        FragmentTransactions.replaceFragment(getSupportFragmentManager(), fragments.get(position), R.id.fragment_container);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Offline, only a toast is shown and no request starts.
        if (NetworkUtils.isConnected()) {
            if (excerpt.isEditMode) {
                updateExcerpt();
            } else {
                createExcerpt();
            }
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    private void createExcerpt() {
        HttpParams params = new HttpParams();
        params.put("book_id", excerpt.book.id);
        // content is sent only for type 0 and screen_shot only for type 1, with the other sent as
        // null. menu_id is null when no catalog is set.
        params.put("content", excerpt.type == 0 ? excerpt.content : null);
        params.put("page_num", excerpt.page);
        params.put("menu_id", excerpt.catalog == null ? null : excerpt.catalog.id);
        params.put("publish_state", excerpt.publishState);
        params.put("screen_shot", excerpt.type == 1 ? excerpt.image : null);
        params.put("type", excerpt.type);
        params.put("note", excerpt.note);
        params.put("style", excerpt.style);

        OkGo.post(Urls.CREATE_EXCERPT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(TemplateActivity.this, R.string.creating) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        // Errors only show a toast; the excerpt and the selection stay as they
                        // are, so submit can be pressed again.
                        ToastUtils.showShortToast(R.string.network_error);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        // The create and update paths open the share screen the same way and
                        // differ only in the origin code passed: 1002 here and 1003 for updates.
                        ShareExcerptActivity.startWithOrigin(TemplateActivity.this, ExcerptMapper.toExcerpt(excerpt), 1002);
                        ToastUtils.showShortToast(R.string.excerpt_created_success);
                    }
                });
    }

    private void updateExcerpt() {
        HttpParams params = new HttpParams();
        // Same fields as createExcerpt plus the existing id, sent to the edit endpoint.
        params.put("id", excerpt.excerptId);
        params.put("book_id", excerpt.book.id);
        params.put("content", excerpt.type == 0 ? excerpt.content : null);
        params.put("page_num", excerpt.page);
        params.put("menu_id", excerpt.catalog == null ? null : excerpt.catalog.id);
        params.put("publish_state", excerpt.publishState);
        params.put("screen_shot", excerpt.type == 1 ? excerpt.image : null);
        params.put("type", excerpt.type);
        params.put("note", excerpt.note);
        params.put("style", excerpt.style);

        OkGo.post(Urls.EDIT_EXCERPT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(TemplateActivity.this, R.string.updating) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        ToastUtils.showShortToast(R.string.network_error);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        ShareExcerptActivity.startWithOrigin(TemplateActivity.this, ExcerptMapper.toExcerpt(excerpt), 1003);
                        ToastUtils.showShortToast(R.string.excerpt_updated_success);
                        // The update is also broadcast on the default EventBus as
                        // "action_update_excerpt", with a freshly mapped excerpt under
                        // "arg.model".
                        Bundle extras = new Bundle();
                        extras.putSerializable("arg.model", ExcerptMapper.toExcerpt(excerpt));
                        ActionEvent event = new ActionEvent("action_update_excerpt", extras);
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }
                });
    }
}
