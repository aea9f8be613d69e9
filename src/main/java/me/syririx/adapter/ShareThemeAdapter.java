/*
 * Offers a fixed set of five share themes, each a display name paired with the colour string at
 * the same index, and reports the tapped theme's colour string to a single registered listener.
 * The constructor fills both lists together, and the item count comes from the size of names
 * alone. The two lists must therefore stay the same length and in matching order.
 */
package me.syririx.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.holder.BaseViewHolder;

public class ShareThemeAdapter extends RecyclerView.Adapter<ShareThemeAdapter.ThemeHolder> {
    private List<String> names = new ArrayList<>();
    private List<String> colors = new ArrayList<>();
    private OnThemeSelectListener mListener;

    public ShareThemeAdapter() {
        names.add("黄色");
        names.add("粉色");
        names.add("蓝色");
        names.add("绿色");
        names.add("白色");

        colors.add("#ed7861");
        colors.add("#f6dbdb");
        colors.add("#79b3e4");
        colors.add("#90b06e");
        colors.add("#e0e0e0");
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, final int position) {
        // Color.parseColor turns the stored string into an int colour and throws on a malformed
        // string, so any new entry must be a valid colour string.
        holder.iv_bg.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.tv_theme_name.setText(names.get(position));
        // The listener captures the position at bind time. The lists are only filled in the
        // constructor, so that index stays valid. Taps are ignored while no listener is set.
        holder.iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onThemeSelected(colors.get(position));
                }
            }
        });
    }

    public void setOnThemeSelectListener(OnThemeSelectListener lis) {
        mListener = lis;
    }

    public class ThemeHolder extends BaseViewHolder {

        @Bind(R.id.iv_bg)
        ImageView iv_bg;
        @Bind(R.id.tv_theme_name)
        TextView tv_theme_name;

        public ThemeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnThemeSelectListener {
        void onThemeSelected(String color);
    }
}
