/*
 * Displays the cropped photo of an excerpt and hands the excerpt back through ExcerptProvider.
 * newInstance stores the excerpt in the arguments, onViewCreated reads it, and Glide loads its
 * localCropImagePath into the image view, with the same placeholder drawable for loading and for
 * errors. getExcerpt marks the excerpt as type 1 before returning it, and setExcerpt swaps in
 * another excerpt and reloads the image.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ExcerptProvider;
import me.syririx.model.DoExcerpt;

public class RecognitionImageFragment extends BaseFragment implements ExcerptProvider {
    @BindView(R.id.iv_image)
    ImageView mImageView;

    /**
     * Set by loadArguments or setExcerpt; getExcerpt changes and returns this same object, so
     * callers share it.
     */
    private DoExcerpt excerpt;

    public static RecognitionImageFragment newInstance(DoExcerpt excerpt) {
        RecognitionImageFragment fragment = new RecognitionImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg.model", excerpt);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recognition_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before the image load, which reads excerpt.localCropImagePath.
        loadArguments();

        new ImageOptions().build();
        Glide.with(this)
                .load(excerpt.localCropImagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.ic_placeholder_excerpt_image)
                .placeholder(R.drawable.ic_placeholder_excerpt_image)
                .into(mImageView);
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Assumes creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        excerpt = (DoExcerpt) args.getSerializable("arg.model");
    }

    @Override
    public DoExcerpt getExcerpt() {
        // The type is written into the shared excerpt itself, not into a copy.
        excerpt.type = 1;
        return excerpt;
    }

    @Override
    public void setExcerpt(@NonNull DoExcerpt excerpt) {
        // Needs the view to be bound already, since the image loads straight into mImageView.
        this.excerpt = excerpt;

        new ImageOptions().build();
        Glide.with(this)
                .load(this.excerpt.localCropImagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .error(R.drawable.ic_placeholder_excerpt_image)
                .placeholder(R.drawable.ic_placeholder_excerpt_image)
                .into(mImageView);
    }
}
