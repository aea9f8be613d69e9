/*
 * Loads a list of tag titles from the server and shows them as tabs. Each selected tab hosts a
 * NewestExcerptListFragment for its title in R.id.fragment_container through the child fragment
 * manager. After the view is created the tab listener is wired, then the tags are loaded if
 * online, otherwise the no-network state is shown. The error and no-network views get a reload
 * button that retries the same load. On success the titles are stored, tab 0 is selected and its
 * list fragment is placed, and later tab selections swap in a new list fragment for the chosen
 * title.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.ListUtils;
import me.syririx.component.event.ActionEvent;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.widget.fuckertab.FuckerTabLayout;

import okhttp3.Call;
import okhttp3.Response;

public class NewestExcerptTabFragment extends BaseFragment implements cn.refactor.multistatelayout.OnStateViewCreatedListener {
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.fucker_tab_layout)
    FuckerTabLayout mFuckerTabLayout;

    /**
     * Holds the titles in tab order, so a tab position is also an index into this list.
     */
    private List<String> tabTitles = new ArrayList<>();

    public static NewestExcerptTabFragment newInstance() {
        return new NewestExcerptTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_tag_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
        // layout states: 0 content, 2 loading, 3 error, 4 no network
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadTags();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void initTabs() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mFuckerTabLayout.setOnTabSelectListener(new FuckerTabLayout.OnTabSelectListener2() {
            @Override
            public void onTabSelected(int position) {
                // Ignores positions with no title yet: position 2 needs at least three titles, so
                // taps before the load finishes do nothing.
                if (tabTitles.size() >= position + 1) {
                    // A new list fragment is created on every switch, so the chosen tab's list is
                    // loaded from page 1 again.
                    FragmentTransactions.replaceFragmentWithAnim(
                            getChildFragmentManager(),
                            NewestExcerptListFragment.newInstance(tabTitles.get(position)),
                            R.id.fragment_container);
                }
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
    }

    @Override
    public void onEvent(ActionEvent event) {
        // No action events are handled here beyond the base class.
        super.onEvent(event);
    }


    /**
     * Called when the multi state layout creates a state view; the error (3) and
     * no network (4) views get a reload action.
     *
     * @param stateView created view depend on state
     * @param viewState state of the stateView
     */
    @Override
    public void onViewCreated(View stateView, int viewState) {
        switch (viewState) {
            case 3:
            case 4:
                stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadTags();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    private void loadTags() {
        // The request sends an empty parameter set.
        HttpParams params = new HttpParams();

        OkGo.post(Urls.GET_MENU_TAGS)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<String>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<String>> response) {
                        // A null response or an empty tag list counts as failure and shows the
                        // error view with its reload button.
                        if (null != response && !ListUtils.isListEmpty(response.data)) {
                            mMultiStateLayout.setState(0);
                            // Titles are appended in the same order as the tab entities set next,
                            // keeping positions aligned.
                            tabTitles.addAll(response.data);

                            mFuckerTabLayout.setTabEntities(response.data);
                            mFuckerTabLayout.setSelectTab(0);

                            // The first tab's list is placed directly, using index 0, which the
                            // empty-list check above guarantees exists.
                            FragmentTransactions.replaceFragmentWithAnim(
                                    getChildFragmentManager(),
                                    NewestExcerptListFragment.newInstance(tabTitles.get(0)),
                                    R.id.fragment_container);
                        } else {
                            mMultiStateLayout.setState(3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any failed request shows the error state; the reload button then calls
                        // loadTags() again.
                        mMultiStateLayout.setState(3);
                    }
                });
    }
}
