/*
 * Shows one of the user's own excerpts (a Digest) in a list row: the quoted content, a note with a
 * red prefix label, a publish-state label and a source line built from date, page and part. The
 * constructor binds the views and registers the edit icon with the base class click handling. It
 * registers the root's long click only when a listener is given. bind stores the Digest, and the
 * edit tap and long click later hand out whatever was last bound, which is null before any bind.
 */
package me.syririx.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.implement.DigestLongClickListener;
import me.syririx.model.Digest;
import me.syririx.utils.Utils;

/**
 * 我的摘录
 */
public class MyMarkViewHolder extends BaseViewHolder implements View.OnLongClickListener {

    private Context mContext;
    private Digest mDigest;
    @Bind(R.id.digest_root)
    RelativeLayout digestRoot;
    @Bind(R.id.mark_digest)
    TextView markDigest;
    @Bind(R.id.mark_note)
    TextView markNote;
    @Bind(R.id.mark_from)
    TextView markFrom;
    @Bind(R.id.mark_edit)
    ImageView markEdit;
    @Bind(R.id.publish_state)
    TextView publishState;
    private DigestLongClickListener listener;

    String date;
    String partName;
    String pageNumberFrom;

    /**
     * Red label built once per holder in the constructor and reused as the prefix of every note
     * line.
     */
    SpannableString myNote;


    public MyMarkViewHolder(View itemView, Object tag, DigestLongClickListener listener) {
        super(itemView, tag);
        this.mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        addOnClickListener(markEdit);
        this.listener = listener;
        if (listener != null) {
            digestRoot.setOnLongClickListener(this);
        }
        myNote = new SpannableString(mContext.getString(R.string.note_of_mine));
        // The colour span covers the whole label, inclusive at both ends.
        myNote.setSpan(new ForegroundColorSpan(Color.parseColor("#d70c17")),
                0,
                myNote.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * A null digest returns early without touching any view, so a recycled row keeps showing the
     * previous item's text.
     */
    public void bind(Digest digest) {
        if (digest == null) {
            return;
        }
        mDigest = digest;

        // Any non-empty state shows the label, and checkState picks its text. An empty or null
        // state hides it with GONE.
        if (!TextUtils.isEmpty(digest.publish_state)) {
            publishState.setVisibility(View.VISIBLE);
            publishState.setText(checkState(digest.publish_state));
        } else {
            publishState.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(digest.content)) {
            markDigest.setText(digest.content);
        } else {
            markDigest.setText("");
        }
        // With no note, the row still shows the red label on its own.
        if (!TextUtils.isEmpty(digest.note)) {
            markNote.setText(TextUtils.concat(myNote, digest.note));
        } else {
            markNote.setText(myNote);
        }
        setMarkFrom(digest);

    }

    /**
     * Only the exact, case-sensitive string "publish" counts as published. Every other non-empty
     * value shows the not-published text.
     */
    private String checkState(String state) {
        if (state.equals("publish")) {
            return mContext.getString(R.string.has_published);
        } else {
            return mContext.getString(R.string.not_publish);
        }
    }

    /**
     * The base handling runs first. Only the edit icon then posts an event, carrying the last
     * bound Digest.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mark_edit:
                EventObject event = new EventObject();
                event.setEventAction("me.syririx.action_edit_my_digest");
                event.setDigest(mDigest);
                EventBus.getDefault().post(event);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onDigestLongClick(v, mDigest);
        }
        // Returns true even without a listener, so the long press is always consumed.
        return true;
    }


    /**
     * Writes "<formatted date> " plus page text plus "\n<part text>", with the part line at 70%
     * size. For example, a digest with created_at set, page 12 and menu_info gives all three
     * pieces. date, partName and pageNumberFrom are holder fields that each call overwrites.
     */
    private void setMarkFrom(Digest digest) {
        if (!TextUtils.isEmpty(digest.created_at)) {
            date = String.format("%s ", Utils.tranformDate(digest.created_at));
        } else {
            date = "";
        }

        if (digest.menu_info != null) {
            // The newline goes in front of the format string itself, so the part name always
            // starts on its own line. menu_info.title fills the resource's format placeholder.
            partName = String.format("\n" + mContext.getString(R.string.name_of_part), digest.menu_info.title);
        } else {
            partName = "\n" + mContext.getString(R.string.no_part);
        }
        // A page number of 0 is treated as unknown and left out.
        if (digest.page_num != 0) {
            pageNumberFrom = String.format(mContext.getString(R.string.page_of_book), String.valueOf(digest.page_num));
        } else {
            pageNumberFrom = "";
        }
        SpannableString part = new SpannableString(partName);
        // The span covers the whole part string, including its leading newline.
        part.setSpan(
                new RelativeSizeSpan(0.7f),
                0,
                part.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        markFrom.setText(TextUtils.concat(date, pageNumberFrom, part));
    }
}
