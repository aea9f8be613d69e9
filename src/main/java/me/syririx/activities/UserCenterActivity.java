/*
 * Shows one fragment at a time in fragment_container, chosen by a menu index. switchFragment hides
 * the current fragment, then finds the target in the SparseArray cache. If it is not cached, it
 * looks in the fragment manager for a fragment tagged with the index, and failing that creates a
 * new one. It adds the target under that tag if needed and shows it in a single transaction.
 * initViews forces index 0 on creation, so the first fragment appears even though the index
 * already equals 0.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import me.syririx.R;
import me.syririx.fragments.BookInfoFragment;

/**
 * 用户中心
 */
public class UserCenterActivity extends AppCompatActivity {


    /**
     * Cache of fragments keyed by menu index, so switching back reuses the same instance instead
     * of creating another.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>(2);
    private int mSelectedMenuIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user_center);
        initViews();
    }

    /**
     * 初始化第一个fragment
     */
    private void initViews() {
        // force is needed because mSelectedMenuIndex is already 0; without it the early return
        // would leave the screen empty.
        switchFragment(mSelectedMenuIndex, true);
    }


    /**
     * Switch fragments through the indicated index
     */
    public void switchFragment(int index, boolean force) {

        if (mSelectedMenuIndex == index && !force) {    //相同的页面
            return;
        }

        // Looked up before the index changes, so this is the fragment on screen; on the first call
        // it is null and nothing is hidden.
        Fragment lastFragment = fragments.get(mSelectedMenuIndex);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (lastFragment != null) {
            ft.hide(lastFragment);
        }

        // Updated inside the transaction setup, so every lookup below uses the new index.
        mSelectedMenuIndex = index;

        Fragment currFragment = fragments.get(mSelectedMenuIndex);

        if (currFragment == null) {
            // Reuse a fragment the manager restored under this index's tag.
            currFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(mSelectedMenuIndex));
            if (currFragment != null) {
                fragments.put(mSelectedMenuIndex, currFragment);
            }
        }

        if (currFragment == null) {

            switch (mSelectedMenuIndex) {

                case 0: {
                    // Indexes 0 and 1 both create a BookInfoFragment with the same argument.
                    currFragment = BookInfoFragment.newInstance(3658L);
                    break;
                }


                case 1: {
                    currFragment = BookInfoFragment.newInstance(3658L);
                    break;
                }

                // Any other index leaves currFragment null. A null is then cached, nothing is
                // shown, and the transaction only hides the previous fragment.
                default: {
                    break;
                }
            }

            fragments.put(mSelectedMenuIndex, currFragment);
        }

        if (currFragment != null) {
            if (!currFragment.isAdded()) {
                // The tag is the index as a string, which is what findFragmentByTag looks for when
                // the cache is empty after recreation.
                ft.add(R.id.fragment_container, currFragment, String.valueOf(mSelectedMenuIndex));
            }

            ft.show(currFragment);
        }

        // commitAllowingStateLoss commits even after the activity state is saved, at the cost that
        // this change may not survive a state restore.
        ft.commitAllowingStateLoss();

    }

}
