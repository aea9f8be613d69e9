/*
 * Shows a RecyclerView list of Comment entries, each with an avatar, author name, time and
 * expandable text. The adapter keeps the comments in one list and mirrors every change with a
 * RecyclerView notify call; the Object methods of ItemListView cast and forward to the typed ones.
 * Each ViewHolder remembers the comment it last bound, and both the avatar and the name open that
 * commenter's user page. A comment addressed to another user is shown with both names in front of
 * its text.
 */
package me.syririx.ui.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Comment;
import me.syririx.ui.activity.UserActivity;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.widget.expandabletextview.TextViewExpandableAnimation;

public class CommentAdapter extends RecyclerView.Adapter implements ItemListView {

  private ArrayList<Comment> comments = new ArrayList<>();

  @Override
  public void insert(@IntRange(from = 0L, to = 2147483647L) int position, Object item) {
    insert(position, (Comment) item);
  }

  @Override
  public void add(@NonNull Object item) {
    add((Comment) item);
  }

  @Override
  public Object get(int position) {
    return getItem(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    final View view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.list_item_comment, parent, false);
    return new ViewHolder(view);
  }

  public void bindItem(ViewHolder holder, int position) {
    holder.bind(comments.get(position));
  }

  @Override
  public int getItemCount() {
    return comments == null ? 0 : comments.size();
  }


  /**
   * Adds at the end only if no equal comment is present; the old size is the new row's index.
   */
  public void add(@NonNull Comment item) {
    int start = comments.size();
    if (!comments.contains(item)) {
      comments.add(item);
      notifyItemRangeInserted(start, 1);
    }
  }

  public void insert(@IntRange(from = 0L, to = 2147483647L) int position, Comment item) {
    comments.add(position, item);
    notifyItemRangeInserted(position, 1);
  }

  /**
   * Unlike add, this does not check for duplicates; items are appended after the current last row.
   */
  @Override
  public void addAll(@NonNull List items) {
    int start = comments.size();
    comments.addAll(items);
    notifyItemRangeInserted(start, items.size());
  }

  @Override
  public void clear() {
    this.comments.clear();
    notifyDataSetChanged();
  }

  @Override
  public void removeAt(int position) {
    if (comments.size() > 0) {
      comments.remove(position);
      notifyItemRemoved(position);
    }
  }

  public Comment getItem(int position) {
    return comments.get(position);
  }

  /**
   * Returns the adapter's own list, so changes made through it are not followed by a notify call
   * and need one from the caller.
   */
  public List<Comment> getData() {
    return comments;
  }


  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_avatar)
    ImageView                   mAvatarIv;
    @BindView(R.id.tv_username)
    TextView                    mUsernameTv;
    @BindView(R.id.tv_time)
    TextView                    mTimeTv;
    @BindView(R.id.tv_expand)
    TextViewExpandableAnimation mExpandTv;

    private Context      context;
    /**
     * The same small avatar placeholder is used while loading and on error; the options are built
     * once per holder and reused across binds.
     */
    private ImageOptions options = new ImageOptions();

    private Comment comment;

    public ViewHolder(View itemView) {
      super(itemView);
      context = itemView.getContext();
      ButterKnife.bind(this, itemView);
      options.setErrorRes(R.drawable.ic_placeholder_avatar_small)
             .setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
    }

    public void bind(final Comment item) {
      this.comment = item;
      // The listener writes the opposite of the reported status into item.isExpand, and resetState
      // is given that flag negated, so a recycled row restores the state this comment last had.
      // The listener is set first and replaced on every bind, so it writes to the item being
      // bound.
      mExpandTv.setOnStateChangeListener(new TextViewExpandableAnimation.OnStateChangeListener() {
        @Override
        public void onStateChange(boolean status) {
          item.isExpand = !status;
        }
      });

      mExpandTv.resetState(!item.isExpand);

      mTimeTv.setText(DateFormatter.formatDateTime(item.created_at));
      // Plain comment: user_info is present and there is no reply target, or the target has no
      // username.
      if (item.user_info != null && (
          item.to_user_info == null || TextUtils.isEmpty(item.to_user_info.username))) {
        // 非回复的评论
        mUsernameTv.setText(item.user_info.username);
        mExpandTv.setText(item.content);
        ImageLoader.loadWithTransform(context, mAvatarIv,
            ImageUrls.getSmallImageUrl(item.user_info.avatar),
            options);
      } else if (item.user_info != null && item.to_user_info != null && !TextUtils.isEmpty(
          item.to_user_info.username)) {
        // 回复的评论
        mUsernameTv.setText(item.user_info.username);
        // For sender A replying to B with text t, the line reads A, then the reply_space string,
        // then B: t.
        mExpandTv.setText(
            item.user_info.username + mExpandTv.getResources().getString(R.string.reply_space)
                + item.to_user_info.username + ": " + item.content);
        ImageLoader.loadWithTransform(context, mAvatarIv,
            ImageUrls.getSmallImageUrl(item.user_info.avatar),
            options);
      } else {

        // With no user_info, the name is cleared and the avatar load gets a null URL.
        mUsernameTv.setText(null);
        mExpandTv.setText(item.content);
        ImageLoader.loadWithTransform(context, mAvatarIv, null, options);
      }
    }

    /**
     * Opens the page for the comment set by the last bind; both ids take the same path.
     */
    @OnClick({ R.id.iv_avatar, R.id.tv_username }) public void onViewClicked(View view) {
      switch (view.getId()) {
        case R.id.iv_avatar:
        case R.id.tv_username:
          UserActivity.start(this.context, this.comment.user_info);
          break;
      }
    }
  }
}
