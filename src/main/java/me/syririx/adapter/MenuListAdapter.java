/*
 * Lists menu titles and shows an indicator beside the row at mSelectedIndex. A tap posts an Intent
 * on the default EventBus rather than changing screens here. The indicator moves only when
 * notifySelectedIndex is called, which assigns the index and redraws all rows.
 */
package me.syririx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.BaseViewHolder;
import me.syririx.utils.Utils;

/**
 * A menu with a selection indicator. A tap builds an Intent with action
 * "me.syririx.action_change_menu" and puts the chosen index in extra "me.syririx.switch.index".
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> {

    private Activity mActivity;
    private List<String> mDatas;
    /**
     * Index of the row that shows the indicator; a value outside 0 to size-1 shows it on no row.
     */
    private int mSelectedIndex;

    public MenuListAdapter(Activity activity, List<String> datas, int selectedIndex) {
        this.mActivity = activity;
        this.mDatas = datas;
        this.mSelectedIndex = selectedIndex;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_menu, parent, false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Assumes datas is not null.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        holder.menuTv.setText(mDatas.get(position));
        // GONE removes the indicator from the layout on every other row, so a recycled holder that
        // showed it is hidden again.
        holder.indicator.setVisibility(position == mSelectedIndex ? View.VISIBLE : View.GONE);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 部分选项需要判断用户是否已登录才能有后续操作
                if((position == 4 || position == 5 || position == 6)
                        && !Utils.checkLogin(mActivity, true)){
                    Utils.showToast(R.string.login_id);
                    return;
                }
                Intent intent = new Intent("me.syririx.action_change_menu");
                // The tapped position is stored before posting, but nothing is redrawn here; for
                // example, tapping row 2 while row 0 is selected leaves row 0's indicator visible
                // until notifySelectedIndex(2) runs.
                mSelectedIndex = position;
                intent.putExtra("me.syririx.switch.index", mSelectedIndex);

                // 发送切换菜单的通知消息
                EventBus.getDefault().post(intent);
            }
        });

    }

    /**
     * 通知适配器更新
     * @param selectedIndex
     */
    public void notifySelectedIndex(int selectedIndex){
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public class MenuViewHolder extends BaseViewHolder {

        @Bind(R.id.item)
        RelativeLayout item;
        @Bind(R.id.tv_menu)
        TextView menuTv;
        @Bind(R.id.indicator)
        View indicator;

        public MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
