/*
 * Shows one of a user's comments in a list row: the book cover, title, comment text and date, and
 * an arrow that folds or unfolds the text. bind fills the views from a Comment and resets the row
 * to a folded two-line height. A post to the text view then shows the arrow only when the laid-out
 * text has more lines than maxDescripLine. onClick on the arrow flips isExpand and animates both
 * the text height and a 180-degree turn of the arrow over 350 ms.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.model.Comment;
import me.syririx.utils.Utils;

public class UserCommentViewHolder extends BaseViewHolder{
    @Bind(R.id.book_img)
    ImageView bookImg;
    @Bind(R.id.book_title)
    TextView bookTitle;
    @Bind(R.id.description_view)
    TextView descriptionView;
    @Bind(R.id.comment_date)
    TextView commentDate;
    @Bind(R.id.expand_view)
    ImageView expandView;
    @Bind(R.id.description_layout)
    LinearLayout descriptionLayout;

    private Context mContext;
    private Comment mComment;
    /**
     * True while the text is unfolded; bind resets it to false and each arrow tap flips it.
     */
    boolean isExpand;
    /**
     * Folded height in lines; with a 20 px line height the folded view is 40 px tall.
     */
    int maxDescripLine = 2;

    public UserCommentViewHolder(View itemView, Object holderClickListener) {
        super(itemView, holderClickListener);
        this.mContext = itemView.getContext();
        // Must come before addOnClickListener below, because expandView stays null until the views
        // are bound.
        ButterKnife.bind(this, itemView);

        addOnClickListener(expandView);
    }

    public void bind(Comment item){
        if(item != null){

            // A null item leaves the row as last bound. Missing content, or a zero dateline, also
            // keeps the previous row's text.
            mComment = item;

            if(mComment.book_info != null){
                if(!TextUtils.isEmpty(mComment.book_info.image)){
                    // The loading drawable shows while the cover loads and when it fails, so a
                    // recycled row never keeps the previous book's cover.
                    Glide.with(mContext).load(mComment.book_info.image).placeholder(R.drawable.ic_book_loading).error(R.drawable.ic_book_loading).into(bookImg);
                }else{
                    // Without an image URL the same drawable is set directly, which also replaces
                    // a recycled row's old cover.
                    bookImg.setImageResource(R.drawable.ic_book_loading);
                }

                if(!TextUtils.isEmpty(mComment.book_info.title)){
                    bookTitle.setText(mComment.book_info.title);
                }else{
                    bookTitle.setText("");
                }
            }

            if(!TextUtils.isEmpty(mComment.content)){
                descriptionView.setText(mComment.content);
                // A recycled row starts folded, with the arrow back at its start angle.
                isExpand = false;
                expandView.clearAnimation();
                descriptionView.clearAnimation();
                // Sets a fixed two-line height whatever the text length, so folding works by
                // clipping; for example, a 20 px line height gives 40 px.
                descriptionView.setHeight(descriptionView.getLineHeight() * maxDescripLine);
                // getLineCount() is only valid after layout, and before that it reports 0, so the
                // check waits on the view's queue until the new text is laid out.
                descriptionView.post(new Runnable() {
                    @Override
                    public void run() {
                        expandView.setVisibility(descriptionView.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
                    }
                });
            }

            if(mComment.dateline != 0){
                // dateline is scaled by 1000 in long arithmetic, as seconds to milliseconds, so
                // 1500000000 becomes 1500000000000 without int overflow.
                commentDate.setText(Utils.getDatetimeStr(mComment.dateline * 1000L));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.expand_view:
                isExpand = !isExpand;

                // Stopping a running height animation leaves the height where it last got to, so a
                // quick second tap reverses from the middle instead of jumping.
                descriptionView.clearAnimation();
                final int startValue = descriptionView.getHeight();
                final int deltaValue;
                RotateAnimation ra;
                if(isExpand){
                    // Unfolded height is line height times line count; with 20 px lines, 5 lines
                    // and a 40 px start, the delta is 100 - 40 = 60 px.
                    deltaValue = descriptionView.getLineHeight() * descriptionView.getLineCount() - startValue;
                    ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setDuration(350);
                    // Fill-after keeps the arrow at its end angle once the 350 ms are over, so it
                    // stays turned while the text is unfolded.
                    ra.setFillAfter(true);
                    expandView.startAnimation(ra);
                }else{
                    // Folding returns to the maxDescripLine height, so the delta is negative; from
                    // 100 px with 20 px lines it is 40 - 100 = -60 px.
                    deltaValue = descriptionView.getLineHeight() * maxDescripLine - startValue;
                    ra = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setDuration(350);
                    ra.setFillAfter(true);
                    expandView.startAnimation(ra);
                }

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Runs every frame as interpolatedTime goes from 0 to 1; with start 40 and
                        // delta 60, halfway gives 70 px.
                        descriptionView.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                // Uses the same 350 ms as the arrow, so the turn and the height change end
                // together.
                animation.setDuration(350);
                descriptionView.startAnimation(animation);
                break;
            default:
                break;
        }
    }
}
