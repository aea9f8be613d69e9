/*
 * Backs a RecyclerView list of Catalog entries with an in-memory list, exposing it through typed
 * methods and through the untyped ItemListView contract, whose Object overloads cast and forward
 * to the typed ones. Each change to the list is followed by the matching RecyclerView notify call,
 * so only the affected rows redraw. Rows are inflated from list_item_catalog and show each
 * catalog's title.
 */
package me.syririx.ui.adapter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;
import me.syririx.model.Catalog;

public class CatalogAdapter extends RecyclerView.Adapter implements ItemListView {

  private ArrayList<Catalog> catalogs = new ArrayList<>();

  /**
   * Casts without checking, so passing anything but a Catalog throws ClassCastException.
   */
  @Override public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
    insert(position, (Catalog) item);
  }

  @Override public void add(@NonNull Object item) {
    add((Catalog) item);
  }

  @Override public Object get(int position) {
    return getCatalog(position);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_catalog, parent, false);
    return new ViewHolder(view);
  }

  public void bindItem(ViewHolder holder, int position) {
    holder.bind(catalogs.get(position));
  }

  @Override public int getItemCount() {
    return catalogs == null ? 0 : catalogs.size();
  }

  /**
   * Skips items that equal one already in the list, so adding the same catalog twice notifies
   * once; start is the old size, which is also the new item's index.
   */
  public void add(@NonNull Catalog item) {
    int start = catalogs.size();
    if (!catalogs.contains(item)) {
      catalogs.add(item);
      notifyItemRangeInserted(start, 1);
    }
  }

  /**
   * Unlike add, there is no duplicate check; position must be between 0 and the current size, or
   * ArrayList throws before any notify is sent.
   */
  public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Catalog item) {
    catalogs.add(position, item);
    notifyItemRangeInserted(position, 1);
  }

  @Override public void addAll(@NonNull List items) {
    int start = catalogs.size();
    catalogs.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  @Override public void clear() {
    this.catalogs.clear();
    notifyDataSetChanged();
  }

  @Override public void removeAt(int position) {
    if (catalogs.size() > 0) {
      catalogs.remove(position);
      notifyItemRemoved(position);
    }
  }

  public Catalog getCatalog(int position) {
    return catalogs.get(position);
  }

  /**
   * Holds one row; tvCatalog is filled by ButterKnife.bind in the constructor, so bind can only be
   * used on a fully constructed holder.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_catalog) TextView tvCatalog;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(Catalog item) {
      tvCatalog.setText(item.title);
    }
  }
}
