/*
 * Shows the image of one excerpt passed in through the fragment arguments, and lets the user
 * retake it through the camera screen. newInstance puts the excerpt in the arguments,
 * onViewCreated reads it back and loads its image with Glide, and setExcerpt swaps in another
 * excerpt and reloads the image. getExcerpt hands the current excerpt back to callers of the
 * ExcerptProvider contract.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.DoExcerpt;
import me.syririx.ui.activity.CameraActivity;
import me.syririx.util.ToastUtils;

public class EditExcerptImageFragment extends BaseFragment implements ExcerptProvider {

    /**
     * Null until onViewCreated or setExcerpt runs; getExcerpt dereferences it and retakePhoto
     * passes it on, so both rely on one of those having run first.
     */
    private DoExcerpt excerpt;

    @BindView(R.id.iv_image)
    ImageView mImageView;

    public static EditExcerptImageFragment newInstance(DoExcerpt excerpt) {
        EditExcerptImageFragment fragment = new EditExcerptImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg.model", excerpt);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_excerpt_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before the Glide call, which reads excerpt.image.
        initExcerpt();

        new ImageOptions().getScaleMode();
        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still pending; dontAnimate stops a fade when the bitmap arrives.
        Glide.with(this)
                .load(excerpt.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.ic_placeholder_excerpt_image)
                .placeholder(R.drawable.ic_placeholder_excerpt_image)
                .into(mImageView);
    }

    private void initExcerpt() {
        excerpt = (DoExcerpt) getArguments().getSerializable("arg.model");
    }

    @Override
    public DoExcerpt getExcerpt() {
        // Every excerpt returned here is marked with type 1, overwriting whatever type it carried.
        excerpt.type = 1;
        return excerpt;
    }

    @Override
    public void setExcerpt(@NonNull DoExcerpt excerpt) {
        this.excerpt = excerpt;
        new ImageOptions().getScaleMode();
        Glide.with(this)
                .load(this.excerpt.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.ic_placeholder_excerpt_image)
                .placeholder(R.drawable.ic_placeholder_excerpt_image)
                .into(mImageView);
    }

    @OnClick(R.id.iv_retake_photo)
    void retakePhoto() {
        // Without a connection only a toast is shown and the camera screen is not opened.
        if (NetworkUtils.isConnected()) {
            CameraActivity.startWithExcerptAndOrigin(getActivity(), excerpt, 1005);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
        }
    }
}
