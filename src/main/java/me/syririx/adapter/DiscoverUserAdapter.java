package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.DiscoverUserHolder;
import me.syririx.model.User;

/**
 * The hot-users row of the older discover page: avatar and nickname per user, through
 * DiscoverUserHolder (a tap opens the user's profile). parent is the fragment the rows belong to.
 * (The program's ui.adapter.DiscoverUserAdapter is another list: UserInfo rows with a follow
 * button, fed by the program's own requests.)
 */
public class DiscoverUserAdapter extends RecyclerView.Adapter<DiscoverUserHolder> {
    private final List<User> dataList;
    private final Object parent;

    @SuppressWarnings("unchecked")
    public DiscoverUserAdapter(Object parent, List dataList) {
        this.parent = parent;
        this.dataList = dataList;
    }

    @Override
    public DiscoverUserHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_discover_hot_user, viewGroup, false);
        return new DiscoverUserHolder(v, parent);
    }

    @Override
    public void onBindViewHolder(DiscoverUserHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Adds the users at the end of the row. */
    public void append(User[] items) {
        if (items == null) {
            return;
        }
        int pos = dataList.size();
        for (User item : items) {
            dataList.add(item);
        }
        notifyItemRangeInserted(pos, items.length);
    }

    public void clear() {
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
