/*
 * RecyclerView adapter for the share grid that keeps its own list of SharePlatform entries. Each
 * mutator changes the list and then sends the matching notify call, so the RecyclerView updates
 * only the affected rows. The ViewHolder gets its icon and name views through Butter Knife.
 */
package me.syririx.widget.bottomsheet.share;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.ViewHolder> implements ItemListView<SharePlatform> {

    private ArrayList<SharePlatform> platforms = new ArrayList<>();

    @Override
    public SharePlatformAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SharePlatformAdapter.ViewHolder holder, int position) {
        bindPlatform(holder, position);
    }

    @Override
    public int getItemCount() {
        return platforms == null ? 0 : platforms.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_share_bottom_sheet, parent, false));
    }

    public void bindPlatform(ViewHolder holder, int position) {
        holder.mIconIv.setImageDrawable(platforms.get(position).getIcon());
        holder.mNameTv.setText(platforms.get(position).getName());
    }

    @Override
    public void add(@NonNull SharePlatform platform) {
        // Captured before adding, so it is the index where the new row lands; for example, with 3
        // items the new one goes to position 3. contains relies on SharePlatform's inherited
        // equals, which is identity, so only the same object is skipped.
        int startPosition = platforms.size();
        if (!platforms.contains(platform)) {
            platforms.add(platform);
            notifyItemRangeInserted(startPosition, 1);
        }
    }

    @Override
    public void insert(@IntRange(from = 0L, to = 0x7fffffff) int insertPosition, SharePlatform platform) {
        // The position must be in 0..size; ArrayList throws for anything else before any notify is
        // sent.
        platforms.add(insertPosition, platform);
        notifyItemRangeInserted(insertPosition, 1);
    }

    @Override
    public void addAll(@NonNull List<SharePlatform> platforms) {
        // Example: 2 existing rows plus a list of 6 notifies positions 2..7; an empty list
        // notifies a range of 0.
        int startPosition = this.platforms.size();
        this.platforms.addAll(platforms);
        notifyItemRangeInserted(startPosition, platforms.size());
    }

    @Override
    public void clear() {
        platforms.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int postion) {
        // Guards only the empty list; on a non-empty list, an index outside 0..size-1 still throws
        // from ArrayList.remove.
        if (platforms.size() > 0) {
            platforms.remove(postion);
            notifyItemRemoved(postion);
        }
    }

    @Override
    public SharePlatform get(int position) {
        return getPlatform(position);
    }

    public SharePlatform getPlatform(int position) {
        return platforms.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon) ImageView mIconIv;
        @BindView(R.id.tv_name) TextView mNameTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
