/*
 * Receives the Task2 that was chosen for deletion.
 */
package com.solvitra.ethiopia.tracking.activities.tasks.interfaces;

import com.solvitra.ethiopia.tracking.wrapper.Task2;

public interface SelectDeleteTaskCallBack {
    void onSelectDeleteTask(Task2 task2);
}
