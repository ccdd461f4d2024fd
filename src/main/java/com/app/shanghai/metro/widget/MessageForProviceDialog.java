/*
 * Offers the same confirm dialog as MessageDialog, but resolves its style, layout and view ids at
 * run time by name, using resources QuinoxAgent loads for a named bundle instead of compiled R
 * ids. A static block loads those resources once and resolves the style and layout before any
 * instance exists, so the constructor can pass style to super. onCreate sets the layout, and
 * initView finds each view by name, fills it from the constructor arguments and attaches click
 * listeners directly. The chained setters need the dialog shown first, because the views are found
 * only in onCreate.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.app.shanghai.library.R;

import io.reactivex.disposables.Disposable;

public class MessageForProviceDialog extends Dialog {

    LinearLayout mDialogLayout;
    TextView mTvTitle;
    TextView mTvMsg;
    TextView tvTips;
    TextView mTvCancel;
    View mSpaceLine;
    TextView mTvSure;
    TextView tvSecond;
    private String mTitle;
    private String mMsg;
    private OnSelectListener mOnSelectListener;
    private OnCancelListener onCancelListener;
    private boolean mShowCancel;
    private final Display mDisplay;
    private int layoutId;
    private String buttonText;
    private boolean showSplash;
    private Disposable disposable;
    private Context mContext;



    /**
     * style comes from the static block, which has already run before any constructor executes.
     */
    public MessageForProviceDialog(final Context context, String title, String msg, boolean showCancel,
                                   OnSelectListener onSelectListener) {
        super(context, style);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        mContext = context;
        mDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout was resolved once in the static block from the dialog_check name.
        setContentView(layout
               );
        initView();
    }

    private void initView() {
        // views are looked up by resource name from the metro bundle
        mDialogLayout = (LinearLayout) findViewById(getIdFromR("dialogLayout", "id"));
        mTvTitle = (TextView)  findViewById(getIdFromR("tvTitle", "id"));
        mTvMsg = (TextView)  findViewById(getIdFromR("tvMsg", "id"));
        tvTips = (TextView)  findViewById(getIdFromR("tvTips", "id"));
        mTvCancel = (TextView)  findViewById(getIdFromR("tvCancel", "id"));
        mSpaceLine =  findViewById(getIdFromR("spaceLine", "id"));
        mTvSure = (TextView)  findViewById(getIdFromR("tvSure", "id"));
        tvSecond = (TextView)  findViewById(getIdFromR("tvSecond", "id"));

        Window window = getWindow();
        // The dialog body takes 85% of the screen width and wraps its height; for example, a 1080
        // px display gives 918 px.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(buttonText)){
            mTvSure.setText(buttonText);
        }
        mTvTitle.setText(mTitle);
        mTvMsg.setText(Html.fromHtml(mMsg));

        // The divider is hidden along with the cancel button, so a single sure button stands
        // alone.
        if (mShowCancel) {
            mTvCancel.setVisibility(View.VISIBLE);
            mSpaceLine.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
            mSpaceLine.setVisibility(View.GONE);
        }

        // Unlike MessageDialog, the cancel listener runs before dismiss, while the sure listener
        // below runs after it.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.OnCancelClick();
                }
                dismiss();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnSelectListener != null) {
                    mOnSelectListener.OnSureClick();
                }
            }
        });

    }

    public MessageForProviceDialog setCancelValue(String value) {
        mTvCancel.setText(value);
        return this;
    }
    public MessageForProviceDialog setCancelColor() {
        // Colors still come from the library's compiled R, not from the bundle lookup.
        mTvCancel.setTextColor(getContext().getResources().getColor(R.color.font_gray_lily));
        return this;
    }

    public MessageForProviceDialog setSureValue(String value) {
        mTvSure.setText(value);
        return this;
    }

    public MessageForProviceDialog setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener=listener;
        return this;
    }

    /**
     * The null check makes this a no-op before onCreate, where the other setters would hit a null
     * view.
     */
    public MessageForProviceDialog setMsgValue(String value) {
        if (mTvMsg != null) {
            mTvMsg.setText(Html.fromHtml(value));
            mTvMsg.setGravity(Gravity.CENTER);
        }
        return this;
    }
    /**
     * Call this after setMsgValue, which recentres the message.
     */
    public MessageForProviceDialog setMsgLeft() {
        mTvMsg.setGravity(Gravity.LEFT);
        return this;
    }

    public MessageForProviceDialog setMsgValueNoHtml(String value) {
        mTvMsg.setText(value);
        return this;
    }

    public MessageForProviceDialog setTvSureStyle() {

        mTvSure.getPaint().setFakeBoldText(true);
        return this;
    }

    public MessageForProviceDialog setTitleVisible(int visibility) {

        mTvTitle.setVisibility(visibility);
        return this;
    }

    public MessageForProviceDialog setTipsValue(String value) {
        tvTips.setText(Html.fromHtml(value));
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setVisibility(View.VISIBLE);
        return this;
    }

    public interface OnSelectListener {
        void OnSureClick();


    }
    public interface OnCancelListener{
        void OnCancelClick();
    }

    /**
     * Returns this so setters can be chained once the views exist.
     */
    public MessageForProviceDialog showDialog() {
        show();
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable!=null) {
            disposable.dispose();
        }
    }
    public Context getLocalContext() {
        return mContext;
    }

    /**
     * Holds the named bundle's resources, which every getIdFromR call reads from.
     */
    private static Resources resource;
    private static int style;
    static {
        resource = QuinoxAgent.getInstance().getResourcesByBundle("com-app-shanghai-metro-ZenvoNo");
        style = getIdFromR("ActionSheetDialogStyle", "style");
        layout = getIdFromR("dialog_check", "layout");
    }

    private static int layout;
    /**
     * getIdentifier searches the given resource type in package com.app.shanghai.metro and returns
     * 0 when the name is absent; for example, getIdFromR("tvMsg", "id") yields the id of tvMsg in
     * that package.
     */
    public static int getIdFromR(String name, String type) {
        return resource.getIdentifier(name, type, "com.app.shanghai.metro");
    }
}
