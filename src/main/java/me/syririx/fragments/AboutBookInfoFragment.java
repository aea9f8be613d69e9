/*
 * Displays one book's cover, title, author, publisher and description, fetched by book id from the
 * server once initUI runs. The description starts clipped to five line heights, and the arrow
 * appears only when the laid-out text has more lines. Tapping the arrow animates the text height
 * between the clipped and full size while rotating the arrow. The loaded BookInfo is kept so the
 * catalog row can forward it as a string, together with the id, to the catalog screen. Views are
 * bound in onCreateView and unbound in onDestroyView, so the callbacks check them for null.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.CatalogWithBookActivity;
import me.syririx.model.BookInfo;
import me.syririx.model.BookInfoResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;

/**
 * Use the {@link AboutBookInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutBookInfoFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.book_img)
    ImageView bookImg;
    @Bind(R.id.book_title)
    TextView bookTitle;
    @Bind(R.id.book_author)
    TextView bookAuthor;
    @Bind(R.id.book_press)
    TextView bookPress;
    @Bind(R.id.watch_catalog)
    RelativeLayout watchCatalog;
    @Bind(R.id.description_view)
    TextView descriptionView;
    @Bind(R.id.expand_view)
    ImageView expandView;
    @Bind(R.id.description_layout)
    LinearLayout descriptionLayout;

    private long bookId;
    private BookInfo bookInfo;

    /**
     * False means collapsed; each arrow tap flips it before the animation target is chosen.
     */
    boolean isExpand;
    /**
     * Collapsed height in lines; used for the initial height, the arrow's visibility test and the
     * collapse target.
     */
    int maxDescripLine = 5;

    public AboutBookInfoFragment() {
        // Required empty public constructor
    }

    public static AboutBookInfoFragment newInstance(long bookId) {
        AboutBookInfoFragment fragment = new AboutBookInfoFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_bookinfo, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        watchCatalog.setOnClickListener(this);
        expandView.setOnClickListener(this);
        initData();
    }

    private void initData() {
        new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("bookId", bookId);
                return HttpUtil.post("http://api.test.bookapp.example/book/detailInfo", params);
            }

            @Override
            protected void onSuccess(BookInfoResponse result) {
                // Stored before the guard so the catalog click can still forward the data when
                // this callback returns early.
                bookInfo = result.data;
                // A detached fragment, or views already nulled by unbind, would make the view
                // updates below fail.
                if (getActivity() == null || bookImg == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.data.image)) {
                    Glide.with(getActivity())
                            .load(result.data.image)
                            .placeholder(R.drawable.ic_book_loading)
                            .error(R.drawable.ic_book_loading)
                            .into(bookImg);
                } else {
                    // With no image URL, the loading drawable doubles as the cover.
                    bookImg.setImageResource(R.drawable.ic_book_loading);
                }

                if (!TextUtils.isEmpty(result.data.author)) {
                    bookAuthor.setText(result.data.author);
                }

                if (!TextUtils.isEmpty(result.data.title)) {
                    bookTitle.setText(result.data.title);
                }

                if (!TextUtils.isEmpty(result.data.publisher)) {
                    bookPress.setText(result.data.publisher);
                }

                if (!TextUtils.isEmpty(result.data.description)) {
                    descriptionView.setText(result.data.description);
                    // For example, a 40 px line height fixes the collapsed height at 200 px
                    // regardless of text length.
                    descriptionView.setHeight(descriptionView.getLineHeight() * maxDescripLine);
                    // Show the expand arrow only once the text is laid out and exceeds the collapsed height
                    descriptionView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable can run after onDestroyView has nulled these
                            // fields.
                            if (expandView == null || descriptionView == null) {
                                return;
                            }
                            expandView.setVisibility(descriptionView.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_catalog:
                Intent intent = new Intent(getActivity(), CatalogWithBookActivity.class);
                intent.putExtra("me.syririx.argument.bookid", bookId);
                if (bookInfo != null) {
                    // Only sent once the detail request has stored bookInfo; before that the
                    // catalog screen receives just the id.
                    intent.putExtra("me.syririx.argument.bookinfo", bookInfo.toString());
                }
                startActivity(intent);
                break;
            case R.id.expand_view:
                isExpand = !isExpand;
                // Stops a running height animation so getHeight below reads the height reached so
                // far, letting a second tap reverse from midway.
                descriptionView.clearAnimation();
                final int startValue = descriptionView.getHeight();
                int deltaValue;
                final int delta;
                final int duration = 350;
                if (isExpand) {
                    // Full height is line height times line count; with 40 px lines and 8 lines, a
                    // collapsed 200 px view gets delta 120.
                    deltaValue = descriptionView.getLineHeight() * descriptionView.getLineCount();
                    delta = deltaValue - startValue;
                    RotateAnimation animation = new RotateAnimation(0f, 180f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);//当前位置为起点了,直接到终点
                    animation.setDuration(duration);
                    // fillAfter keeps the arrow at its final rotation, so it stays flipped while
                    // expanded.
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                } else {
                    // Collapsing returns to the five-line height, so delta is negative from the
                    // expanded state: 320 px back to 200 px gives -120.
                    deltaValue = descriptionView.getLineHeight() * maxDescripLine;
                    delta = deltaValue - startValue;
                    RotateAnimation animation = new RotateAnimation(180f, 0f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);//当前位置为起点了,直接到终点
                    animation.setDuration(duration);
                    animation.setFillAfter(true);
                    expandView.startAnimation(animation);
                }

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Each frame sets the height to startValue plus delta scaled by
                        // interpolatedTime; in the expand example, at interpolatedTime 0.5 the
                        // height is 200 + 120 * 0.5 = 260 px.
                        descriptionView.setHeight((int) (startValue + delta * interpolatedTime));
                    }
                };
                animation.setDuration(duration);

                descriptionView.startAnimation(animation);

                break;
        }
    }
}
