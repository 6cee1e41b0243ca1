/*
 * Callback contract that receives a finished task's result string.
 */
package com.belbevia.bms;

public interface TaskCompleted {
    void onTaskComplete(String result);
}
