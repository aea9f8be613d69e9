/*
 * Fetches the first page of the user's published digests, three at most, and appends one row per
 * non-null digest to a container, hiding the empty view once a row is added. The user passed to
 * newInstance travels in the arguments bundle as its id and as a Serializable, and onCreate reads
 * both back. The request starts from initUI, after the views exist. The watch-all link serialises
 * the user to JSON for UserDigestActivity.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.UserDigestActivity;
import me.syririx.model.User;
import me.syririx.model.UserRecentDigest;
import me.syririx.model.UserRecentDigestListResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;

/**
 * The digests (marks) section of UserInfoActivity: the user's three latest published digests
 * (recent/getUserPublishedExcerpt) and a "watch all" link to UserDigestActivity. The companion of
 * UserInfoCommentFragment.
 */
public class UserInfoMarkFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_USER_ID = "me.syririx.argument.userid";
    private static final String ARG_USER = "me.syririx.argument.user";

    private TextView watchAll;
    private LinearLayout markContainer;
    private View emptyView;

    private LayoutInflater inflater;
    private long userId;
    private User user;

    public static UserInfoMarkFragment newInstance(User user) {
        UserInfoMarkFragment fragment = new UserInfoMarkFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, user.uid);
        args.putSerializable(ARG_USER, user);
        // Also set directly so the field is filled before onCreate runs; onCreate then reads it
        // again from the bundle.
        fragment.user = user;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong(ARG_USER_ID);
            user = (User) getArguments().getSerializable(ARG_USER);
        }
        // Kept for initMarkLayout, which inflates rows when the asynchronous answer arrives,
        // outside onCreateView.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_mark, container, false);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        watchAll = (TextView) view.findViewById(R.id.watch_all);
        markContainer = (LinearLayout) view.findViewById(R.id.mark_container);
        emptyView = view.findViewById(R.id.empty_view);
        // Visible from the start; only initMarkLayout hides it, and only after adding at least one
        // row.
        emptyView.setVisibility(View.VISIBLE);
        watchAll.setOnClickListener(this);
        initData();
    }

    private void initData() {
        new RequestServerTask<UserRecentDigestListResponse>(UserRecentDigestListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userId);
                map.put("page", 1);
                // Page 1 with pageSize 3 fetches just the three latest digests for this preview;
                // the full list is left to the watch-all screen.
                map.put("pageSize", 3);
                return HttpUtil.post("http://api.test.example/recent/getUserPublishedExcerpt", map);
            }

            @Override
            protected void onSuccess(UserRecentDigestListResponse response) {
                // The answer arrives asynchronously; an absent or empty data array adds nothing
                // and leaves the empty view showing.
                if (response.data != null && response.data.length > 0 && markContainer != null) {
                    initMarkLayout(response.data);
                }
            }
        }.start();
    }

    private void initMarkLayout(UserRecentDigest[] digests) {
        boolean any = false;
        for (UserRecentDigest digest : digests) {
            if (digest == null) {
                continue;
            }
            // attachToRoot is false so the row takes markContainer's layout params without being
            // attached yet; addView below attaches it.
            View row = inflater.inflate(R.layout.list_item_user_digest, markContainer, false);
            ((TextView) row.findViewById(R.id.digest_content))
                    .setText(digest.content == null ? "" : digest.content);
            String title = digest.book_info == null ? null : digest.book_info.title;
            ((TextView) row.findViewById(R.id.book_title)).setText(TextUtils.isEmpty(title) ? ""
                    : getString(R.string.old_w3_digest_from, title));
            ((TextView) row.findViewById(R.id.digest_date))
                    .setText(digest.created_at == null ? "" : digest.created_at);
            markContainer.addView(row);
            // any records whether a row was really added, since a non-empty array can hold only
            // nulls; for example, [null, d1] adds one row and hides the empty view.
            any = true;
        }
        if (any) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // user is null when the arguments held none, and then the click does nothing.
        if (v.getId() == R.id.watch_all && user != null) {
            Intent intent = new Intent(getActivity(), UserDigestActivity.class);
            intent.putExtra("me.syririx.user.param", Global.getGson().toJson(user));
            startActivity(intent);
        }
    }
}
