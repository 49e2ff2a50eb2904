/*
 * Stand-in for RecyclerRefreshLayout's IRefreshStatus: what RecyclerRefreshLayout tells a refresh
 * view that implements it.
 */
package com.dinuscxj.refresh;

public interface IRefreshStatus {

    /** Hidden or idle. */
    void reset();

    /** The refresh is running. */
    void refreshing();

    /** While dragging; pullProgress runs from 0 to 1 as the pull reaches the threshold. */
    void pullProgress(float pullDistance, float pullProgress);
}
