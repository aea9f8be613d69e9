/*
 * Binds the follower list screen's recycler view and pull-to-refresh frame from the inflated
 * source, after the parent binder has filled its own fields, and clears both again on unbind.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class FollowerListActivity$$ViewBinder<T extends FollowerListActivity> extends BaseActivity$$ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // The parent's fields are bound first, so base-class views already exist when this
        // subclass adds its two.
        super.bind(finder, target, source);
        target.mRecyclerView = (SuperRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mPtrRefresh = (SrfPtrFrameLayout) finder.castView(((View) finder.findRequiredView(source, R.id.ptr_refresh, "field 'mPtrRefresh'")), R.id.ptr_refresh, "field 'mPtrRefresh'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing the references lets the activity's posted runnables and callbacks see null once
        // the views are gone.
        super.unbind(target);
        target.mRecyclerView = null;
        target.mPtrRefresh = null;
    }
}
