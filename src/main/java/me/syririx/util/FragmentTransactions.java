/*
 * Wraps fragment add and replace transactions in single calls. The WithAnim variants add a fade
 * transition and custom enter and exit animations. Each call commits with commitAllowingStateLoss
 * and adds nothing to the back stack.
 */
package me.syririx.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;

public class FragmentTransactions {

    /**
     * The animations are set before add so that they apply to this operation.
     * commitAllowingStateLoss lets the call succeed after onSaveInstanceState, but the change may
     * be lost if state is restored.
     */
    public static void addFragmentWithAnim(@NonNull FragmentManager fm, @NonNull Fragment fragment, int id) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.anim_fragment_enter, R.anim.anim_fragment_exit);
        ft.add(id, fragment);
        ft.commitAllowingStateLoss();
    }

    public static void addFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, int id) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(id, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * replace removes the fragments currently added to container id before adding this one. With
     * no back stack entry, Back does not undo it.
     */
    public static void replaceFragmentWithAnim(@NonNull FragmentManager fm, @NonNull Fragment fragment, int id) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.setCustomAnimations(R.anim.anim_fragment_enter, R.anim.anim_fragment_exit);
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }

    public static void replaceFragment(@NonNull FragmentManager fm, @NonNull Fragment fragment, int id) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, fragment);
        ft.commitAllowingStateLoss();
    }
}
