/*
 * Renders one excerpt as a card with the author's avatar and name, the excerpt text or a
 * screenshot image, an optional note, and a catalog line with the book title. render stores the
 * excerpt so that a later tap on the image can open ImageViewerActivity for that screenshot. The
 * note decides where the catalog and title go: with no note they fill the top block, and with a
 * note they fill the bottom block below it. setBarcodeVisibility shows or hides the barcode row
 * separately from render.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.syririx.R;
import me.syririx.component.image2.ImageOptions;
import me.syririx.component.image2.ImageLoader;
import me.syririx.model.Excerpt;
import me.syririx.model.UserInfo;
import me.syririx.ui.activity.ImageViewerActivity;
import me.syririx.util.ImageSlimUtils;
import me.syririx.util.ImageUrls;

import cn.iwgang.simplifyspan.SimplifySpanBuild;

public class TemplateBlackViewController extends BaseViewController<Excerpt> {
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.tv_username)
    TextView mUsernameTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.iv_content)
    ImageView mContentIv;
    @BindView(R.id.tv_note)
    TextView mNoteTv;

    @BindView(R.id.tv_book_name_top)
    TextView mBookNameTopTv;
    @BindView(R.id.tv_catalog_top)
    TextView mCatalogTopTv;
    @BindView(R.id.ll_catalog_top)
    LinearLayout mCatalogTopLl;
    @BindView(R.id.tv_book_name_bottom)
    TextView mBookNameBottomTv;
    @BindView(R.id.tv_catalog_bottom)
    TextView mCatalogBottomTv;
    @BindView(R.id.ll_catalog_bottom)
    LinearLayout mCatalogBottomLl;
    @BindView(R.id.ll_barcode)
    LinearLayout mBarcodeLl;

    /**
     * Set by render and read by showImageViewer; it is null until the first render, and a tap
     * before then does nothing.
     */
    private Excerpt excerpt;

    public TemplateBlackViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void render(Excerpt data) {
        excerpt = data;

        UserInfo userInfo = data.user_info;
        // When user_info is null, the avatar and name views keep whatever they already showed.
        if (userInfo != null) {
            mUsernameTv.setText(userInfo.username);

            ImageOptions options = new ImageOptions()
                    .setErrorRes(R.drawable.ic_placeholder_avatar_big)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);

            ImageLoader.loadWithTransform(getContext(), mAvatarIv,
                    ImageUrls.getLargeImageUrl(userInfo.avatar), options);
        }

        // With type 0 only the text view is shown. Any other type hides the text and loads the
        // slimmed screenshot URL, using the same drawable while loading and on error.
        if (data.type == 0) {
            mContentTv.setText(data.content);
            mContentTv.setVisibility(View.VISIBLE);
            mContentIv.setVisibility(View.GONE);
        } else {
            mContentTv.setVisibility(View.GONE);
            mContentIv.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(ImageSlimUtils.toSlimImageUrl(data.screenshot))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder_excerpt_image)
                    .error(R.drawable.ic_placeholder_excerpt_image)
                    .dontAnimate()
                    .into(mContentIv);
        }

        // An empty or null note hides the note and the bottom block and fills the top block, and
        // the else branch mirrors this.
        if (TextUtils.isEmpty(data.note)) {
            mNoteTv.setVisibility(View.GONE);
            mCatalogTopLl.setVisibility(View.VISIBLE);
            mCatalogBottomLl.setVisibility(View.GONE);

            // A page_num of "0" counts as missing. For example, "Ch 3" with "42" gives "Ch 3
            // P.42", an empty title with "12" gives "P.12", a title alone keeps a trailing space,
            // and an empty title with "0" hides the line.
            if (TextUtils.isEmpty(data.menu_title) && (TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num))) {
                mCatalogTopTv.setVisibility(View.GONE);
            } else {
                mCatalogTopTv.setVisibility(View.VISIBLE);
                mCatalogTopTv.setText(
                        ((TextUtils.isEmpty(data.menu_title)) ? "" : data.menu_title + " ")
                        + ((TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num)) ? "" : "P." + data.page_num));
            }

            // A null book_info still produces the bracket frame, just with nothing inside it.
            mBookNameTopTv.setText("-「" + ((data.book_info == null) ? "" : data.book_info.title) + "」-");
        } else {
            // The note text is shown after the ic_say_note icon and two spaces.
            cn.iwgang.simplifyspan.unit.SpecialImageUnit iconSpan =
                    new cn.iwgang.simplifyspan.unit.SpecialImageUnit(getContext(), BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_say_note),
                            ConvertUtils.dp2px(12), ConvertUtils.dp2px(7), 2);

            SimplifySpanBuild stb = new SimplifySpanBuild();
            stb.append(iconSpan);
            stb.append("  ");
            stb.append(data.note);

            mNoteTv.setText(stb.build());
            mNoteTv.setVisibility(View.VISIBLE);

            mNoteTv.setText(stb.build());

            mCatalogTopLl.setVisibility(View.GONE);
            mCatalogBottomLl.setVisibility(View.VISIBLE);

            // Applies the same catalog rule as the top block, but writes into the bottom views.
            if (TextUtils.isEmpty(data.menu_title) && (TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num))) {
                mCatalogBottomTv.setVisibility(View.GONE);
            } else {
                mCatalogBottomTv.setVisibility(View.VISIBLE);
                mCatalogBottomTv.setText(
                        ((TextUtils.isEmpty(data.menu_title)) ? "" : data.menu_title + " ")
                        + ((TextUtils.isEmpty(data.page_num) || "0".equals(data.page_num)) ? "" : "P." + data.page_num));
            }

            mBookNameBottomTv.setText("-「" + ((data.book_info == null) ? "" : data.book_info.title) + "」-");
        }
    }

    @Override
    public void recycle() {
    }

    @OnClick(R.id.iv_content)
    void showImageViewer() {
        // The viewer opens only for a stored excerpt with a non-empty screenshot. It receives the
        // slimmed URL and the raw screenshot URL with a fixed query suffix appended.
        if (excerpt != null && !TextUtils.isEmpty(excerpt.screenshot)) {
            ImageViewerActivity.start(getContext(), ImageSlimUtils.toSlimImageUrl(excerpt.screenshot),
                    excerpt.screenshot + "?imageView2/2/w/480/q/85/webp");
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * barcode row only.
     */
    public void setBarcodeVisibility(int visible) {
        mBarcodeLl.setVisibility(visible);
    }
}
