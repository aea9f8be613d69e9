/*
 * Renders one Excerpt into a card layout. setView in the base class calls bindViews, which fills
 * the annotated fields, and each setData then calls render, which writes the excerpt into those
 * fields. render shows either the text content or a screenshot loaded by Glide, and hides the note
 * and catalog rows when they are empty. The last rendered excerpt is kept so that a tap on the
 * screenshot can open the image viewer.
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

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.ui.activity.ImageViewerActivity;
import me.syririx.util.ImageSlimUtils;
import me.syririx.util.ImageUrls;

public class TemplateDefaultViewController extends BaseViewController<Excerpt> {

    /**
     * These fields are package-private because the binding class in this package assigns them
     * directly. They stay null until bindViews runs, so setView must be called before setData.
     */
    @BindView(R.id.iv_avatar) ImageView mAvatarIv;
    @BindView(R.id.tv_username) TextView mUsernameTv;
    @BindView(R.id.tv_content) TextView mContentTv;
    @BindView(R.id.iv_content) ImageView mContentIv;
    @BindView(R.id.tv_note) TextView mNoteTv;

    @BindView(R.id.tv_book_name) TextView mBookNameTv;
    @BindView(R.id.tv_catalog) TextView mCatalogTv;

    @BindView(R.id.ll_barcode) LinearLayout mBarcodeLl;

    /**
     * Last excerpt passed to render, which showImageViewer reads; it is null before the first
     * render.
     */
    private Excerpt excerpt;

    public TemplateDefaultViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View view) {
        // ButterKnife.bind finds the binding class for this type and runs its constructor, which
        // fills the fields above and hooks up the screenshot click.
        ButterKnife.bind(this, view);
    }

    @Override
    public void render(Excerpt data) {
        this.excerpt = data;

        // When user_info is null, the username and avatar views are not written this time.
        final UserInfo userInfo = data.user_info;
        if (userInfo != null) {
            mUsernameTv.setText(userInfo.username);

            ImageOptions options = new ImageOptions()
                    .setErrorRes(R.drawable.ic_placeholder_avatar_big)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);

            String avatar = ImageUrls.getLargeImageUrl(userInfo.avatar);
            ImageLoader.loadWithTransform(getContext(), mAvatarIv, avatar, options);
        }

        // Type 0 shows the text content, any other type shows the screenshot
        if (data.type == 0) {
            mContentTv.setText(data.content);
            mContentTv.setVisibility(View.VISIBLE);
            mContentIv.setVisibility(View.GONE);
        } else {
            mContentTv.setVisibility(View.GONE);
            mContentIv.setVisibility(View.VISIBLE);

            // The slimmed screenshot URL is decoded as a bitmap and cached on disk in all forms,
            // and one placeholder covers both loading and failure.
            com.bumptech.glide.Glide.with(getContext()).load(ImageSlimUtils.toSlimImageUrl(data.screenshot)).asBitmap()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_placeholder_excerpt_image)
                    .error(R.drawable.ic_placeholder_excerpt_image).dontAnimate().into(mContentIv);
        }

        if (TextUtils.isEmpty(data.note)) {
            mNoteTv.setVisibility(View.GONE);
        } else {
            mNoteTv.setVisibility(View.VISIBLE);
            mNoteTv.setText(data.note);
        }

        // The row is hidden only when there is no menu title and the page is absent or "0"; a page
        // of "0" counts as no page.
        if (TextUtils.isEmpty(data.menu_title) && (TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num))) {
            mCatalogTv.setVisibility(View.GONE);
        } else {
            mCatalogTv.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            // For example, "Ch 3" with page "12" gives "Ch 3 P.12", with page "0" gives "Ch 3 "
            // with a trailing space, and an empty title with page "12" gives "P.12".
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

        ImageViewerActivity.start(getContext(),
                ImageSlimUtils.toSlimImageUrl(excerpt.screenshot),
                excerpt.screenshot + "?imageView2/2/w/480/q/85/webp"
        );
    }

    /**
     * Takes a View visibility constant; render never touches the barcode row, so the value lasts
     * across later setData calls.
     */
    public void setBarcodeVisibility(int visibility){
        mBarcodeLl.setVisibility(visibility);
    }
}
