package com.app.shanghai.metro.base;

/**
 * A backend call's observer with no screen; see BaseSubscriber for the hooks.
 */
public class BaseSubscriber2<T extends BaseResponse> extends BaseSubscriber<T> {
}
