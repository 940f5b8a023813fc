package com.cybebex.threading;

/**
 * A gate that stays open once set, until reset: waitOne blocks while it is closed.
 */
public class ManualResetEvent {
    private boolean signalled;

    public ManualResetEvent(boolean signalled) {
        this.signalled = signalled;
    }

    public synchronized void set() {
        signalled = true;
        notifyAll();
    }

    public synchronized void waitOne() {
        while (!signalled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
