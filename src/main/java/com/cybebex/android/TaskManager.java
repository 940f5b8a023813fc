package com.cybebex.android;

import android.os.AsyncTask;

import com.cybebex.property24.Constants;
import com.cybebex.property24.ErrorLog;

import java.util.HashSet;
import java.util.Set;

/**
 * manages tasks for the application
 * <p/>
 * This is a helper class for the {@linkplain AsyncTask AsyncTasks} This class allows you to wrap your BackgroundTask
 * by implementing the {@linkplain AsyncWork} interface
 */
public class TaskManager {

    /**
     * Interface for work packages to be executed on the {@linkplain AsyncTask}
     */
    public interface AsyncWork {
        /**
         * this is the work that must be executed on a background thread
         * 
         * @throws Throwable
         *             the error that has occurred while executing work in the background
         */
        public void background() throws Throwable;

        /**
         * complete this work on the UI thread
         */
        public void foreground();

        /**
         * this method is invoked when the work has been cancelled
         */
        public void cancelled();
    }

    /**
     * Execute an AsyncWork implementation
     * 
     * @param work
     *            the work to execute in the background
     */
    public static void async(AsyncWork work) {
        createAsync(work).execute();
    }

    /**
     * class that represents the async task
     */
    public interface Async {
        /**
         * exeuctes the given work
         */
        void execute();

        /**
         * cancels the given work
         * 
         * @param mayInterruptIfRunning
         *            true if you attempt to stop the running async task
         * @return true if the cancel operation was a success
         */
        boolean cancel(boolean mayInterruptIfRunning);

        /**
         * gets the async work
         * 
         * @return the work that will be executed
         */
        AsyncWork getWork();
    }

    /**
     * Creates an asynchronous task on the given work
     * 
     * @param work
     *            the work to do on a background thread
     * @return the acync task that will execute the given work
     */
    public static Async createAsync(final AsyncWork work) {

        return new Async() {
            // Inside the AsyncTask below, this refers to the AsyncTask, so this field keeps the
            // Async that was added to running.
            Async thisAsync = this;
            AsyncTask<Object, Object, Object> asyncTask;

            public boolean cancel(boolean mayInterruptIfRunning) {
                // Before execute this returns true, does nothing, and never calls
                // work.cancelled().
                return asyncTask != null ? asyncTask.cancel(mayInterruptIfRunning) : true;
            }

            public AsyncWork getWork() {
                return work;
            }

            public void execute() {
                asyncTask = new AsyncTask<Object, Object, Object>() {

                    Throwable t;

                    @Override
                    protected Object doInBackground(Object... params) {

                        if (Constants.Debug.ENABLED)
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
                        try {
                            work.background();
                        } catch (Throwable t) {
                            // The error is kept for onPostExecute on the UI thread and is not
                            // rethrown.
                            this.t = t;
                        } finally {
                            // The Async leaves running as soon as the background step ends, before
                            // the UI step. Removal repeats in the callbacks, which is harmless on
                            // a set.
                            synchronized (running) {
                                running.remove(thisAsync);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onCancelled() {
                        // AsyncTask calls onCancelled instead of onPostExecute after cancel, so
                        // work.foreground() is skipped on that path.
                        try {
                            work.cancelled();
                        } finally {
                            synchronized (running) {
                                running.remove(thisAsync);
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        try {
                            // A background error is only logged, and foreground() is then never
                            // called.
                            if (t == null) {
                                work.foreground();
                            } else {
                                ErrorLog.log(t);
                            }
                        } finally {
                            synchronized (running) {
                                running.remove(thisAsync);
                            }
                        }
                    }
                };

                // Added before execute so the removal in doInBackground cannot run first. The set
                // holds a strong reference until removal and compares entries by identity.
                synchronized (running) {
                    running.add(thisAsync);
                }
                // This must be called on the UI thread. Each execute() builds a new AsyncTask and
                // replaces the field, so cancel only reaches the latest one.
                asyncTask.execute();
            }
        };
    }

    static Set<Async> running = new HashSet<Async>();

    /**
     * Implements the AsyncWork interface and breaks it into three steps.
     * <p/>
     * This class provides a convinient mechanism to break work down into stages. Extending this class will allow you to
     * simply override only the methods you require. Extend this class for work that must be executed on a separate
     * Asynctask from the UI
     */
    public static class Task implements AsyncWork {

        /**
         * Set only through cancelled(), which runs from onCancelled once the task was cancelled.
         */
        boolean cancelled = false;

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * does nothing on the current thread
         */
        public void background() throws Throwable {
        }
        
        public void foreground() {
        }

        public void cancelled() {
            cancelled = true;
        }
    }

    /**
     * wraps a {@linkplain Task} that forwards its steps to this class and records and logs any errors,
     * this class <b>MUST</b> be extended and will force the user to implement the work to be done in the background
     */
    public abstract static class SimpleTask implements AsyncWork {
        private Task task;
        private boolean autoLogErrors = true;
        Throwable error = null;

        public SimpleTask() {
        }

        public SimpleTask(boolean autoLogErrors) {
            this.autoLogErrors = autoLogErrors;
        }

        public boolean isCancelled() {
            return getTask().isCancelled();
        }

        public boolean hasError() {
            return error != null;
        }

        public Throwable getError() {
            return error;
        }

        public final Task getTask() {
            // Created lazily without locking. Later calls return the same Task, so its cancelled
            // flag survives reuse.
            if (task == null)
                task = new Task() {

                    @Override
                    public void background() throws Throwable {
                        try {
                            // Swallowing here keeps the outer AsyncTask's error null, so
                            // foreground still runs. Check hasError() there.
                            SimpleTask.this.background();
                        } catch (Throwable e) {
                            SimpleTask.this.error = e;
                            logError(e);
                        }
                    }

                    @Override
                    public void foreground() {
                        // A cancelled task skips foreground, but finished() still runs, even when
                        // foreground throws.
                        if (!isCancelled()) {
                            try {
                                SimpleTask.this.foreground();
                            } catch (Throwable t) {
                                SimpleTask.this.error = t;
                                logError(t);
                            }
                        }
                        try {
                            SimpleTask.this.finished();
                        } catch (Throwable t) {
                            // Each failure overwrites error, so only the last one is kept.
                            SimpleTask.this.error = t;
                            logError(t);
                        }
                    }

                };
            return task;
        }

        /**
         * gets called after the foreground work has been done
         */

        protected void finished() {
        }

        /**
         * logs the handled error
         * 
         * @param t
         *            the error that occurred
         */
        public void logError(Throwable t) {
            if (autoLogErrors)
                ErrorLog.log(t);
        }

        /**
         * do cancellation
         */
        public void cancelled() {
            try {
                // This only sets the flag and does not call finished().
                getTask().cancelled();
            } catch (Throwable t) {
                error = t;
                logError(t);
            }
        }

        /**
         * besides hiding a progress indication there should be minimal work here
         */
        public void foreground() {
        }
    }

    /**
     * This method runs a Task SimpleTask on a background thread
     * 
     * @param task
     *            the background task to run
     */
    public static void async(SimpleTask task) {
        // This goes through the wrapper Task. A SimpleTask passed as a plain AsyncWork picks the
        // other overload and bypasses it, so there is no error capture and no finished() call.
        createAsync(task.getTask()).execute();
    }

}
