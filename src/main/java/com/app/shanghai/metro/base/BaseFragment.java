/*
 * Base for the app's fragments. It inflates and binds the layout, then onViewCreated runs a fixed
 * series of hooks: injection, presenter creation, argument reading, view setup and content
 * loading. It also registers with the default EventBus when the concrete class declares a
 * @Subscribe method, and onDestroyView undoes all of this in reverse. Show, hide, resume and pause
 * are folded into one visibility flag, whose changes reach subclasses through a chain of
 * overridable hooks. Loading, messages and errors that a presenter asks for through BaseView go to
 * the host activity or to a Toast.
 */
package com.app.shanghai.metro.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.shanghai.metro.injection.Supplier;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen part hosted by a BaseActivity. Its view is inflated from getLayoutId() and bound; then
 * it is injected, gets its presenter, reads its arguments, sets up its views and its content, in
 * that order. The fragments name these hooks in several ways: each other name is a default that
 * hands on to the main one, so overriding either works.
 */
public abstract class BaseFragment extends RxFragment implements BaseView {
    /**
     * Both names hold the same host activity, set in onAttach; they are null before attach, so the
     * BaseView methods that use mActivity need the fragment attached.
     */
    protected BaseActivity mActivity;
    protected BaseActivity activity;
    /**
     * Both names hold the Context passed to onAttach.
     */
    protected Context mContext;
    protected Context context;
    /**
     * Kept equal to visible by visibility(); false until the first resume while not hidden.
     */
    protected boolean isFragmentVisible;
    protected boolean visible;
    /**
     * Whatever createPresenter returned, which may be null; onDestroyView checks for that before
     * detaching.
     */
    protected BasePresenter presenterBase;
    /**
     * Set in onCreateView and released in onDestroyView, which relies on onCreateView having run.
     */
    private Unbinder unbinder;

    /**
     * Returns 0 unless this or getContentLayout is overridden; onCreateView inflates whatever
     * comes back, so one of them must give a real layout id.
     */
    public int getLayoutId() {
        return getContentLayout();
    }

    public int getContentLayout() {
        return 0;
    }

    public void initInjector() {
        injectDependencies();
    }

    public void injectDependencies() {
        inject();
    }

    public void inject() {
    }

    public BasePresenter createPresenter() {
        return setPresenter();
    }

    public BasePresenter setPresenter() {
        return initPresenter();
    }

    public BasePresenter initPresenter() {
        return null;
    }

    public void initData(Bundle arguments) {
        initBundle(arguments);
    }

    public void initBundle(Bundle arguments) {
        initArguments(arguments);
    }

    public void initArguments(Bundle arguments) {
    }

    public void initView(View view) {
        initViews(view);
    }

    public void initViews(View view) {
    }

    public void setupContent() {
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means every host must be a BaseActivity; any other host throws
        // ClassCastException here.
        this.mActivity = (BaseActivity) getActivity();
        this.activity = mActivity;
        this.mContext = context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens here, before onViewCreated, so the bound fields are set by the time
        // initView runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection comes first so that the fields it fills are set when createPresenter and the
        // later hooks read them, and content loads last, after the views are set up.
        initInjector();
        presenterBase = createPresenter();
        initData(getArguments());
        initView(view);
        setupContent();
        // Only the concrete class's own declared methods are checked, so registration depends on a
        // @Subscribe method written in that class.
        if (subscribes(getClass())) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The isRegistered check lets fragments that never registered pass through without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenterBase != null) {
            presenterBase.detachView();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    /** The component of the host: the one it supplies if of that type, else the app's AppComponent2. */
    @SuppressWarnings("unchecked")
    public <C> C getComponent(Class<C> componentType) {
        // get() is tested against componentType before the cast, so a host that supplies some
        // other object falls through to getDataServiceComponent(); that fallback cast throws if it
        // returns a non-null object of another type.
        if (getActivity() instanceof Supplier && componentType.isInstance(((Supplier<?>) getActivity()).get())) {
            return componentType.cast(((Supplier<C>) getActivity()).get());
        }
        return componentType.cast(mActivity.getDataServiceComponent());
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public void showLoading() {
        // Delegates to the host activity, so it needs the fragment attached.
        mActivity.showLoading();
    }

    @Override
    public void hideLoading() {
        mActivity.hideLoading();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        showMsg(msg);
    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }

    // the content's loading hooks, after setupContent, each handing on to the next name
    public void loadData() {
        // Default chain is loadData, loadTicketStyle, initData(), loadPayList, onLazyLoad;
        // overriding any link cuts off the ones after it unless the override calls super.
        loadTicketStyle();
    }

    public void loadTicketStyle() {
        initData();
    }

    public void initData() {
        loadPayList();
    }

    public void loadPayList() {
        onLazyLoad();
    }

    public void onLazyLoad() {
    }

    /**
     * Shown or hidden: on resume and pause (e.g. back from a pay app) and on show and hide; a hide
     * then calls onInvisible.
     */
    public void onVisibilityChanged(boolean visible) {
        onVisibleChanged(visible);
    }

    public void onVisibleChanged(boolean visible) {
        onFragmentVisible(visible);
    }

    public void onFragmentVisible(boolean visible) {
    }

    public void onInvisible() {
    }

    public CharSequence fromHtml(String html) {
        // Uses the one-argument Html.fromHtml, which is deprecated from API 24 but still works.
        return android.text.Html.fromHtml(html);
    }

    private void visibility(boolean shown) {
        // Repeated states are ignored, so onPause after onHiddenChanged(true) fires no second hide
        // and no second onInvisible.
        if (shown == isFragmentVisible) return;
        isFragmentVisible = shown;
        this.visible = shown;
        onVisibilityChanged(shown);
        if (!shown) onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays invisible until onHiddenChanged(false) arrives.
        if (!isHidden()) visibility(true);
    }

    @Override
    public void onPause() {
        // Pause always reports the fragment hidden; if it was already hidden, the early return in
        // visibility() drops the repeat.
        visibility(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a resumed fragment reports show and hide here; while paused, onResume picks up the
        // hidden state later.
        if (isResumed()) visibility(!hidden);
    }

    private static boolean subscribes(Class<?> type) {
        // getDeclaredMethods includes private methods but not inherited ones.
        for (java.lang.reflect.Method m : type.getDeclaredMethods()) {
            if (m.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
