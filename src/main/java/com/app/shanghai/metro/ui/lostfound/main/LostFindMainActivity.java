/*
 * Shows a paged list of lost-and-found categories, each with a count, under a header view, and
 * routes taps on the report, my-reports and hotline views. Pull-to-refresh and load-more set the
 * page counter and then ask LostFindMainPresenter for that page. The presenter answers through
 * showItems, finishLoading or onError, and each of these closes both the refresh and the load-more
 * indicators. showItems reads page when the answer arrives, not when the request was made, so the
 * shared counter decides whether rows replace or extend the list.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.refresh.RefreshListener;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.LostFindMainItem;
import com.app.shanghai.metro.output.commonKeyValue;
import com.app.shanghai.metro.ui.lostfound.loss.LossActivity;
import com.app.shanghai.metro.ui.lostfound.queryorder.lossquery.LossQueryActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.widget.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LostFindMainActivity extends BaseActivity implements RefreshListener, LostFindMainContract.View2 {


    /**
     * Holds the rows shown below the header. It is created in initView, so showItems dereferences
     * null if it runs before initView.
     */
    private BaseQuickAdapter<LostFindMainItem,BaseViewHolder> adapter;
    /**
     * Page numbers start at 1. Refresh resets this to 1, load-more raises it and a failed
     * load-more lowers it again. showItems reads it to decide whether to replace or append rows.
     */
    private int page =1;
    /**
     * Number of rows requested per page, sent to the presenter as a string along with page.
     */
    private int pageSize=10;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.mPullToRefresh)
    PullToRefreshLayout mPullToRefresh;

    @Inject
    LostFindMainPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_lost_main;
    }

    @Override
    public void initInjector() {
        // Fills the @Inject fields, including presenter, which stays null until this runs and is
        // dereferenced in setPresenter.
        getDataServiceComponent().inject(this);

    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.title_loss_and_found));
        // The right action opens a help web page with an empty title.
        setActivityRight(getString(R.string.empty), v -> IntentExtras.startWebActivity(this,"","http://help.example/p/q/jpt2ms6w"));
    }

    @Override
    public BasePresenter setPresenter() {
        // Attaching this activity is what lets the presenter's answers reach showItems,
        // finishLoading and onError.
        presenter.attachView(this);
        return presenter;
    }


    @Override
    public void initView() {

        // Each row shows the item's name and count in item_choose_loss_found. The list starts
        // empty so the header is visible before any data arrives.
        adapter = new BaseQuickAdapter<LostFindMainItem,BaseViewHolder>(R.layout.item_choose_loss_found,new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, LostFindMainItem item) {
                bindItem(helper,item);
            }

            protected void bindItem(BaseViewHolder helper, LostFindMainItem item) {
                helper.setText(R.id.name, item.name).setText(R.id.date, item.count);
            }
        };
        View view = View.inflate(this, R.layout.included_my_lost_and_found, null);
        // The header is kept apart from the row data, so replacing or appending rows leaves it in
        // place.
        adapter.addHeaderView(view);
        recyclerView.setAdapter(adapter);

        mPullToRefresh.setRefreshListener(this);
        // Asks for an immediate refresh so the first page is requested as the screen opens.
        // Load-more is enabled right after.
        mPullToRefresh.autoRefresh();
        mPullToRefresh.setCanLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener((adapter, view1, i) -> {
            LostFindMainItem lostFindMainItem = (LostFindMainItem) adapter.getData().get(i);

        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void showItems(List<commonKeyValue> itemList) {
        // The indicators are closed first, so they stop even when itemList is null and the adapter
        // is left unchanged.
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
        if(itemList!=null){
            List<LostFindMainItem> list =new ArrayList<>();
            for (int i=0;i<itemList.size();i++){
                LostFindMainItem lostFindMainItem=new LostFindMainItem();
                // Ids are positions within this batch only. A second page of three records gets
                // "1", "2", "3" again, not "11" to "13".
                lostFindMainItem.id=""+(i+1);
                lostFindMainItem.name=itemList.get(i).name;
                lostFindMainItem.count=itemList.get(i).value;
                list.add(lostFindMainItem);
            }

            // After onRefresh has set page to 1, the rows replace the whole list. After onLoadMore
            // has raised it to 2 or more, they are appended.
            if (page == 1) {

                adapter.setNewData(list);
            } else {

                adapter.addData(list);
            }
        }
    }

    @Override
    public void finishLoading() {
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }

    @Override
    public void onError(String error) {
        showMsg(error);
        // Rolls back the raise made by onLoadMore so the next load-more retries the same page. If
        // page 3 fails, page goes back to 2 and the next load-more asks for 3 again. A failed
        // refresh leaves page at 1.
        if (page > 1) page--;
        mPullToRefresh.finishRefresh();
        mPullToRefresh.finishLoadMore();
    }


    @Override
    public void onRefresh() {
        // Reset before the request so that showItems replaces the rows instead of appending them.
        page =1;
        presenter.loadPage(""+page,""+pageSize,true);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. onError lowers it again if this page fails.
        page++;
        presenter.loadPage(""+page,""+pageSize,false);
    }

    /**
     * Handles three view ids and ignores all others. Reporting a loss and viewing one's own
     * reports both need a logged-in user; otherwise the login screen opens instead.
     */
    public void LostMainOnClick(View view) {
        switch (view.getId()) {
            case R.id.mTvLossMy:
                if(AppUserInfoUitl.getInstance().isLogin()){
                    // Only OnSureClick opens LossActivity. Cancelling just closes the
                    // confirmation.
                    MessageDialog messageDialog = new MessageDialog(this, getResources().getString(R.string.tip), "", true, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            startActivity(new Intent(LostFindMainActivity.this, LossActivity.class));
                        }
                    });
                    messageDialog.showDialog();
                    // The message, button labels and colour are applied after showDialog has been
                    // called.
                    messageDialog.setMsgLeft();
                    messageDialog.setCancelValue(getResources().getString(R.string.cancel));
                    messageDialog.setSureValue(getResources().getString(R.string.confirm));
                    messageDialog.setSureColorThirdOpen();
                    messageDialog.setMsgValueNoHtml(getResources().getString(R.string.loss_notice));
                }else {
                    IntentExtras.startLoginActivity(this);
                }

                break;
            case R.id.mTvMyLoss:
                if(AppUserInfoUitl.getInstance().isLogin()){
                    startActivity(new Intent(this, LossQueryActivity.class));
                }else {
                    IntentExtras.startLoginActivity(this);
                }

                break;
            case R.id.mTvCall:
                // Confirming starts ACTION_CALL, which on Android places the call directly rather
                // than opening the dialler and needs the CALL_PHONE permission.
                MessageDialog hotlineDialog = new MessageDialog(this, getString(R.string.title_loss_and_found_hotline), "", true, new MessageDialog.OnSelectListener() {
                    @Override
                    public void OnSureClick() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:021-55550123"));
                        startActivity(intent);

                    }
                });
                hotlineDialog.showDialog();
                hotlineDialog.setCancelValue(getResources().getString(R.string.later_on));
                hotlineDialog.setSureValue(getResources().getString(R.string.now_call));
                // The message is the hotline label followed by the same number that the confirm
                // button dials.
                hotlineDialog.setMsgValueNoHtml(getResources().getString(R.string.loss_found_hotline)+"021-55550123");

                break;

        }

    }
}
