/*
 * Inherits every hook from LossActivity, including its layout and null presenter; only
 * setActionBar is replaced, so the title comes from loss_list_title.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.showlist;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.ui.lostfound.loss.LossActivity;

/**
 * The loss reports found for a phone number, opened by the phone-entry screen.
 * The same plain page as LossActivity, under its own title.
 */
public class LossQueryListActivity extends LossActivity {

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.loss_list_title));
    }
}
