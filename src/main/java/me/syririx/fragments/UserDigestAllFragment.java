/*
 * Plugs the published-digest endpoint and response type into UserAllListFragment's paged list and
 * renders each UserRecentDigest with its own nested DigestHolder. createHolder inflates one row
 * per holder, and bind hands the item to DigestHolder.bind, which fills three text views.
 */
package me.syririx.fragments;

import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.model.UserRecentDigest;
import me.syririx.model.UserRecentDigestListResponse;

/**
 * All of one user's published digests (recent/getUserPublishedExcerpt, paged), under
 * UserDigestActivity's header.
 */
public class UserDigestAllFragment extends UserAllListFragment<UserRecentDigestListResponse, UserRecentDigest,
        UserDigestAllFragment.DigestHolder> {

    public static UserDigestAllFragment newInstance(long userId) {
        return withUserId(new UserDigestAllFragment(), userId);
    }

    @Override
    protected Class<UserRecentDigestListResponse> responseType() {
        return UserRecentDigestListResponse.class;
    }

    @Override
    protected String url() {
        return "http://api.test.example/recent/getUserPublishedExcerpt";
    }

    @Override
    protected UserRecentDigest[] items(UserRecentDigestListResponse response) {
        return response.data;
    }

    @Override
    protected int emptyText() {
        return R.string.old_w3_no_digest;
    }

    @Override
    protected DigestHolder createHolder(ViewGroup parent) {
        return new DigestHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_digest, parent, false));
    }

    @Override
    protected void bind(DigestHolder holder, UserRecentDigest item) {
        holder.bind(item);
    }

    /** One digest: its text, the book it is from and when it was made. */
    static class DigestHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView bookTitle;
        final TextView date;

        /**
         * The views are looked up once here and reused each time the holder is bound to another
         * digest.
         */
        DigestHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.digest_content);
            bookTitle = (TextView) itemView.findViewById(R.id.book_title);
            date = (TextView) itemView.findViewById(R.id.digest_date);
        }

        void bind(UserRecentDigest digest) {
            // Every field is written on each bind, with "" for missing values, so a recycled row
            // never keeps text from the digest it showed before.
            content.setText(digest.content == null ? "" : digest.content);
            String title = digest.book_info == null ? null : digest.book_info.title;
            // An empty or missing book title clears the line rather than showing the "from"
            // template with nothing in it; otherwise the title is formatted into
            // old_w3_digest_from.
            bookTitle.setText(TextUtils.isEmpty(title) ? ""
                    : itemView.getContext().getString(R.string.old_w3_digest_from, title));
            date.setText(digest.created_at == null ? "" : digest.created_at);
        }
    }
}
