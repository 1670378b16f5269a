/*
 * Does work only on the first three calls to run, counted per instance. A subclass retries by
 * scheduling the same instance again from onFailure. onGiveUp follows the third failed attempt.
 */
package com.evdador.core;

public abstract class RetryTask implements Runnable {
    private int attemptCount = 0;
    @Override
    public void run() {
        if (attemptCount++ < 3) {
            if (trySend()) {
                onSuccess();
            } else {
                // Computed before onFailure, so a re-run started from onFailure cannot change
                // whether this attempt counts as the last. Example: attempts 1 and 2 fail and call
                // only onFailure; attempt 3 fails and calls onFailure then onGiveUp.
                boolean lastTry = attemptCount == 3;
                onFailure();
                if (lastTry) {
                    onGiveUp();
                }
            }
        }
    }

    /**
     * 执行一次尝试，返回是否成功
     */
    public abstract boolean trySend();

    /**
     * 执行成功回调.
     */
    public void onSuccess() {
    }

    /**
     * 执行失败回调
     */
    public abstract void onFailure();

    /**
     * 第三次尝试失败之后回调.
     */
    public void onGiveUp() {
    }
}
