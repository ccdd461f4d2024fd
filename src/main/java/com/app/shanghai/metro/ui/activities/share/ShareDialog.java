/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a grid of share targets.
 * Tapping a target sends the stored ShareContent to the matching ShareHelper method and closes the
 * dialog. ShareAdapter supplies the fixed list of targets, and each target's numeric type selects
 * the branch in share. ShareHelper reports the outcome through a callback that forwards it to the
 * listener. That listener is read when the result arrives, so setShareListener may be called any
 * time before then.
 */
package com.app.shanghai.metro.ui.activities.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.share.ShareContent;
import com.app.shanghai.metro.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    private Context context;
    private ShareContent shareContent;
    private ShareHelper shareHelper;
    private ShareListener listener;

    public ShareDialog(Context context, ShareContent shareContent) {
        // The second argument is the dialog's theme resource. The content view must be set before
        // the window and findViewById are used below.
        super(context, 604766378);
        this.context = context;
        this.shareContent = shareContent;
        setContentView(604242160);
        Window window = getWindow();
        // Full width, content height and bottom gravity together make the dialog appear as a sheet
        // along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ShareAdapter(getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position maps directly to the adapter's list index, so the item read
                // here is the one that was tapped.
                ShareItem shareItem = ((ShareAdapter)parent.getAdapter()).getShareItem(position);
                share(shareItem.type);
                // Dismissal happens after share has started, so the share call still runs with the
                // dialog's context.
                dismiss();
            }
        });
        shareHelper = new ShareHelper(context);
    }

    private void share(int type) {
        // A new callback is installed on each share, replacing any earlier one.
        shareHelper.setShareCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                // Without a listener, the share result is dropped.
                if (listener != null)
                    listener.shareListener(success, msg);
            }
        });
        // These values must match the types given to the items in ShareAdapter. For example,
        // tapping the item created with 512 reaches the QQ branch.
        switch (type) {
            case 16384:
                shareHelper.shareToAlipay(context, shareContent);
                break;
            case 4096:
                shareHelper.shareToDingTalk(context, shareContent);
                break;
            case 512:
                shareHelper.shareToQQ(context, shareContent);
                break;
            case 256:
                shareHelper.shareToQZone(context, shareContent);
                break;
            case 4:
                shareHelper.shareToWeibo(context, shareContent);
                break;
            case 8:
                shareHelper.shareToWeChat(context, shareContent);
                break;
            case 16:
                shareHelper.shareToWeChatTimeline(context, shareContent);
                break;
            default:
                // Any type with no branch throws, including values added to the adapter without a
                // matching case here.
                throw new IllegalArgumentException("Occur unknow share type " + type);
        }
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one grid entry: the type that share switches on, an icon resource and a display label.
     */
    private static class ShareItem {
        final int type;
        final int iconRes;
        final String label;

        ShareItem(int type, int iconRes, String label) {
            this.label = label;
            this.type = type;
            this.iconRes = iconRes;
        }
    }

    private static class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    private static class ShareAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ShareItem> items;

        ShareAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
            // The insertion order fixes each target's position in the grid.
            items.add(new ShareItem(16384, 604111179, "支付宝"));
            items.add(new ShareItem(4096, 604176397, "钉钉"));
            items.add(new ShareItem(4,
                    604176401, "微博"));
            items.add(new ShareItem(512,
                    604176398, "QQ"));
            items.add(new ShareItem(16,
                    604176400, "朋友圈"));
            items.add(new ShareItem(8,
                    604176399, "微信"));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getShareItem(position);
        }

        public ShareItem getShareItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself, because the list is fixed and never reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means there is no recycled cell, so one is inflated and its child
            // views are cached in a holder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(604242332, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                // A recycled cell reuses its cached holder and skips the findViewById lookups.
                holder = (ViewHolder) convertView.getTag();
            }
            ShareItem item = getShareItem(position);
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.label);
            return convertView;
        }
    }

    public interface ShareListener {
        // 是否成功，错误信息
        void shareListener(boolean success, String msg);
    }
}
