/*
 * Shows one user's avatar and nickname in a list row and opens that user's profile screen when
 * either view is tapped. The constructor binds the views first, then hands them to the base
 * class's click wiring. bind stores the user that onClick later serializes, so a row must be bound
 * before a tap can carry that user's data.
 */
package me.syririx.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.activities.UserInfoActivity;
import me.syririx.model.User;
import me.syririx.widget.CircleImageView;

public class DiscoverUserHolder extends BaseViewHolder{

    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_nick)
    TextView userNick;

    private User mUser;
    private Context mContext;
    public DiscoverUserHolder(View itemView, Object relativeObject) {
        super(itemView,relativeObject);
        mContext=itemView.getContext();
        // Must come before the addOnClickListener calls, because the view fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this,itemView);
        addOnClickListener(userAvatar);
        addOnClickListener(userNick);
    }

    public void bind(User user){
        // A null user changes nothing, and an empty nickname keeps whatever text the view already
        // showed; an empty avatar falls back to the default drawable.
        if (user!=null){
            mUser=user;
            if (!TextUtils.isEmpty(user.nickname))
                userNick.setText(user.nickname);
            if (!TextUtils.isEmpty(user.avatar))
                Glide.with(mContext).load(user.avatar).into(userAvatar);
            else
                userAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both ids open UserInfoActivity, passing mUser as JSON (which it reads) under the
        // "me.syririx.user.param" extra.
        switch (v.getId()){
            case R.id.user_avatar:
            case R.id.user_nick:
                Intent intent=new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("me.syririx.user.param",me.syririx.utils.Global.getGson().toJson(mUser));
                mContext.startActivity(intent);
                break;
        }
    }
}
