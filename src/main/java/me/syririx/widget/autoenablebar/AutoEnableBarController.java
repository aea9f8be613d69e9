/*
 * Contract for a bar that enables its actions from a queued-item count, keeps a list of menu
 * options and reports clicks to one listener.
 */
package me.syririx.widget.autoenablebar;

import android.support.annotation.NonNull;

import java.util.List;

public interface AutoEnableBarController {

    void setQueueNum(int queueNum);

    void setOptions(List<MenuOption> options);

    @NonNull
    List<MenuOption> getOptions();

    void setOnMenuClickListener(AutoEnableBarLayout.OnMenuClickListener menuClickListener);

    void reset();
}
