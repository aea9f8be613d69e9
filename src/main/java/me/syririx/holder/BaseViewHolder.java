package me.syririx.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the older list rows. relativeObject is what the row belongs to (the list, a fragment or
 * a listener); views passed to addOnClickListener report their clicks to onClick, which hands them
 * on to relativeObject when it is a View.OnClickListener. Subclasses override onClick and call super.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Object relativeObject;

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    public BaseViewHolder(View itemView, Object relativeObject) {
        super(itemView);
        this.relativeObject = relativeObject;
    }

    public Object getRelativeObject() {
        return relativeObject;
    }

    protected void addOnClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (relativeObject instanceof View.OnClickListener) {
            ((View.OnClickListener) relativeObject).onClick(v);
        }
    }
}
