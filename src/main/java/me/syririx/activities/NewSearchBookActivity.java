/*
 * Search screen that hosts one NewSearchForMainFragment and passes it the text in searchEdit
 * whenever the Enter key is released. onCreate binds the views, registers with the EventBus,
 * builds the fragment and listeners, then shows the keyboard after a short delay; onDestroy
 * unregisters. When a star-book event arrives on the bus, a confirmation dialog posts the book to
 * the shelf service. On success it posts a shelf-refresh Intent on the bus and closes the screen.
 * The cancel text on the right only hides the keyboard and finishes.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.NewSearchForMainFragment;
import me.syririx.model.Book;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;
import me.syririx.widget.colordialog.ColorDialog;

public class NewSearchBookActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * These three views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.search_edit)
    EditText searchEdit;

    /**
     * Created once in uiInit; search writes searchKey into it directly and asks it to refresh, so
     * uiInit must run before any search.
     */
    NewSearchForMainFragment mSearchFragment;

    private InputMethodManager imm;
    /**
     * Built on the thread that creates the activity and used only for the delayed keyboard pop-up.
     */
    private Handler mHandler = new Handler();

    int searchType = -1;
    public static final int SCAN_REQUEST_CODE =3927;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden at launch, so it appears only through the delayed call at
        // the end of onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_search_book);
        StatusBarCompat.setColor(this, getResources().getColor(R.color.red_new), 0);
        // Must follow setContentView, because binding looks the ids up in the inflated layout. It
        // must also precede uiInit and initLinstener, which use the bound fields.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it onEventMainThread never receives the
        // star-book event.
        EventBus.getDefault().register(this);
        uiInit();
        initLinstener();
        // The 400 ms delay gives the window time to attach before the keyboard is requested for
        // searchEdit.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftkeyboard(NewSearchBookActivity.this, searchEdit);
            }
        }, 400);
    }

    private void uiInit() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        right_text.setText(getString(R.string.cancel));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mSearchFragment = NewSearchForMainFragment.newInstance(1,null);
        // replace removes any fragment already in fragment_container before adding this one.
        transaction.replace(R.id.fragment_container, mSearchFragment);
        transaction.commit();
    }


    private void initLinstener() {
        right_text.setOnClickListener(this);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isCtrlKey = false;
                // Only the key-up of Enter starts a search, so one press searches once rather than
                // on both down and up. Returning true consumes that event; every other event
                // returns false and reaches the EditText as usual.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) { // 修改回车键功能
                    isCtrlKey = true;
                    search(searchEdit.getText().toString());
                    Utils.closeInputMethod(NewSearchBookActivity.this,searchEdit);
                }
                return isCtrlKey;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_text:
                Utils.closeInputMethod(NewSearchBookActivity.this,searchEdit);
                NewSearchBookActivity.this.finish();
                break;
        }
    }

    /**
     * Empty text hides the results container instead of querying. For example, "" hides it, while
     * "abc" shows it, sets searchKey to "abc" and refreshes the fragment. key must not be null.
     */
    public void search(String key) {
        if(key.length() == 0) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            mSearchFragment.searchKey = key;
            mSearchFragment.refreshShowPtr();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //接收事件
    public void onEventMainThread(EventObject event) {
        // Only events with this action are handled; any other action is ignored.
        if (event.getEventAction().equals("me.syririx.event_star_book")){
            final Book book = event.getBook();
            if (Global.DEBUG)Utils.showToast("bookId:"+book.id+"\n"+"externalBookId:"+book.external_book_id);
            ColorDialog dialog = new ColorDialog(NewSearchBookActivity.this);
            dialog.setAnimationEnable(true);
            dialog.setTitle(getString(R.string.add_to_shelves));
            dialog.setContentText(getString(R.string.positive_to_add));
            dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
                @Override
                public void onClick(ColorDialog dialog) {
                    dialog.dismiss();
                    RequestServerTask<BaseResponse> mCommitShelvesRequestTask = new RequestServerTask<BaseResponse>(BaseResponse.class, NewSearchBookActivity.this, getString(R.string.commit_pls_wait)) {
                        @Override
                        protected String requestServer() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            LogUtils.kLog().e("bookId = "+book.id+",externalBookId = "+book.external_book_id);
                            // A nonzero bid is sent as bookId; otherwise external_book_id is sent
                            // as externalBookId, so one of the two ids reaches the server, never
                            // both.
                            if (book.bid != 0){
                                params.put("bookId",book.bid);//用于提交书架的书本id
                            }else {
                                params.put("externalBookId",book.external_book_id);//用于提交书架的书本id
                            }
                            // Global.currentUser must be set, because its token is read here.
                            params.put("token", Global.currentUser.token);
                            return HttpUtil.post("https://api.test.app.example/notebook/create",params);
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // Only a successful response refreshes the shelves and closes the
                            // screen; a failed one leaves it open with nothing shown from here.
                            if (response.success){
                                // The refresh goes out as an Intent object on the EventBus, not as
                                // an Android broadcast, so only bus subscribers for Intent receive
                                // it.
                                EventBus.getDefault().post(new Intent("me.syririx.action_bookshelves_refresh"));
                                NewSearchBookActivity.this.finish();
                            }
                        }
                    };
                    mCommitShelvesRequestTask.start();
                }
            }).setNegativeListener(getString(R.string.cancel), new ColorDialog.OnNegativeListener() {
                @Override
                public void onClick(ColorDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
	}
}
