/*
 * Shows the user's private messages: it sets this screen's layout, titles it with the message
 * string and puts a ChatMessageFragment in its fragment container.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.fragments.ChatMessageFragment;

/**
 * "My messages" of the older profile page: a toolbar over ChatMessageFragment
 * (message/getMyMessages).
 */
public class ChatMessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_chat_message;
        super.onCreate(savedInstanceState);
        if (titleTextView != null) {
            titleTextView.setText(R.string.message);
        }
        // Only on first creation, because after a recreation the fragment manager restores the old
        // fragment itself.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, new ChatMessageFragment());
            transaction.commit();
        }
    }
}
