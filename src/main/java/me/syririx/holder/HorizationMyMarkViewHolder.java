/*
 * Shows one saved excerpt in a list row: the excerpt text, either its note or a write-note button,
 * a publish-state label, and a source line built from date, page and part. bind() stores the
 * Digest that onClick later reads, so it must run before any click. Tapping the write-note button
 * posts an EventBus event carrying that digest. Tapping the state label sends an edit request that
 * flips the publish state, and on success posts a modify event carrying the digest the server
 * returns.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.model.Digest;
import me.syririx.model.DigestResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

public class HorizationMyMarkViewHolder extends BaseViewHolder {

    private Context mContext;
    /**
     * Set only by bind() with a non-null digest; onClick reads it for both actions.
     */
    private Digest mDigest;

    @Bind(R.id.mark_state)
    TextView markState;
    @Bind(R.id.mark_digest)
    TextView markDigest;
    @Bind(R.id.mark_from)
    TextView markFrom;
    @Bind(R.id.mark_note)
    TextView markNote;
    @Bind(R.id.btn_write_note)
    Button btnWriteNote;

    /**
     * These three strings are rebuilt on every setMarkFrom call and joined into the source line.
     */
    String date;
    String pageNumberFrom;
    String partName;


    public HorizationMyMarkViewHolder(View view, Object relativeObject) {
        super(view, relativeObject);
        mContext = view.getContext();
        // Views must be bound before the listeners below are attached, because the fields are null
        // until then.
        ButterKnife.bind(this, view);

        btnWriteNote.setOnClickListener(this);
        markState.setOnClickListener(this);
    }

    public void bind(Digest digest) {
        // A null digest leaves the row and mDigest as the previous bind set them.
        if (digest == null) {
            return;
        }
        this.mDigest = digest;
        if (!TextUtils.isEmpty(digest.content)) {
            markDigest.setText(digest.content);
        } else {
            markDigest.setText("");
        }
        // The note is trimmed first, so a note of only spaces shows the write-note button instead.
        if (!TextUtils.isEmpty(digest.note.trim())) {
            btnWriteNote.setVisibility(View.GONE);
            markNote.setVisibility(View.VISIBLE);
            markNote.setText(digest.note);
        } else {
            btnWriteNote.setVisibility(View.VISIBLE);
            markNote.setVisibility(View.GONE);
        }
        // Only "publish" and "save" show the label; any other state hides it, so it cannot be
        // tapped to toggle.
        if (digest.publish_state.equals("publish")) {
            markState.setVisibility(View.VISIBLE);
            markState.setText(mContext.getString(R.string.has_published));
        } else if (digest.publish_state.equals("save")) {
            markState.setVisibility(View.VISIBLE);
            markState.setText(mContext.getString(R.string.not_publish));
        } else {
            markState.setVisibility(View.GONE);
        }

        setMarkFrom(digest);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        EventObject eventObject = new EventObject();
        switch (v.getId()) {
            case R.id.btn_write_note:
                eventObject.setEventAction("me.syririx.action_write_note");
                eventObject.setDigest(mDigest);
                EventBus.getDefault().post(eventObject);
                break;
            case R.id.mark_state:
                // The task shows the commit_pls_wait string while requestServer runs and hands the
                // parsed DigestResponse to onSuccess.
                new RequestServerTask<DigestResponse>(DigestResponse.class, mContext, mContext.getResources().getString(R.string.commit_pls_wait)) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("token", Global.currentUser.token);
                        params.put("excerptId", mDigest.id);
                        params.put("content", mDigest.content);
                        // TextUtils.isEmpty is true for null as well as "", so either case sends
                        // an empty note.
                        if (!TextUtils.isEmpty(mDigest.note)) {
                            params.put("note", mDigest.note);
                        } else {
                            params.put("note", "");
                        }
                        // toggle between published and saved
                        String action = mDigest.publish_state.equals("publish") ? "save" : "publish";
                        // With the label hidden for other states, a tap sends "save" for a
                        // published excerpt and "publish" for a saved one.
                        params.put("publishState", action);
                        String url = "https://api.test.example/excerpt/edit";
                        return HttpUtil.post(url, params);
                    }

                    @Override
                    protected void onSuccess(DigestResponse digestResp) {
                        // Nothing is posted when success is false; this row is not updated here,
                        // only through whoever handles the modify event.
                        if (digestResp.success) {
                            EventObject eventObject = new EventObject();
                            eventObject.setEventAction("me.syririx.action_modify_my_digest");
                            eventObject.setDigest(digestResp.data);
                            EventBus.getDefault().post(eventObject);
                        }
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    /**
     * Builds "date page" followed by the part name on a new line. For example, a set created_at,
     * page_num 12 and a null menu_info give the converted date plus a space, the page_of_book text
     * for "12", then a newline and the no_part text.
     */
    private void setMarkFrom(Digest digest) {
        if (!TextUtils.isEmpty(digest.created_at)) {
            date = Utils.tranformDate(digest.created_at) + " ";
        } else {
            date = "";
        }

        if (digest.menu_info != null) {
            partName = "\n" + String.format(mContext.getResources().getString(R.string.name_of_part), digest.menu_info.title);
        } else {
            partName = "\n" + mContext.getString(R.string.no_part);
        }
        // A page number of 0 counts as no page, and that segment is left out.
        if (digest.page_num != 0) {
            pageNumberFrom = String.format(mContext.getResources().getString(R.string.page_of_book), String.valueOf(digest.page_num));
        } else {
            pageNumberFrom = "";
        }
        SpannableString partBuilder = new SpannableString(partName);
        RelativeSizeSpan span = new RelativeSizeSpan(0.7f);
        // The span covers the whole part string, including its leading newline, so the entire part
        // line is drawn at 70% size.
        partBuilder.setSpan(span, 0, partBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // TextUtils.concat keeps the span from partBuilder in the joined text.
        markFrom.setText(TextUtils.concat(date, pageNumberFrom, partBuilder));
    }
}
