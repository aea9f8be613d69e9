package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.model.Message;
import me.syririx.utils.Utils;
import me.syririx.widget.CircleImageView;

public class MessageViewHolder extends BaseViewHolder {

    private Context mContext;
    private Message mMessage;

    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.msg_view)
    RelativeLayout msgView;
    @Bind(R.id.notice_point)
    ImageView noticePoint;

    public MessageViewHolder(View view, Object relativeObject) {
        super(view, relativeObject);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
        addOnClickListener(msgView);
    }

    /**
     * A null message returns early. user_info must be non-null. Name and text are left as they
     * were when their values are empty.
     */
    public void bind(Message message) {
        if (message == null) {
            return;
        }
        this.mMessage = message;
        if (!TextUtils.isEmpty(message.user_info.avatar)) {
            Glide.with(mContext).load(message.user_info.avatar).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
        if (!TextUtils.isEmpty(message.user_info.username)) {
            name.setText(message.user_info.username);
        }
        if (!TextUtils.isEmpty(message.message)) {
            text.setText(message.message);
        }
        if (message.dateline != 0) {
            // dateline is in seconds
            date.setText(Utils.getDatetimeStr(message.dateline * 1000L));
        }
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
        if (message.isnew == 0) {
            noticePoint.setVisibility(View.INVISIBLE);
        } else {
            noticePoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.msg_view:
                // Relies on bind having run; mMessage is null before that.
                Utils.showToast(mMessage.message);
                break;
            default:
                break;
        }
    }
}
