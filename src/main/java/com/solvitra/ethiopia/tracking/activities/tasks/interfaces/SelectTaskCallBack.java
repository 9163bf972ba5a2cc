/*
 * Receives the Task2 that was selected from the task list.
 */
package com.solvitra.ethiopia.tracking.activities.tasks.interfaces;

import com.solvitra.ethiopia.tracking.wrapper.Task2;

public interface SelectTaskCallBack {
    void onSelectTask(Task2 task);
}
