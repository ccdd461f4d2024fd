/*
 * Loads the channel list for the charge-back screen, keeps only channels with status "1", and
 * sends a reordered list back as a comma-joined string of channel codes. Both requests build their
 * ResultCallback with the attached view, so attachView must run before either call.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.CQ_GetPayChannelList;
import com.app.shanghai.metro.output.ChannelPayDetail;

import java.util.Iterator;
import java.util.List;

public class ChargeBackChongQingPresenter extends ChargeBackChongQingContract.Presenter {
    private DataService dataService;

    ChargeBackChongQingPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    void loadPayChannels() {
        dataService.getCqPayChannelList(new ResultCallback<CQ_GetPayChannelList>(view) {
            @Override
            protected void onSuccess(CQ_GetPayChannelList rsp) {
                // The response's own list is pruned in place and then shown.
                final List<ChannelPayDetail> payList = filterOpenedChannels(rsp.payList);
                ChargeBackChongQingPresenter.this.view.showPayChannels(payList);
            }
        });
    }

    void updatePayChannels(List<ChannelPayDetail> payChannels) {
        // Codes follow list order, each followed by a comma: channels "02" then "01" give
        // "02,01,". A null or empty list sends an empty string.
        String channelIds = "";
        if (payChannels != null) {
            for (ChannelPayDetail channel : payChannels) {
                channelIds += (channel.payChannel + ",");
            }
        }
        // The success handler is empty, so the screen keeps the order the user dragged to.
        dataService.cqSortPayChannel(channelIds, new ResultCallback<BaseResponse>(view) {
            @Override
            protected void onSuccess(BaseResponse response) {

            }
        });
    }

    /**
     * Removes through the iterator each entry whose status is not "1" and returns the same list. A
     * null list, or an entry with a null status, throws NullPointerException.
     */
    public List<ChannelPayDetail> filterOpenedChannels(List<ChannelPayDetail> payChannels) {
        Iterator<ChannelPayDetail> iterator = payChannels.iterator();
        while (iterator.hasNext()) {
            ChannelPayDetail detail = iterator.next();
            if (!detail.status.equals("1")) {
                iterator.remove();
            }
        }
        return payChannels;
    }
}
