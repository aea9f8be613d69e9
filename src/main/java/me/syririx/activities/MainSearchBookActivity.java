/*
 * Runs a search screen: it binds its views, places a SearchBookFragment in the container, turns
 * the right-hand label into a cancel button and runs a search when Enter is pressed in the text
 * box. The window starts with the soft keyboard hidden, and the keyboard is requested once at
 * setup and again 400 ms later. Typed text reaches the fragment only through search(), which first
 * decides whether the results container is shown.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.fragments.SearchBookFragment;
import me.syririx.utils.Constants;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;

public class MainSearchBookActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @Bind(R.id.search_edit)
    EditText searchEdit;

    SearchBookFragment mSearchFragment;

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_search_book);

        StatusBarCompat.setColor(this,getResources().getColor(R.color.red_new),0);
        // This must follow setContentView so the ids resolve, and precede uiInit and
        // initLinstener, which both use the bound fields.
        ButterKnife.bind(this);
        uiInit();
        initLinstener();

        // show the keyboard again once the layout has settled
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showSoftkeyboard(MainSearchBookActivity.this,searchEdit);
            }
        },400);

    }



    private void uiInit() {
        // The first keyboard request; the delayed call in onCreate repeats it after the layout has
        // settled.
        Utils.showSoftkeyboard(this,searchEdit);
        right_text.setText(getString(R.string.cancel));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same constant is passed for both arguments; later queries reach this instance
        // through search().
        mSearchFragment = SearchBookFragment.newInstance(Constants.FROM_MAIN_SEARCH,Constants.FROM_MAIN_SEARCH);
        // Replace leaves only this fragment in the container.
        fragmentTransaction.replace(R.id.fragment_container,mSearchFragment);
        fragmentTransaction.commit();
    }

    private void initLinstener() {
        right_text.setOnClickListener(this);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the release of Enter triggers a search, so one key press searches once; the
                // press itself returns false and passes on.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    search(searchEdit.getText().toString());
                    Utils.closeInputMethod(MainSearchBookActivity.this,searchEdit);
                    return true;
                }
                return false;
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                // Hides the keyboard before finishing the activity.
                Utils.closeInputMethod(this,searchEdit);
                finish();
                break;
        }
    }

    public  void search(String keyWordStr){
        // Null or empty text hides the results container instead of querying the fragment; a
        // search shows it again.
        if(TextUtils.isEmpty(keyWordStr)) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            // Relies on uiInit having set mSearchFragment; 0 is passed unchanged to the fragment.
            mSearchFragment.search(keyWordStr,0);
        }
    }

}
