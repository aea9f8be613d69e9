/*
 * Shows templates as icons in a RecyclerView with a single selection. Selection is stored on each
 * Template's indicatorSelected flag. selectTemplate sets the flag on one index and clears the
 * rest, getSelectedIndex reads it back, and bind picks the selected or unselected icon from it.
 */
package me.syririx.ui.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;
import me.syririx.model.Template;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> implements ItemListView {

    private ArrayList<Template> templates = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Template template = getTemplate(position);
        holder.bind(template);
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    /**
     * Skips a template the list already contains, as judged by equals. Otherwise it appends at the
     * old size.
     */
    public void addTemplate(@NonNull Template Template) {
        int start = templates.size();
        if (!templates.contains(Template)) {
            this.templates.add(Template);
            notifyItemRangeInserted(start, 1);
        }
    }

    /**
     * There is no duplicate check here; position may range from 0 to the current size.
     */
    public void insertTemplate(@IntRange(from = 0) int position, Template Template) {
        templates.add(position, Template);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Appended items keep their own indicatorSelected flags, so several may be flagged until
     * selectTemplate runs.
     */
    @Override
    public void addAll(@NonNull List items) {
        int start = templates.size();
        templates.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void clear() {
        templates.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        if (templates.size() > 0) {
            templates.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Template getTemplate(int position) {
        return templates.get(position);
    }

    /**
     * Each flag is set to whether its index equals position. An out-of-range position such as -1
     * therefore clears all flags. The full refresh then redraws every icon.
     */
    public void selectTemplate(int position) {
        for (int i = 0; i < templates.size(); i++) {
            templates.get(i).indicatorSelected = position == i;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged index. It returns 0 when none is flagged, so an empty list or a
     * cleared selection also reads as index 0. For example, flags false, true, true give 1.
     */
    public int getSelectedIndex() {
        int selectedIndex = 0;
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).indicatorSelected) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    @Override
    public void insert(@IntRange(from = 0) int index, Object item) {
        insertTemplate(index, (Template) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addTemplate((Template) item);
    }

    @Override
    public Object get(int index) {
        return getTemplate(index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private Template template;

        @BindView(R.id.iv_template_icon)
        ImageView mTemplateIconIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both icons are resource ids held on the model and go straight to setImageResource.
         */
        public void bind(Template template) {
            this.template = template;
            mTemplateIconIv.setImageResource(template.indicatorSelected ? template.selectedIcon : template.unselectedIcon);
        }
    }
}
