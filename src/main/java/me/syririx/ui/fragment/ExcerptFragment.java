/*
 * Shows one excerpt's detail screen: the excerpt drawn as a styled header above a paged list of
 * comments, with a bottom bar for collect, praise, share and comment. The excerpt comes serialized
 * in the fragment arguments. onViewCreated reads it, builds the list and header, then
 * loadExcerptInfo fetches the live praise and collect state along with successive comment pages as
 * the list asks for more. The mutable excerpt field is the state every handler shares. Praise,
 * collect, comment and delete requests update it only after the server answers, refresh the bar
 * icons, and broadcast an ActionEvent over EventBus. onEvent applies such events back onto this
 * screen when they carry this excerpt's id.
 */
package me.syririx.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import me.shaohui.bottomdialog.BottomDialog;
import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.AppConstants;
import me.syririx.common.CommonParams;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.viewcontroller.TemplateBlackViewController;
import me.syririx.component.viewcontroller.TemplateDefaultViewController;
import me.syririx.component.viewcontroller.TemplatePinkViewController;
import me.syririx.model.BaseModel;
import me.syririx.model.Comment;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.ExcerptInfoResponse;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.EditExcerptActivity;
import me.syririx.ui.activity.ShareExcerptActivity;
import me.syririx.ui.adapter.CommentAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.EditBarDialog;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is its own state-view, item-click and load-more listener, so MultiStateLayout, the
 * list and the adapter all call back into this one instance and its fields.
 */
