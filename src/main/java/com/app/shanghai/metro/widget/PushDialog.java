package com.app.shanghai.metro.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.bean.PushMsgBean;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.utils.TimeCountUtil;

public class PushDialog extends Dialog{

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    private Context context;


    private PushMsgBean pushMsg;

    public interface ScreenDialogListener{

        void onClick();

    }


    public PushDialog(@NonNull Context context, PushMsgBean pushMsg) {
        super(context, R.style.dialog_custom_bottom_in);
        this.pushMsg = pushMsg;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_push, null));
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去除半透明效果
        // Width is 90% of the screen, e.g. 1080 px gives 972 px, and the height is a fixed 110 dp
        // converted to pixels.
        lp.width = (int) (ScreenUtil.getScreenWidth(context)*0.9);
        lp.height = DensityUtil.dp2px(context, 110); // 110dp

        window.setGravity(Gravity.TOP);
       // lp is edited in place, and the new size takes effect only once it is written back here.
       window.setAttributes(lp);

        initViews();
    }

    private void initViews(){
        tvTitle.setText(pushMsg.getTitle());
        tvContent.setText(pushMsg.getContent());

        // A message with no URL hides the detail button; the title and content text stay.
        if (TextUtils.isEmpty(pushMsg.getUrl())) {
            tvDetail.setVisibility(View.GONE);
        }
        // 6 秒后自动关闭
        TimeCountUtil.timeCount(6, new TimeCountUtil.CompleteListener() {
            @Override
            public void onComplete() {
                try {
                    // The timer may fire after the host screen closes, so dismissal is skipped
                    // when the activity is finishing or destroyed, or when the dialog is no longer
                    // showing. The cast requires the context to be an Activity. Any exception
                    // here, including a failed cast, is swallowed and leaves the dialog open.
                    if (!((Activity) context).isFinishing() &&
                            !((Activity) context).isDestroyed()&&
                            PushDialog.this != null && PushDialog.this.isShowing()) {
                        PushDialog.this.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });


    }

    @OnClick({R.id.tv_detail,R.id.iv_close})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_detail:{
                if(pushMsg != null && !StringUtils.equals(pushMsg.getUrl(), "metro://start")) {
                    context.startActivity(IntentExtras.buildPushIntent(context, pushMsg));
                }
                dismiss();
                break;
            }
            case R.id.iv_close:
                //cancel event
                dismiss();
                break;
        }
    }
}
