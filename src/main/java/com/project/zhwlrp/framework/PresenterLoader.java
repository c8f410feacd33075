/*
 * Loader that creates a presenter once through its factory, initializes it, and hands the same
 * instance back on later starts instead of making a new one. onReset calls exitPresenter on that
 * presenter.
 */
package com.project.zhwlrp.framework;

import android.content.Context;

import androidx.loader.content.Loader;

public class PresenterLoader<T extends BasePresenter> extends Loader<T> {

    public T mBasePresenter = null;

    private PresenterFactory<T> factory = null;

    private Context context;

    public PresenterLoader(Context context, PresenterFactory<T> factory) {
        super(context);
        // Stored separately so that initPresenter gets this context, which may be an Activity,
        // rather than the loader's own getContext().
        this.context = context;
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (mBasePresenter != null) {
            this.deliverResult(mBasePresenter);
        } else {
            this.forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        // With a null factory or a null presenter nothing is delivered, and the next
        // onStartLoading tries to load again.
        if (this.factory != null) {
            mBasePresenter = this.factory.createPresenter();
            if(mBasePresenter != null){
                mBasePresenter.initPresenter(context,true);
                this.deliverResult(mBasePresenter);
            }
        }
    }

    @Override
    protected void onReset() {

        if(null != mBasePresenter){
            mBasePresenter.exitPresenter();
        }
    }
}