public class ExcerptFragment extends BaseFragment implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {
    /**
     * ButterKnife fills these views in onCreateView. They are null until then, so every method
     * that touches them must run after binding.
     */
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.iv_collect)
    ImageView mCollectIv;
    @BindView(R.id.iv_praise)
    ImageView mPraiseIv;
    @BindView(R.id.tv_praise_num)
    TextView mPraiseNumTv;
    /**
     * Visible only for the excerpt's author, where it shows the operate icon. Its click goes to
     * clickOperate.
     */
    @BindView(R.id.iv_right)
    ImageView mRightIv;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;

    /**
     * Next comment page to request, starting at 1. loadExcerptInfo advances it only when a
     * response carries at least one comment, so an empty page is requested again on the next
     * load-more. Only the page 1 response refreshes the praise and collect state.
     */
    private int page = 1;
    private CommentAdapter commentAdapter;
    /**
     * Header view holding the rendered excerpt, assigned by inflateTemplate.
     */
    private View templateView;
    /**
     * Read from the arguments in initArguments and changed in place by the request handlers. Most
     * methods dereference it without a check, so the fragment has to be created with an excerpt
     * through one of the factories.
     */
    private Excerpt excerpt;
    /**
     * The most recently created edit bar. Each showEditDialog call replaces it, and the comment
     * and reply success handlers dismiss whichever one is current.
     */
    private EditBarDialog editBar;
    /**
     * Taken from argument "arg.bol". When true, initViews opens the comment bar before any data is
     * loaded.
     */
    private boolean showEditBarOnLoad;

    /**
     * Stores the excerpt under "arg.model" only. Because "arg.bol" is absent, initArguments reads
     * its default of false and the edit bar stays closed.
     */
    public static ExcerptFragment newInstance(Excerpt excerpt) {
        ExcerptFragment fragment = new ExcerptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg.model", excerpt);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, plus the flag that makes initViews open the comment bar at
     * once.
     */
    public static ExcerptFragment newInstance(Excerpt excerpt, boolean showEditBar) {
        ExcerptFragment fragment = new ExcerptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg.model", excerpt);
        bundle.putBoolean("arg.bol", showEditBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only inflates the layout and binds views and click handlers. Argument reading and list setup
     * wait for onViewCreated, once the bound fields exist.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_toolbar_multi_state_commentbar_gray_bg, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Order matters here. Arguments are read before initViews, which draws the excerpt, and both
     * happen before loading, which sends the excerpt id. With no connection the layout is set to
     * state 4 and nothing is requested; the reload button wired in the state callback retries
     * later.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViews();

        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2, true);
            loadExcerptInfo();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Hands control to the host activity's back handling instead of finishing the activity
     * directly.
     */
    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    /**
     * Handles three actions, and each one acts only when the event names this excerpt's id. Any
     * other action, or an event about another item, changes nothing.
     */
    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_update_excerpt".equals(event.getAction())) {
            Excerpt updatedExcerpt = (Excerpt) event.getExtras().getSerializable("arg.model");
            // An update for this same excerpt closes the whole screen instead of redrawing it. An
            // empty local id or a missing payload skips the update.
            if (!TextUtils.isEmpty(excerpt.id) && updatedExcerpt != null && excerpt.id.equals(updatedExcerpt.id)) {
                excerpt = updatedExcerpt;
                getActivity().finish();
            }
        } else if ("action_update_praise".equals(event.getAction())) {
            if (event.getExtras() != null) {
                // Type 0 is the value this fragment's own praise posts use. Example: type 0, a
                // matching id, bol true and num 12 set is_zan to 1, switch to the filled icon, and
                // show 12 formatted through NumberFormatter.
                int type = event.getExtras().getInt("arg.type");
                String niubiid = event.getExtras().getString("arg.niubiid");
                boolean bol = event.getExtras().getBoolean("arg.bol");
                int num = event.getExtras().getInt("arg.num");
                if (type == 0 && !TextUtils.isEmpty(niubiid) && niubiid.equals(excerpt.id)) {
                    excerpt.zan_num = num;
                    excerpt.is_zan = bol ? 1 : 0;
                    mPraiseIv.setImageResource(bol ? R.drawable.ic_praise_s : R.drawable.ic_praise_u);
                    mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));
                }
            }
        } else if ("action_update_collect".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String niubiid = event.getExtras().getString("arg.niubiid");
                boolean bol = event.getExtras().getBoolean("arg.bol");
                // No emptiness check is made on the incoming id here. String.equals returns false
                // for a null argument, so an event without an id is ignored.
                if (type == 0 && excerpt.id.equals(niubiid)) {
                    excerpt.is_fav = bol ? 1 : 0;
                    mCollectIv.setImageResource(bol ? R.drawable.ic_collect_s : R.drawable.ic_collect_u);
                }
            }
        }
    }

    /**
     * Assumes arguments were set, which both factories do. "arg.bol" falls back to false when
     * absent.
     */
    private void initArguments() {
        excerpt = (Excerpt) getArguments().getSerializable("arg.model");
        showEditBarOnLoad = getArguments().getBoolean("arg.bol", false);
    }

    /**
     * The list gets its layout manager, listeners and adapter first. The excerpt is then added as
     * a header view above the comments, so header and comments scroll together.
     */
    private void initViews() {
        mToolbarTitleTv.setText(R.string.excerpt_detail);
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        commentAdapter = new CommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(commentAdapter);
        if (excerpt != null) {
            inflateTemplate();
        }
        // Runs before any network load, so the bar can open while comments are still arriving.
        if (showEditBarOnLoad) {
            showCommentBar();
        }

        // Compares the logged-in user id with the excerpt author's id. Only the author sees the
        // operate button.
        if (LoginUtils.getUserId().equals(excerpt.user_info.user_id)) {
            mRightIv.setImageResource(R.drawable.ic_caozuo);
            mRightIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses layout and view controller from the excerpt's style string. "1" gets the black
     * template, "2" the pink one, and "0" or any other value falls through to the white default.
     * Example: style "2" inflates layout_excerpt_pink and feeds it to TemplatePinkViewController.
     * Every branch hides the barcode.
     */
    private void inflateTemplate() {
        switch (excerpt.getStyle()) {
            case "1":
                // Passing the list as parent with attachToRoot false gives the view proper layout
                // params but leaves attaching it to addHeaderView.
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_black, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplateBlackViewController blackViewController = new TemplateBlackViewController(getContext());
                blackViewController.setView(templateView);
                blackViewController.setData(excerpt);
                blackViewController.setBarcodeVisibility(View.GONE);
                break;
            case "2":
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_pink, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplatePinkViewController pinkViewController = new TemplatePinkViewController(getContext());
                pinkViewController.setView(templateView);
                pinkViewController.setData(excerpt);
                pinkViewController.setBarcodeVisibility(View.GONE);
                break;
            case "0":
            default:
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_white, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplateDefaultViewController viewController = new TemplateDefaultViewController(getContext());
                viewController.setView(templateView);
                viewController.setData(excerpt);
                viewController.setBarcodeVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the same header as inflateTemplate, style for style. The inflated view is kept in a
     * local variable that shadows the field, so templateView is not assigned here.
     */
    private void inflateTemplateWithLocalView(){
        View templateView;
        switch (excerpt.getStyle()) {
            case "1":
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_black, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplateBlackViewController blackViewController = new TemplateBlackViewController(getContext());
                blackViewController.setView(templateView);
                blackViewController.setData(excerpt);
                blackViewController.setBarcodeVisibility(View.GONE);
                break;
            case "2":
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_pink, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplatePinkViewController pinkViewController = new TemplatePinkViewController(getContext());
                pinkViewController.setView(templateView);
                pinkViewController.setData(excerpt);
                pinkViewController.setBarcodeVisibility(View.GONE);
                break;
            case "0":
            default:
                templateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_excerpt_white, mRecyclerView, false);
                mRecyclerView.addHeaderView(templateView);
                TemplateDefaultViewController viewController = new TemplateDefaultViewController(getContext());
                viewController.setView(templateView);
                viewController.setData(excerpt);
                viewController.setBarcodeVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called by the list when it wants more comments. It requests the current page value. When
     * offline it shows a network-error toast and sends nothing.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadExcerptInfo();
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    /**
     * Tapping a comment first requires login. If LoginUtils.checkLogin returns false, nothing else
     * happens. Another user's comment opens a reply bar; the user's own comment opens the delete
     * sheet.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        Comment comment = commentAdapter.getItem(position);
        if (LoginUtils.checkLogin()) {
            if (!LoginUtils.getUserId().equals(comment.user_info.user_id)) {
                showReplyDialog(comment);
            } else {
                showCommentOperateDialog(comment);
            }
        }
    }

    /**
     * MultiStateLayout calls this when it creates a state's view. States 3 and 4 are the ones set
     * on failure and when offline; they get a reload button that repeats the first-load logic.
     * Other states need no wiring.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4: {
                View reloadBtn = view.findViewById(R.id.btn_reload);
                reloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2, true);
                            loadExcerptInfo();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sheet for the user's own comment. Delete dismisses the sheet before deleteComment starts its
     * request; Cancel only dismisses.
     */
    private void showCommentOperateDialog(final Comment comment) {
        // Created on the child fragment manager, so the sheet belongs to this fragment.
        final BottomDialog dialog = BottomDialog.create(getChildFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteComment(comment);
                            }
                        });
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.dialog_delete_operate)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Checks ownership again on click, so only the author reaches the operate sheet.
     */
    @OnClick(R.id.iv_right)
    void clickOperate() {
        if (LoginUtils.getUserId().equals(excerpt.user_info.user_id)) {
            showExcerptOperateDialog();
        }
    }

    /**
     * Author sheet with three actions. Delete goes through a confirm dialog first. Edit hands the
     * current excerpt to EditExcerptActivity; an action_update_excerpt event for this id later
     * closes this screen in onEvent.
     */
    private void showExcerptOperateDialog() {
        final BottomDialog dialog = BottomDialog.create(getChildFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showDeleteExcerptConfirm();
                            }
                        });
                        view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                EditExcerptActivity.start(getActivity(), excerpt);
                            }
                        });
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.dialog_excerpt_operate)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Any exception while building or showing the confirm dialog is caught and printed. The screen
     * then stays open and nothing is deleted.
     */
    private void showDeleteExcerptConfirm() {
        try {
            final SimpleDialog dialog = new SimpleDialog(getActivity());
            dialog.setAnimateEnabled(true);
            dialog.setContentText(getString(R.string.msg_delete));
            dialog.setPositiveButton(getString(R.string.delete), new SimpleDialog.OnPositiveClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    // Only a present excerpt is deleted; otherwise the positive button just closes
                    // the dialog.
                    if (excerpt != null) {
                        deleteExcerpt(excerpt.id);
                    }
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.OnNegativeClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the excerpt id to the delete endpoint, with the request tagged by this fragment. On
     * success it shows a toast, broadcasts action_delete_excerpt with no extras, and finishes the
     * host activity.
     */
    private void deleteExcerpt(String excerptId) {
        HttpParams params = new HttpParams();
        params.put("id", excerptId);
        OkGo.post(Urls.DELETE_EXCERPT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        // Casts the raw result to HttpResponse. handleResponse is an extra method
                        // on the anonymous callback and is reached only through this call.
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        ToastUtils.showShortToast(R.string.del_success);
                        EventBus.getDefault().post(new ActionEvent("action_delete_excerpt"));
                        getActivity().finish();
                    }
                });
    }

    /**
     * Removes the comment locally only after the server confirms the delete, then broadcasts the
     * lowered comment count.
     */
    private void deleteComment(final Comment comment) {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        OkGo.post(Urls.DELETE_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        ToastUtils.showShortToast(R.string.del_success);
                        // The comment is looked up with indexOf, which matches by equals against
                        // the adapter's list. Example: with comment_num 5 and the comment at index
                        // 2, row 2 is removed, comment_num becomes 4, and
                        // action_update_comment_num carries 4. If the comment is already gone, the
                        // count stays and an error toast is shown.
                        if (commentAdapter.getData().indexOf(comment) >= 0) {
                            commentAdapter.removeAt(commentAdapter.getData().indexOf(comment));
                            excerpt.comment_num = excerpt.comment_num - 1;
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 0);
                            bundle.putString("arg.niubiid", excerpt.id);
                            bundle.putInt("arg.num", excerpt.comment_num);
                            ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.showShortToast(R.string.delete_error);
                        }
                    }
                });
    }

    /**
     * One request serves both the excerpt's live state and one page of comments. It sends the id,
     * the current page and the common parameters. The body arrives as a string and is parsed with
     * Gson inside onSuccess, so a parse failure lands in the catch block.
     */
    private void loadExcerptInfo() {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("page", page);
        params.put(CommonParams.create());

        OkGo.post(Urls.GET_EXCERPT_INFO_WITH_COMMENT_LIST)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            ExcerptInfoResponse result = new Gson().fromJson(s, ExcerptInfoResponse.class);
                            // Any parsed response switches the layout to state 0 first. An
                            // exception anywhere in this block switches it to state 3 instead,
                            // whose reload button retries.
                            mMultiStateLayout.setState(0);
                            if (result != null) {
                                // Only page 1 copies praise and collect flags and counts from the
                                // server. Later pages therefore cannot overwrite values changed
                                // locally in the meantime.
                                if (result.data != null && page == 1) {
                                    excerpt.is_zan = result.data.is_zan;
                                    excerpt.zan_num = result.data.zan_num;
                                    mPraiseIv.setImageResource(excerpt.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
                                    mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));

                                    excerpt.is_fav = result.data.is_fav;
                                    excerpt.fav_num = result.data.fav_num;
                                    mCollectIv.setImageResource(excerpt.is_fav == 0 ? R.drawable.ic_collect_u : R.drawable.ic_collect_s);
                                }

                                // Comments are appended and page advances only when the page is
                                // non-empty. Example: page 1 returns PAGE_SIZE comments, so they
                                // are added, page becomes 2 and load-more stays on. Page 2 then
                                // returns fewer, so they are added, page becomes 3, and load-more
                                // is turned off.
                                if (!ListUtils.isListEmpty(result.comments)) {
                                    commentAdapter.addAll(result.comments);
                                    page++;
                                }
                                // Passes true when the adapter reports no items, so the footer
                                // behaves differently for an empty comment list.
                                mRecyclerView.setNoLoadMoreHideView(commentAdapter.getItemCount() == 0);
                                mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(result.comments) && result.comments.size() >= AppConstants.PAGE_SIZE);
                            } else {
                                // A null parse result turns load-more off without touching the
                                // list or the page counter.
                                mRecyclerView.setHasLoadMore(false);
                            }
                        } catch (Exception e) {
                            mMultiStateLayout.setState(3);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure shows state 3 and ends the list's loading state, so a
                        // later load-more can run again.
                        super.onError(call, response, e);
                        mMultiStateLayout.setState(3);
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // In OkGo, onAfter runs after both success and error, so every finished
                        // request resets the list's load-more state.
                        mRecyclerView.loadMoreComplete();
                    }
                });

    }

    /**
     * Share needs no login. The other bar items require it. Collect and praise toggle on the
     * excerpt's current flag: 0 sends the add request, and any other value sends the cancel
     * request.
     */
    @OnClick({R.id.fl_collect, R.id.fl_share, R.id.fl_praise, R.id.rl_comment_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_share:
                ShareExcerptActivity.start(getActivity(), excerpt);
                break;
            case R.id.fl_collect:
                if (LoginUtils.checkLogin()) {
                    if (excerpt.is_fav == 0) {
                        collect();
                    } else {
                        cancelCollect();
                    }
                }
                break;
            case R.id.fl_praise:
                if (LoginUtils.checkLogin()) {
                    if (excerpt.is_zan == 0) {
                        praise();
                    } else {
                        cancelPraise();
                    }
                }
                break;
            case R.id.rl_comment_bar:
                if (LoginUtils.checkLogin()) {
                    showCommentBar();
                }
                break;
        }
    }

    /**
     * Opens the edit bar for a new comment on the excerpt; no target comment is needed.
     */
    private void showCommentBar() {
        showEditDialog(true, null);
    }

    /**
     * Opens the edit bar as a reply aimed at the given comment.
     */
    private void showReplyDialog(Comment comment) {
        showEditDialog(false, comment);
    }

    /**
     * New comments and replies share one bar. isNewComment chooses the hint and whether send calls
     * createComment or replyComment with the target. The text is trimmed before both the emptiness
     * check and the request, so whitespace alone only shows a toast.
     */
    private void showEditDialog(final boolean isNewComment, final Comment comment) {
        // Uses the activity's fragment manager, not this fragment's child manager. The created
        // dialog is kept in editBar so success handlers can dismiss it.
        editBar = EditBarDialog.create(getActivity().getSupportFragmentManager());
        editBar.setViewCreatedListener(new EditBarDialog.ViewCreatedListener() {
            @Override
            public void bindView(final View v) {
                final EditText text = (EditText) v.findViewById(R.id.et_content);
                text.setHint(isNewComment ? R.string.i_want_to_say : R.string.reply);
                // The soft keyboard is requested 200 ms later, posted on the EditText itself,
                // rather than straight away in bindView.
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(text);
                    }
                }, 200);
                v.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(text.getText().toString().trim())) {
                            KeyboardUtils.hideSoftInput(getActivity());
                            if (isNewComment) {
                                createComment(text.getText().toString().trim());
                            } else {
                                replyComment(comment, text.getText().toString().trim());
                            }
                        } else {
                            ToastUtils.showShortToast(R.string.input_comment);
                        }
                    }
                });
            }
        });

        // Hides the keyboard on every dismissal. The cast requires the host activity to be a
        // BaseSwipeActivity.
        editBar.setDismissListener(new EditBarDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseSwipeActivity) getActivity()).hideKeyboard();
            }
        });
        editBar.setLayoutRes(R.layout.layout_edit_bar);
        editBar.setDimAmount(0.4f);
        editBar.setCancelable(true);
        editBar.setTag("BottomDialog");
        editBar.show();
    }

    /**
     * After the server accepts the comment, the new Comment is built locally from the response id
     * and the stored profile rather than reloading the list. It is inserted at the top,
     * comment_num is raised, the bar closes, and the new count is broadcast.
     */
    private void createComment(final String content) {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("type", "excerpt");
        params.put("content", content);
        OkGo.post(Urls.CREATE_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        // The author's avatar, name and ids come from the locally stored user
                        // preferences, not from the server response.
                        UserPrefs preferences = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
                        Comment comment = new Comment();
                        comment.id = response.id;
                        comment.content = content;
                        // The creation time is stored in seconds, since the millisecond clock is
                        // divided by 1000 with integer division. Example: 5,123 ms becomes 5.
                        comment.created_at = System.currentTimeMillis() / 1000;
                        comment.user_id = preferences.getUserId();
                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = preferences.getAvatar();
                        userInfo.username = preferences.getUserName();
                        // Both id and user_id of the user info get the stored user id. The owner
                        // check in onItemClick reads user_id, so a fresh comment is recognized as
                        // the user's own.
                        userInfo.id = preferences.getUserId();
                        userInfo.user_id = preferences.getUserId();
                        comment.user_info = userInfo;

                        commentAdapter.insert(0, comment);
                        excerpt.comment_num++;
                        if (editBar != null) {
                            editBar.dismiss();
                        }
                        ToastUtils.showShortToast(R.string.comment_success);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putInt("arg.num", excerpt.comment_num);
                        ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                        EventBus.getDefault().post(event);
                    }

                    // Only defers to DialogJsonCallback. On failure the list, the count and the
                    // bar are left unchanged, so the typed text stays available.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Posts the target comment's id, not the excerpt's. The local copy differs from createComment
     * only in to_user_info, which points at the target's author, and in the success toast.
     */
    private void replyComment(final Comment target, final String content) {
        HttpParams params = new HttpParams();
        params.put("id", target.id);
        params.put("content", content);
        OkGo.post(Urls.REPLY_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        UserPrefs preferences = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
                        Comment comment = new Comment();
                        comment.id = response.id;
                        comment.content = content;
                        comment.created_at = System.currentTimeMillis() / 1000;
                        comment.user_id = preferences.getUserId();
                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = preferences.getAvatar();
                        userInfo.username = preferences.getUserName();
                        userInfo.id = preferences.getUserId();
                        userInfo.user_id = preferences.getUserId();
                        comment.user_info = userInfo;
                        comment.to_user_info = target.user_info;

                        commentAdapter.insert(0, comment);
                        // A reply also raises the excerpt's comment_num, and the same
                        // action_update_comment_num event carries the new total.
                        excerpt.comment_num++;
                        if (editBar != null) {
                            editBar.dismiss();
                        }
                        ToastUtils.showShortToast(R.string.reply_success);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putInt("arg.num", excerpt.comment_num);
                        ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Tagged with the praise icon's context, unlike the fragment-tagged load and comment requests.
     * On success: example zan_num 9 becomes 10, is_zan becomes 1, the filled icon is shown, and
     * action_update_praise carries bol true and num 10.
     */
    private void praise() {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.PRAISE)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        excerpt.zan_num++;
                        excerpt.is_zan = 1;
                        mPraiseIv.setImageResource(R.drawable.ic_praise_s);
                        mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putBoolean("arg.bol", true);
                        bundle.putInt("arg.num", excerpt.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    // No local state changes on failure, so the icon and count keep their previous
                    // values.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Mirror of praise. Example: zan_num 10 becomes 9, is_zan becomes 0, the outline icon returns,
     * and the event carries bol false and num 9.
     */
    private void cancelPraise() {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.CANCEL_PRAISE)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        excerpt.zan_num--;
                        excerpt.is_zan = 0;
                        mPraiseIv.setImageResource(R.drawable.ic_praise_u);
                        mPraiseNumTv.setText(NumberFormatter.formatCount(excerpt.zan_num));

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putBoolean("arg.bol", false);
                        bundle.putInt("arg.num", excerpt.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    // On failure the praised state stays as it was, so a later tap sends the
                    // cancel request again.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Only the flag and icon change. fav_num, refreshed from the server on page 1, is not
     * adjusted, and the event carries no count, matching what onEvent reads for collect.
     */
    private void collect() {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.COLLECT)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        excerpt.is_fav = 1;
                        mCollectIv.setImageResource(R.drawable.ic_collect_s);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putBoolean("arg.bol", true);
                        ActionEvent event = new ActionEvent("action_update_collect", bundle);
                        EventBus.getDefault().post(event);
                    }

                    // On failure is_fav keeps its old value, so the next tap sends the same
                    // collect request again.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Mirror of collect: clears is_fav, shows the outline icon, and broadcasts
     * action_update_collect with bol false for this excerpt.
     */
    private void cancelCollect() {
        HttpParams params = new HttpParams();
        params.put("id", excerpt.id);
        params.put("item", "excerpt");
        OkGo.post(Urls.CANCEL_COLLECT)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpResponse) result);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        excerpt.is_fav = 0;
                        mCollectIv.setImageResource(R.drawable.ic_collect_u);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 0);
                        bundle.putString("arg.niubiid", excerpt.id);
                        bundle.putBoolean("arg.bol", false);
                        ActionEvent event = new ActionEvent("action_update_collect", bundle);
                        EventBus.getDefault().post(event);
                    }

                    // Failures only go through DialogJsonCallback; the collected state shown in
                    // the bar is kept.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
