/*
 * Event pairing an action string with a Bundle of extras; the one-argument constructor starts with
 * an empty Bundle, while the two-argument one and setExtras keep whatever Bundle reference they
 * are given, null included.
 */
package me.syririx.component.event;

import android.os.Bundle;

public class ActionEvent {

    private String action;

    private Bundle extras = new Bundle();

    public ActionEvent(String action) {
        this.action = action;
    }

    public ActionEvent(String action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

}
