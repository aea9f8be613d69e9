package me.syririx.activities;

import me.syririx.ui.activity.MessageListActivity;

/**
 * The message center that the older settings page opens: the program's message list screen
 * (notices of comments and replies, each opening its message), under the name the older code
 * starts it by.
 */
public class MessageCenterActivity extends MessageListActivity {
}
