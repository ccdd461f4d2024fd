/*
 * Row adapter for the reorderable charge-back list, built on a draggable base adapter with the
 * item_charge_back row layout. Each row shows only a channel name chosen from the channel code.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.utils.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChargeBackChongQingAdapter extends BaseItemDraggableAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // The base adapter is raw-typed, so items arrive as Object and are cast; an item that is
        // not a ChannelPayDetail throws ClassCastException.
        convertPayChannel(baseViewHolder, (ChannelPayDetail) item);
    }

    public ChargeBackChongQingAdapter(List data) {
        super(R.layout.item_charge_back, data);
    }


    /**
     * Only codes "01", "02" and "03" set the label; any other code leaves whatever text the
     * recycled row last showed.
     */
    protected void convertPayChannel(BaseViewHolder holder, ChannelPayDetail item) {
        if (StringUtils.equals(item.payChannel, "01")) {
            holder.setText(R.id.tv_pay_name, "银联");
        } else if (StringUtils.equals(item.payChannel, "02")) {
            holder.setText(R.id.tv_pay_name, "支付宝");
        } else if (StringUtils.equals(item.payChannel, "03")) {
            holder.setText(R.id.tv_pay_name, "微信");
        }
    }
}
