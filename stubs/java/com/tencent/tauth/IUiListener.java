/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no Maven registry serves:
 * the outcome of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
