/*
 * Collects a trip rating: a five-star bar drives a text label and filters the caller's tag list to
 * tags whose score equals the chosen star count, shown as checkboxes in a two-column grid.
 * Checking a box adds its tag to selectedTags, which restarts empty whenever the rating changes.
 * Submit builds a TravelScoreReq from the comment, the entry and exit station names and a line
 * code from TicketInfoHolder, the whole-star score and the selected flags as JSON. It passes the
 * request to the listener if one is set and dismisses. Views exist only after onCreate.
 */
package com.app.shanghai.metro.ui.ticket.outsuccess.rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.database.TicketInfoHolder;
import com.app.shanghai.metro.input.TravelScoreReq;
import com.app.shanghai.metro.output.TravelScoreTag;
import com.app.shanghai.metro.utils.JsonUtil;
import com.app.shanghai.metro.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

public class TravelScoreDialog extends Dialog implements View.OnClickListener {

    private View closeButton;
    private BaseRatingBar ratingBar;
    private TextView scoreLabel;
    private EditText etComment;
    private ScoreSubmitListener listener;
    private BaseQuickAdapter<TravelScoreTag, BaseViewHolder> tagAdapter;
    private RecyclerView recyclerView;
    /**
     * Tags checked under the current rating, in the order they were checked; it never holds more
     * than five and is emptied on each rating change.
     */
    private List<TravelScoreTag> selectedTags = new ArrayList<>();
    private Context context;
    private TextView submitButton;
    /**
     * Full tag list from the caller; null is allowed, and then every rating shows an empty grid.
     */
    private List<TravelScoreTag> tags;

    public TravelScoreDialog(Context context, List<TravelScoreTag> tags) {
        super(context);
        this.context = context;
        this.tags = tags;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.d_travel_score, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        ratingBar = (BaseRatingBar) findViewById(R.id.rb_rating);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        scoreLabel = (TextView) findViewById(R.id.tv_score_label);
        submitButton = (TextView) findViewById(R.id.btn_submit_score);
        etComment = (EditText) findViewById(R.id.et_score_text);
        closeButton = findViewById(R.id.btn_close_score);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ratingBar.setNumStars(5);
        ratingBar.setStarPadding(DensityUtil.dp2px(context, 15));
        // A step of 1 keeps ratings whole, which the equality checks in the listener and the int
        // cast on submit rely on.
        ratingBar.setStepSize(1);
        ratingBar.setStarWidth(DensityUtil.dp2px(context, 30));
        ratingBar.setStarHeight(DensityUtil.dp2px(context, 30));
        ratingBar.setClickable(true);
        ratingBar.setScrollable(true);
        ratingBar.setEmptyDrawableRes(R.drawable.bg_score_empty);
        ratingBar.setFilledDrawableRes(R.drawable.bg_score_filled);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                if (rating == 1) {
                    scoreLabel.setText(context.getString(R.string.metro_very_bad));
                } else if (rating == 2) {
                    scoreLabel.setText(context.getString(R.string.metro_not_good));
                } else if (rating == 3) {
                    scoreLabel.setText(context.getString(R.string.metro_ok));
                } else if (rating == 4) {
                    scoreLabel.setText(context.getString(R.string.metro_pretty_good));
                } else if (rating == 5) {
                    scoreLabel.setText(context.getString(R.string.metro_excellent));
                } else if (rating == 0) {
                    scoreLabel.setText(context.getString(R.string.metro_your_rating_is));
                }
                // tagAdapter is assigned further down in initViews, so the rating must not change
                // before that assignment or this line throws.
                tagAdapter.setNewData(getTagsByScore((int) rating));
                // Rows for the new score are bound unchecked, so earlier picks are dropped too;
                // for example, two 5-star tags checked before switching to 4 stars are not
                // submitted.
                selectedTags.clear();
            }
        });

        tagAdapter = new BaseQuickAdapter<TravelScoreTag, BaseViewHolder>(R.layout.i_score_tag,
                getTagsByScore(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TravelScoreTag t) {
                bindItem(baseViewHolder, t);
            }

            protected void bindItem(BaseViewHolder holder, final TravelScoreTag tag) {
                holder.setText(R.id.btn_score_tag, tag.flag);
                CheckBox cb = holder.getView(R.id.btn_score_tag);
                cb.setChecked(false);
                // at most five tags can be selected
                cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // With four tags held, a fifth check is accepted; with five held, the next
                        // box is unchecked again, and that uncheck calls remove for a tag not in
                        // the list, which changes nothing.
                        if (selectedTags.size() > 4) {
                            buttonView.setChecked(false);
                        } else {
                            selectedTags.add(tag);
                        }
                    } else {
                        selectedTags.remove(tag);
                    }
                });
            }
        };
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(tagAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_score:
                dismiss();
                break;
            case R.id.btn_submit_score:
                TravelScoreReq req = new TravelScoreReq();
                req.comment = etComment.getText().toString().trim();
                req.inStation = extractStationName(TicketInfoHolder.getInStationRecord(context).getInStationName());
                req.outStation = extractStationName(TicketInfoHolder.getOutStationRecord(context).getOutStationName());
                // Line code: an empty or null exit number is sent unchanged, 9001 and 9002 become
                // CF, and any other number sends its first two characters, e.g. 0123 gives 01; a
                // one-character number makes substring throw.
                String outNumber = TicketInfoHolder.getOutStationRecord(context).getOutNumber();
                String lineNo = outNumber;
                if (!TextUtils.isEmpty(outNumber)) {
                    if (outNumber.equals("9001") || outNumber.equals("9002")) {
                        lineNo = "CF";
                    } else {
                        lineNo = outNumber.substring(0, 2);
                    }
                }
                req.lineNo = lineNo;
                req.score = (int) ratingBar.getRating();
                // A score of 0 means no star was picked: a toast prompts the user, and break
                // leaves the dialog open without calling the listener.
                if(req.score<1){
                    Toast.makeText(context,context.getResources().getString(R.string.metro_your_rating_is),Toast.LENGTH_SHORT).show();
                    break;
                }
                List<String> flags = new ArrayList<>();
                for (TravelScoreTag tag : selectedTags) {
                    flags.add(tag.flag);
                }
                req.scoreMessage = JsonUtil.objetcToJson(flags);
                // Without a listener the request is dropped, but the dialog still closes.
                if (listener != null) listener.onSubmit(req);
                dismiss();
                break;
        }
    }

    public void setListener(ScoreSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Splits on single spaces and keeps the first piece when there is more than one, e.g. "A B"
     * gives "A"; a leading space gives an empty string, and null input throws.
     */
    public String extractStationName(String stationName) {
        String[] arr = stationName.split(" ");
        if(arr.length>1) {
            return arr[0];
        }else{
            return stationName;
        }
    }

    /**
     * Returns a new list with the tags whose score equals score exactly, in the caller's order; a
     * tag with a null score makes the unboxing throw.
     */
    public List<TravelScoreTag> getTagsByScore(int score) {
        List<TravelScoreTag> matching = new ArrayList<>();
        if (tags != null) {
            for (TravelScoreTag tag : tags) {
                if (tag.score.intValue() == score) {
                    matching.add(tag);
                }
            }
        }
        return matching;
    }

    /**
     * Called from the submit click, once per accepted submit and before dismiss.
     */
    public interface ScoreSubmitListener {

        void onSubmit(TravelScoreReq req);
    }
}
