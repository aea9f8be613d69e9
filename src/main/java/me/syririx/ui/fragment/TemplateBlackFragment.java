/*
 * Renders one excerpt in the black template. The excerpt and a barcode flag are passed through the
 * arguments bundle, read back in onViewCreated, and handed to a TemplateBlackViewController that
 * fills the bound root layout.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.component.viewcontroller.TemplateBlackViewController;
import me.syririx.model.DoExcerpt;
import me.syririx.util.ExcerptMapper;

public class TemplateBlackFragment extends BaseFragment {

    @BindView(R.id.ll_template_root)
    LinearLayout mTemplateRootLayout;

    private DoExcerpt excerpt;
    private boolean visible;

    /**
     * Leaves the barcode hidden.
     */
    public static TemplateBlackFragment newInstance(DoExcerpt excerpt) {
        return newInstance(excerpt, false);
    }

    /**
     * Both values go into the arguments so they come back with the fragment; loadArguments reads
     * the same two keys.
     */
    public static TemplateBlackFragment newInstance(DoExcerpt excerpt, boolean visible) {
        TemplateBlackFragment fragment = new TemplateBlackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg.model", excerpt);
        bundle.putBoolean("arg.bol", visible);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_black, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs after onCreateView has bound mTemplateRootLayout, which setupController needs.
     * loadArguments must come first so excerpt and visible are set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        setupController();
    }

    private void loadArguments() {
        excerpt = (DoExcerpt) getArguments().getSerializable("arg.model");
        // A missing flag reads as false, which matches the one-argument newInstance.
        visible = getArguments().getBoolean("arg.bol", false);
    }

    private void setupController() {
        // The controller lives only inside this method. ExcerptMapper converts the excerpt into
        // the model the controller takes, and GONE hides the barcode without reserving its space.
        TemplateBlackViewController controller = new TemplateBlackViewController(getActivity());
        controller.setView(mTemplateRootLayout);
        controller.setData(ExcerptMapper.toExcerpt(excerpt));
        controller.setBarcodeVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
