/*
 * Displays a user card with an avatar, a name, a labelled biography and two coloured counters for
 * points and published digests, and opens that user's profile screen when the card layout is
 * tapped. The constructor binds the views, wires the layout for clicks and builds the label
 * strings once from resources. bind combines those labels with the user's values each time and
 * stores the user for onClick.
 */
package me.syririx.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.activities.UserInfoActivity;
import me.syririx.model.User;
import me.syririx.widget.CircleImageView;

public class MoreUserHolder extends BaseViewHolder {

    @Bind(R.id.user_avatar)
    public CircleImageView userAvatar;
    @Bind(R.id.user_name)
    public TextView userName;
    @Bind(R.id.user_layout)
    public RelativeLayout userLayout;
    @Bind(R.id.user_desc)
    public TextView userDesc;
    @Bind(R.id.user_points)
    public TextView userPoints;
    @Bind(R.id.user_digests)
    public TextView userDigests;
    private User mUser;

    /**
     * Label strings built once per holder and reused on every bind; only descStr carries a colour,
     * grey.
     */
    private final SpannableString descStr;
    private final SpannableString countPoints;
    private final SpannableString publishDigest;
    private final SpannableString points;
    private final SpannableString item;

    private Context mContext;

    public MoreUserHolder(View itemView, Object relativeObject) {
        super(itemView, relativeObject);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Needs the bound field, so it follows ButterKnife.bind.
        addOnClickListener(userLayout);

        descStr = new SpannableString(mContext.getString(R.string.biography));
        descStr.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, descStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countPoints = new SpannableString(mContext.getString(R.string.count_points));
        publishDigest = new SpannableString(mContext.getString(R.string.publish_digest));
        points = new SpannableString(mContext.getString(R.string.points));
        item = new SpannableString(mContext.getString(R.string.item));
    }

    public void bind(User user) {
        // A null user leaves the card and mUser unchanged.
        if (user == null)
            return;

        mUser = user;

        if (!TextUtils.isEmpty(user.avatar))
            Glide.with(mContext).load(user.avatar).into(userAvatar);
        else
            userAvatar.setImageResource(R.drawable.default_avatar);

        // An empty nickname leaves the previous text in place, unlike the description, which
        // always gets at least the label.
        if (!TextUtils.isEmpty(user.nickname))
            userName.setText(user.nickname);
        if (!TextUtils.isEmpty(user.description)) {
            userDesc.setText(TextUtils.concat(descStr, user.description), TextView.BufferType.SPANNABLE);
        } else {
            userDesc.setText(descStr, TextView.BufferType.SPANNABLE);
        }

        // The number is coloured red and placed between the two labels; with credits_amount 120,
        // the text reads count_points, a red 120, then points.
        SpannableString pointsNum = new SpannableString(String.valueOf(user.credits_amount));
        pointsNum.setSpan(new ForegroundColorSpan(Color.parseColor("#d70c17")), 0, pointsNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        userPoints.setText(TextUtils.concat(countPoints, pointsNum, points));

        SpannableString digestNum = new SpannableString(String.valueOf(user.excerpt_total));
        // Same layout for the excerpt count, here with an inclusive-inclusive span flag.
        digestNum.setSpan(new ForegroundColorSpan(Color.parseColor("#d70c17")), 0, digestNum.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userDigests.setText(TextUtils.concat(publishDigest, digestNum, item));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only user_layout is registered for clicks. It passes mUser as JSON (which it reads) under
            // the "me.syririx.user.param" extra.
            case R.id.user_layout:
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("me.syririx.user.param", me.syririx.utils.Global.getGson().toJson(mUser));
                mContext.startActivity(intent);
                break;
        }
    }
}
