/*
 * Keeps a process-wide record of open BaseSwipeActivity instances in push order, so callers can
 * read the top one, finish one, or finish everything above a given class. The stack field is
 * static, so it is shared by whatever instance getInstance hands out. Entries leave the stack only
 * through finishActivity, which finishToActivity calls repeatedly from the top.
 */
package me.syririx.common;

import android.support.annotation.NonNull;

import java.util.Stack;

import me.syririx.base.BaseSwipeActivity;

/**
 * @describe Activity进栈出栈Helper
 */

public class ActivityStack {

    private static ActivityStack instance;

    private static Stack<BaseSwipeActivity> stack = new Stack<>();

    /**
     * Creates the shared accessor on first call under a class lock; a second null check inside the
     * lock stops two racing threads from both creating one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(BaseSwipeActivity activity) {
        stack.push(activity);
    }

    public void finishActivity(BaseSwipeActivity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // The entry is removed even if the activity was already finishing, so it is not left
            // behind; Stack.remove drops the first equal entry.
            stack.remove(activity);
        }
    }

    public BaseSwipeActivity getTopActivity() {
        if (!stack.empty()) {
            return stack.lastElement();
        }
        return null;
    }

    /**
     * 结束指定activity以上的所有Activity(并不结束此activity);
     * 若obj不在栈中，则结束栈中所有activity
     */
    public void finishToActivity(Class obj) {
        BaseSwipeActivity activity;
        // Each pass finishes and removes the current top, so the loop ends at the first match or
        // once the stack is empty; Class.equals matches the exact class, not subclasses.
        while ((activity = this.getTopActivity()) != null) {
            if (activity.getClass().equals(obj)) {
                break;
            }
            finishActivity(activity);
        }
    }

    /**
     * 判断指定Activity是否在栈中
     */
    public boolean isActivityOpen(@NonNull String cls) {
        // Compares fully qualified names, e.g. "me.syririx.ui.activity.MainActivity", not simple
        // names.
        for (BaseSwipeActivity activity : stack) {
            if (activity.getClass().getName().equals(cls)) {
                return true;
            }
        }
        return false;
    }
}
