/*
 * Marker interface with no members; BasePresenter implements it.
 */
package com.project.zhwlrp.framework;

public interface IPresenter {
}
