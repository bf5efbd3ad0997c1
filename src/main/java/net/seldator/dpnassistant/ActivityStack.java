/*
 * Process-wide singleton holding a static stack of activities. getInstance creates both the
 * instance and the stack on first call, and removeActivity drops a given non-null activity if the
 * stack holds it.
 */
package net.seldator.dpnassistant;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    /** 存放Activity的堆栈 */
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance(){
        if(instance == null){
            instance = new ActivityStack();
        }
        if(activities == null){
            activities = new Stack<Activity>();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }
}
