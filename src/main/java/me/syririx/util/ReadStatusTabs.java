/*
 * Builds the menu options for changing a book's reading status, each a MenuOption that pairs a
 * status code with a label. By their labels, 0 is unread, 3 is want_read, 1 is reading and 2 is
 * read. Options always run in the order want_read, reading, read, with unread first where it
 * appears. The current status is always left out.
 */
package me.syririx.util;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.widget.autoenablebar.MenuOption;

public class ReadStatusTabs {

    /**
     * Get the statuses other than the current one, leaving out unread.
     */
    public static List<MenuOption> getOtherStatusTabs(int readStatus) {
        List<MenuOption> otherOptions = new ArrayList<>();

        // Unread (0) gives an empty list, as does any code outside 0 to 3. For example, readStatus
        // 1 gives want_read (3) and then read (2).
        if (readStatus == 0) {
            // do nothing
        } else if (3 == readStatus) {
            otherOptions.add(new MenuOption(1, R.string.reading));
            otherOptions.add(new MenuOption(2, R.string.read));
        } else if (1 == readStatus) {
            otherOptions.add(new MenuOption(3, R.string.want_read));
            otherOptions.add(new MenuOption(2, R.string.read));
        } else if (2 == readStatus) {
            otherOptions.add(new MenuOption(3, R.string.want_read));
            otherOptions.add(new MenuOption(1, R.string.reading));
        }

        return otherOptions;
    }

    public static List<MenuOption> getAllStatusTabs(int currentStatus) {
        List<MenuOption> options = new ArrayList<>();

        // Unlike getOtherStatusTabs, this offers unread for the three other states. For example,
        // currentStatus 2 gives unread, want_read and reading. Unknown codes give an empty list.
        if (currentStatus == 0) {
            options.add(new MenuOption(3, R.string.want_read));
            options.add(new MenuOption(1, R.string.reading));
            options.add(new MenuOption(2, R.string.read));
        } else if (3 == currentStatus) {
            options.add(new MenuOption(0, R.string.unread));
            options.add(new MenuOption(1, R.string.reading));
            options.add(new MenuOption(2, R.string.read));
        } else if (1 == currentStatus) {
            options.add(new MenuOption(0, R.string.unread));
            options.add(new MenuOption(3, R.string.want_read));
            options.add(new MenuOption(2, R.string.read));
        } else if (2 == currentStatus) {
            options.add(new MenuOption(0, R.string.unread));
            options.add(new MenuOption(3, R.string.want_read));
            options.add(new MenuOption(1, R.string.reading));
        }

        return options;
    }
}
