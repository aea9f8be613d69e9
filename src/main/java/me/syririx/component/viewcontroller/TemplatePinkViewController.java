/*
 * Renders one Excerpt into a layout with two alternative user blocks, one centred and one on the
 * left, alongside the content, note, catalog and book rows. setView binds the annotated fields
 * through bindViews, and each setData calls render. render first picks text or screenshot by type.
 * The note then decides the layout: with no note the centred user block is shown, and with a note
 * the note row and the left user block are shown. The avatar and name are loaded only into the
 * block that is visible.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.ui.activity.ImageViewerActivity;
import me.syririx.util.ImageSlimUtils;
import me.syririx.util.ImageUrls;

public class TemplatePinkViewController extends BaseViewController<Excerpt> {

    /**
     * These fields are package-private so the binding class in this package can assign them. They
     * are null until bindViews runs, so setView must be called before setData.
     */
    @BindView(R.id.tv_content) TextView mContentTv;
    @BindView(R.id.iv_content) ImageView mContentIv;

    @BindView(R.id.tv_book_name) TextView mBookNameTv;
    @BindView(R.id.tv_catalog) TextView mCatalogTv;

    /**
     * Centred avatar and name, used only when the excerpt has no note.
     */
    @BindView(R.id.iv_avatar_center) ImageView mAvatarCenterIv;
    @BindView(R.id.tv_username_center) TextView mUsernameCenterTv;

    @BindView(R.id.ll_user_center) LinearLayout mUserCenterLl;
    /**
     * Left-aligned avatar and name, shown with their container only when a note is present.
     */
    @BindView(R.id.iv_avatar_left) ImageView mAvatarLeftIv;
    @BindView(R.id.tv_username_left) TextView mUsernameLeftTv;
    @BindView(R.id.ll_user_left) LinearLayout mUserLeftLl;

    @BindView(R.id.tv_note) TextView mNoteTv;
    @BindView(R.id.ll_note) LinearLayout mNoteLl;

    @BindView(R.id.ll_barcode) LinearLayout mBarcodeLl;

    /**
     * Last rendered excerpt, read by showImageViewer; it is null before the first render.
     */
    private Excerpt excerpt;

    public TemplatePinkViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void render(Excerpt data) {
        this.excerpt = data;

        // Type 0 shows the text content, any other type shows the screenshot
        if (data.type == 0) {
            mContentTv.setText(data.content);
            mContentTv.setVisibility(View.VISIBLE);
            mContentIv.setVisibility(View.GONE);
        } else {
            mContentTv.setVisibility(View.GONE);
            mContentIv.setVisibility(View.VISIBLE);

            // The slimmed screenshot URL is loaded as a bitmap and cached on disk in all forms,
            // and one placeholder covers both loading and failure.
            com.bumptech.glide.Glide.with(getContext()).load(ImageSlimUtils.toSlimImageUrl(data.screenshot)).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placeholder_excerpt_image)
                    .error(R.drawable.ic_placeholder_excerpt_image).dontAnimate().into(mContentIv);
        }

        final UserInfo userInfo = data.user_info;

        // TextUtils.isEmpty treats null and "" alike. Both branches set all four containers, so
        // after any render exactly one of the two user blocks is visible.
        if (TextUtils.isEmpty(data.note)) {
            mNoteTv.setVisibility(View.GONE);
            mNoteLl.setVisibility(View.GONE);
            mUserLeftLl.setVisibility(View.GONE);
            mUserCenterLl.setVisibility(View.VISIBLE);

            // When user_info is null, the centred name and avatar are not written this time.
            if (userInfo != null) {
                mUsernameCenterTv.setText(userInfo.username);

                ImageOptions options = new ImageOptions()
                        .setErrorRes(R.drawable.ic_placeholder_avatar_big)
                        .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);

                String avatar = ImageUrls.getLargeImageUrl(userInfo.avatar);
                ImageLoader.loadWithTransform(getContext(), mAvatarCenterIv, avatar, options);
            }
        } else {
            // Both the note text view and its container are switched on, so a note row is never
            // half shown.
            mNoteTv.setVisibility(View.VISIBLE);
            mNoteLl.setVisibility(View.VISIBLE);
            mNoteTv.setText(data.note);
            mUserLeftLl.setVisibility(View.VISIBLE);
            mUserCenterLl.setVisibility(View.GONE);

            // The avatar goes to the left image view here, so the centred one, now hidden, is not
            // reloaded.
            if (userInfo != null) {
                mUsernameLeftTv.setText(userInfo.username);

                ImageOptions options = new ImageOptions()
                        .setErrorRes(R.drawable.ic_placeholder_avatar_big)
                        .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);

                String avatar = ImageUrls.getLargeImageUrl(userInfo.avatar);
                ImageLoader.loadWithTransform(getContext(), mAvatarLeftIv, avatar, options);
            }
        }

        // The row is hidden only when the menu title is empty and the page is absent or "0"; a
        // page of "0" counts as no page.
        if (TextUtils.isEmpty(data.menu_title) && (TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num))) {
            mCatalogTv.setVisibility(View.GONE);
        } else {
            mCatalogTv.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            // For example, "Ch 3" with page "12" gives "Ch 3 P.12", with page "0" gives "Ch 3 "
            // with a trailing space, and no title with page "12" gives "P.12".
            sb.append(TextUtils.isEmpty(data.menu_title) ? "" : data.menu_title + " ");
            sb.append(TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num) ? "" : ("P." + data.page_num));
            mCatalogTv.setText(sb.toString());
        }

        // A null book_info still shows the brackets as "-「」-".
        mBookNameTv.setText("-「" + (null == data.book_info ? "" : data.book_info.title) + "」-");
    }

    @Override
    public void recycle() {

    }

    @OnClick(R.id.iv_content)
    void showImageViewer() {
        // Taps before any render, or on an excerpt without a screenshot, do nothing.
        if (excerpt == null || TextUtils.isEmpty(excerpt.screenshot)) {
            return;
        }

        // The viewer is given two URLs for the same screenshot: the slimmed one, and the raw URL
        // with a fixed query string appended.
        ImageViewerActivity.start(getContext(),
                ImageSlimUtils.toSlimImageUrl(excerpt.screenshot),
                excerpt.screenshot + "?imageView2/2/w/480/q/85/webp"
        );
    }

    /**
     * Takes a View visibility constant; render never changes the barcode row, so the value lasts
     * across later setData calls.
     */
    public void setBarcodeVisibility(int visibility){
        mBarcodeLl.setVisibility(visibility);
    }
}
