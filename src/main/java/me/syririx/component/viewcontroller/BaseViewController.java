package me.syririx.component.viewcontroller;

import android.content.Context;
import android.view.View;

/**
 * Base ViewController implementation.
 *
 * @param <T> The type of data.
 */
public abstract class BaseViewController<T> {

    /**
     * Held for the controller's whole lifetime; subclasses use it to load images and start
     * activities.
     */
    private Context context;
    private View view;

    private T data;

    public BaseViewController(Context context) {
        this.context = context;
    }

    /**
     * Set the view to be processed.
     *
     * @param view The view to be processed.
     */
    public void setView(View view) {
        // Binding happens here, so subclass view fields exist only after setView; call it before
        // setData.
        this.view = view;
        bindViews(this.view);
    }

    /**
     * Set the data to be visualized.
     *
     * @param data The data to be visualized.
     */
    public void setData(T data) {
        // render runs at once on every call, even with the same data again. The shown subclasses
        // read fields of data straight away, so null must not be passed.
        this.data = data;
        render(this.data);
    }

    /**
     * Get the context passed to the constructor.
     *
     * @return The context of current ViewController.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get the view that will be visualized by current ViewController.
     *
     * @return The view that will be visualized by current ViewController.
     */
    public View getView() {
        return view;
    }

    /**
     * Get the data that will be visualized by current ViewController.
     *
     * @return The data that will be visualized by current ViewController.
     */
    public T getData() {
        return data;
    }

    /**
     * Bind views into ViewController for future operation.
     *
     * @param view The view to be processed.
     */
    public abstract void bindViews(View view);

    /**
     * Render the view with data.
     *
     * @param data The data that we want to visualize.
     */
    public abstract void render(T data);

    /**
     * Recycle the ViewController.
     */
    public abstract void recycle();

}
