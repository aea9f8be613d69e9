/*
 * Gives the same footer behaviour for lists that scroll sideways by inflating a horizontal layout
 * that holds a loading spinner, an end image and a message. Each state method shows one of those
 * views and hides the other two. getFooterView returns this layout so the list can attach it
 * directly.
 */
package me.syririx.widget.loadmorerecyclerview;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.syririx.R;

public class HorizontalDefaultLoadMoreView extends RelativeLayout implements LoadMoreFooter {
    
    private ImageView endImageView;
    private ContentLoadingProgressBar loadingProgressBar;
    private TextView messageView;
    
    public HorizontalDefaultLoadMoreView(Context context) {
        super(context);
        initView(context);
    }
    
    public HorizontalDefaultLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public HorizontalDefaultLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        // The horizontal layout uses the same child ids as the vertical footer's layout, so the
        // lookups below are unchanged.
        inflate(context, R.layout.loading_view_final_footer_default_horizontal, this);
        loadingProgressBar = (ContentLoadingProgressBar) findViewById(R.id.pb_loading);
        endImageView = (ImageView) findViewById(R.id.iv_end);
        messageView = (TextView) findViewById(R.id.tv_msg);
    }
    
    @Override
    public void showLoading() {
        loadingProgressBar.setVisibility(VISIBLE);
        endImageView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        
    }
    
    @Override
    public void showEnd() {
        loadingProgressBar.setVisibility(GONE);
        endImageView.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        
    }
    
    @Override
    public void showLoadingState() {
        // This is identical to showLoading; both leave only the progress bar visible.
        loadingProgressBar.setVisibility(VISIBLE);
        endImageView.setVisibility(GONE);
        messageView.setVisibility(GONE);
    }
    
    @Override
    public void showMessage() {
        messageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        endImageView.setVisibility(GONE);
    }
    
    @Override
    public View getFooterView() {
        return this;
    }
}
