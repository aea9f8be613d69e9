/*
 * Banner that builds one page view for each Banner item. Each page shows the item's title and its
 * image, with a placeholder image while loading or on error. A click on the title, the image or
 * its frame opens BannerActivity for that item. mDatas and mContext come from the base banner
 * class, which calls onCreateItemView with a position into mDatas.
 */
package me.syririx.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Banner;
import me.syririx.ui.activity.BannerActivity;

/**
 * 单张图片banner
 */
public class DiscoverBanner extends BaseIndicatorBanner<Banner, DiscoverBanner> {
    @BindView(R.id.iv_single_image)
    ImageView mImageIv;
    @BindView(R.id.fl_single_image)
    FrameLayout mSingleImageFl;
    @BindView(R.id.tv_title)
    TextView mTitleTv;

    public DiscoverBanner(Context context) {
        super(context);
    }

    public DiscoverBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        View v = View.inflate(mContext, R.layout.list_item_discover_banner, null);
        ButterKnife.bind(this, v);
        Banner banner = mDatas.get(position);
        mTitleTv.setText(mDatas.get(position).title);
        ImageOptions imageOptions = new ImageOptions()
                .setErrorRes(R.drawable.ic_placeholder_banner)
                .setPlaceholderRes(R.drawable.ic_placeholder_banner);
        ImageLoader.load(mImageIv.getContext(), mImageIv, mDatas.get(position).img_url, imageOptions);

        // One listener instance holds this page's Banner, so a click opens the item it was built
        // for even after the fields have moved on to another page.
        BannerClickListener clickListener = new BannerClickListener(mTitleTv.getContext(), banner);
        mTitleTv.setOnClickListener(clickListener);
        mImageIv.setOnClickListener(clickListener);
        mSingleImageFl.setOnClickListener(clickListener);
        return v;
    }

    static class BannerClickListener implements OnClickListener {
        private Context context;
        private Banner banner;

        public BannerClickListener(Context context, Banner banner) {
            this.context = context;
            this.banner = banner;
        }

        @Override
        public void onClick(View view) {
            // Passes the fixed number 1020 with the banner to the activity's start helper.
            BannerActivity.start(this.context, this.banner, 1020);
        }
    }
}
