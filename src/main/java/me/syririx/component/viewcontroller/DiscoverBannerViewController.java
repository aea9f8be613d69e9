/*
 * Shows a list of banners in one of three ways depending on its size: nothing, a static image with
 * a title for one banner, or the auto-scrolling DiscoverBanner for several. bindViews must run
 * before render, since render uses the views ButterKnife binds there. Each render resets the
 * visibility and auto scroll of all three views, so the same controller can be rendered again with
 * a list of a different size.
 */
package me.syririx.component.viewcontroller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Banner;
import me.syririx.ui.activity.BannerActivity;
import me.syririx.util.ListUtils;
import me.syririx.widget.banner.DiscoverBanner;

public class DiscoverBannerViewController extends BaseViewController<List<Banner>> {
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.iv_single_image)
    ImageView mImageView;
    @BindView(R.id.discover_banner)
    DiscoverBanner mDiscoverBanner;

    public DiscoverBannerViewController(Context context) {
        super(context);
    }

    @Override
    public void bindViews(View containerView) {
        ButterKnife.bind(this, containerView);
    }

    @Override
    public void render(List<Banner> banners) {
        // An empty list, as ListUtils judges it, hides all three views and turns auto scroll off,
        // so a previous multi-banner render stops scrolling.
        if (ListUtils.isListEmpty(banners)) {
            mDiscoverBanner.setAutoScrollEnable(false);
            mDiscoverBanner.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.GONE);
            return;
        }
        // A single banner is shown as a static image with its title instead of the scrolling banner
        boolean single = banners.size() == 1;
        // Example: with three banners single is false, so auto scroll is on and only the scrolling
        // banner shows. With one banner the banner view is hidden and the image and title show
        // instead.
        mDiscoverBanner.setAutoScrollEnable(!single);
        mDiscoverBanner.setVisibility(single ? View.GONE : View.VISIBLE);
        mImageView.setVisibility(single ? View.VISIBLE : View.GONE);
        mTitleTv.setVisibility(single ? View.VISIBLE : View.GONE);

        if (single) {
            Banner banner = banners.get(0);
            mTitleTv.setText(banner.title);
            ImageOptions imageOptions = new ImageOptions()
                    .setErrorRes(R.drawable.ic_placeholder_banner)
                    .setPlaceholderRes(R.drawable.ic_placeholder_banner);
            ImageLoader.load(mImageView.getContext(), mImageView, banner.img_url, imageOptions);
            // One listener is shared by the title and the image, so tapping either opens the same
            // banner.
            BannerClickListener listener = new BannerClickListener(mTitleTv.getContext(), banner);
            mTitleTv.setOnClickListener(listener);
            mImageView.setOnClickListener(listener);
        } else {
            // Several banners are handed to the scrolling view, and scrolling is started in the
            // same call chain.
            mDiscoverBanner.setSource(banners)
                    .startScroll();
        }
    }

    @Override public void recycle() {
    }

    /**
     * Holds the context and banner captured when it was created. A later render call installs
     * a new listener rather than updating this one.
     */
    static class BannerClickListener implements View.OnClickListener {
        private Context context;
        private Banner banner;

        public BannerClickListener(Context context, Banner banner) {
            this.context = context;
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            BannerActivity.start(context, banner, 1020);
        }
    }
}
