/*
 * Supplies a new presenter; PresenterLoader calls createPresenter from onForceLoad when it has
 * none cached.
 */
package com.project.zhwlrp.framework;

public interface PresenterFactory<T extends BasePresenter> {

    T createPresenter();
}
