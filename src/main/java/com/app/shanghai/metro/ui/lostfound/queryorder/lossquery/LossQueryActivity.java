/*
 * Inherits every hook from LossActivity, including its layout and null presenter; only
 * setActionBar is replaced, so the title comes from loss_mine_title.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.lossquery;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.ui.lostfound.loss.LossActivity;

/**
 * The signed-in user's loss reports, opened from the lost-and-found header.
 * The same plain page as LossActivity, under its own title.
 */
public class LossQueryActivity extends LossActivity {

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.loss_mine_title));
    }
}
