package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.shanghai.metro.ui.payset.other.PaySetOpenListActivity;

public class ThirdCityCommonOpenActivityTranfer extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirect(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for a running instance is forwarded the same way.
        super.onNewIntent(intent);
        redirect(intent);
    }

    // forwards the intent to whichever open activity is currently alive
    public void redirect(Intent intent){
        // ThirdCityCommonOpenActivity takes precedence when both are alive. If neither is, the
        // link has nowhere to go (starting it again would come back here). This activity always
        // finishes.
        if(ThirdCityCommonOpenActivity.instance!=null) {
            intent.setClass(this, ThirdCityCommonOpenActivity.class);
        }else if(PaySetOpenListActivity.instance!=null){
            intent.setClass(this, PaySetOpenListActivity.class);
        } else {
            this.finish();
            return;
        }
        startActivity(intent);
        this.finish();
    }
}
