/*
 * Renders one saved excerpt (a Digest) in a list row: its text, the author's avatar, a composed
 * source line, the note, and a star for favouriting. The constructor binds views and registers the
 * holder as the star's listener. bind fills the row and keeps the digest in mDigest, which liked
 * and unLiked then use to post the favourite change. Those callbacks change favorite_info only on
 * success and otherwise reset the star from it, so favorite_info keeps the last server-confirmed
 * state.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.model.Digest;
import me.syririx.model.FavouriteRetResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.likebutton.LikeButton;
import me.syririx.widget.likebutton.OnLikeListener;

public class MarkViewHolder extends BaseViewHolder implements OnLikeListener {

    @Bind(R.id.mark_from)
    TextView markFrom;
    @Bind(R.id.mark_avatar)
    CircleImageView markAvatar;
    @Bind(R.id.mark_digest)
    TextView markDigest;
    @Bind(R.id.mark_note)
    TextView markNote;
    @Bind(R.id.star_button)
    LikeButton starButton;

    /**
     * Set by bind and read by the star callbacks; it stays null until the first non-null bind.
     */
    private Digest mDigest;
    private Context mContext;
    /**
     * Pieces of the source line, rebuilt by setMarkFrom on every bind.
     */
    String creatorName;
    String date;
    String partName;
    String digestFrom;
    String pageNumberFrom;

    public MarkViewHolder(View itemView, Object relativeObject) {
        super(itemView, relativeObject);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Placed after ButterKnife.bind, since starButton is null before it.
        starButton.setOnLikeListener(this);
    }

    public void bind(Digest digest) {
        if (digest == null)
            return;
        mDigest = digest;
        if (!TextUtils.isEmpty(digest.content)) {
            markDigest.setText(digest.content);
            markDigest.setVisibility(View.VISIBLE);
        } else
            markDigest.setVisibility(View.GONE);
        // Without user_info, the avatar and the star keep whatever state the views had before this
        // bind.
        if (digest.user_info != null) {
            if (!TextUtils.isEmpty(digest.user_info.avatar))
                Glide.with(mContext).load(digest.user_info.avatar).into(markAvatar);
            else
                markAvatar.setImageResource(R.drawable.default_avatar);
            // Users can only star digests written by someone else
            if (Global.getCurrentUid() != digest.user_info.uid && digest.favorite_info != null) {
                starButton.setVisibility(View.VISIBLE);
                starButton.setLiked(digest.favorite_info.my_favorite);
            } else {
                starButton.setVisibility(View.GONE);
            }
        }
        setMarkFrom(digest);
        // Cleared explicitly so the view never keeps a note from an earlier bind.
        if (!TextUtils.isEmpty(digest.note))
            markNote.setText(digest.note);
        else
            markNote.setText("");
    }

    /**
     * Builds the source line in the order creator, date, book, page, part, with the part on its
     * own line at 0.7 times the text size. For example, with no menu_info, no book_info and
     * page_num 0, the text is the nickname, the date padded by a space on each side, then a
     * newline and the shrunk no_part string.
     */
    private void setMarkFrom(Digest digest) {
        if (digest.user_info != null) {
            creatorName = digest.user_info.nickname;
        } else {
            creatorName = "";
        }
        if (!TextUtils.isEmpty(digest.created_at)) {
            date = " " + Utils.tranformDate(digest.created_at) + " ";
        } else {
            date = " ";
        }
        if (digest.menu_info != null) {
            partName = "\n" + String.format(mContext.getString(R.string.name_of_part), digest.menu_info.title);
        } else {
            partName = "\n" + mContext.getString(R.string.no_part);
        }
        if (digest.book_info != null) {
            digestFrom = "\n" + String.format(mContext.getString(R.string.mark_from), digest.book_info.title);
        } else {
            digestFrom = "";
        }

        // Zero means no page is known, so the page text is left out entirely.
        if (digest.page_num != 0) {
            pageNumberFrom = String.format(mContext.getString(R.string.page_of_book), String.valueOf(digest.page_num));
        } else {
            pageNumberFrom = "";
        }

        SpannableString span = new SpannableString(partName);
        // The span also covers the leading newline, so the whole part line is shrunk.
        span.setSpan(new RelativeSizeSpan(0.7f), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        markFrom.setText(TextUtils.concat(creatorName, date, digestFrom, pageNumberFrom, span));
    }

    /**
     * Posts the excerpt id and the current user's token to the favourite endpoint, so mDigest and
     * Global.currentUser must be set. The star is only shown when favorite_info exists, which
     * onFailure and onSuccess both read.
     */
    @Override
    public void liked(LikeButton likeButton) {
        new RequestServerTask<FavouriteRetResponse>(FavouriteRetResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", mDigest.id);
                params.put("token", Global.currentUser.token);
                return HttpUtil.post("https://api.test.example/excerpt/favorite", params);
            }

            @Override
            protected boolean onFailure(FavouriteRetResponse response) {
                // my_favorite has not been changed yet, so this puts the star back to its state
                // before the tap.
                starButton.setLiked(mDigest.favorite_info.my_favorite);
                return super.onFailure(response);
            }

            @Override
            protected void onSuccess(FavouriteRetResponse response) {
                mDigest.favorite_info.my_favorite = true;
            }
        }.start();
    }

    /**
     * Mirror of liked against the deleteFavorite endpoint: success clears my_favorite, and failure
     * resets the star the same way.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        new RequestServerTask<FavouriteRetResponse>(FavouriteRetResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("excerptId", mDigest.id);
                params.put("token", Global.currentUser.token);
                return HttpUtil.post("https://api.test.example/excerpt/deleteFavorite", params);
            }

            @Override
            protected boolean onFailure(FavouriteRetResponse response) {
                starButton.setLiked(mDigest.favorite_info.my_favorite);
                return super.onFailure(response);
            }

            @Override
            protected void onSuccess(FavouriteRetResponse response) {
                mDigest.favorite_info.my_favorite = false;
            }
        }.start();
    }
}
