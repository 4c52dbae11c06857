package com.alvorix.lanvilin.utils;

import android.os.AsyncTask;

/**
 * Async Task that handles Exceptions.
 * To use, extend this and give it the AsyncTask Parameters, override {@link #doInBackgroundOrThrow(Object[])},
 * {@link #onSuccess(Object)} and {@link #onError(Exception)}.
 * You can override {@link #onPostExecute()} to dismiss your progressBar.
 */
public abstract class ExceptionHandlingAsyncTask<Params, Progress, Result> extends
    AsyncTask<Params, Progress, AsyncTaskResult<Result>> {

  /**
   * Final so that every exception from doInBackgroundOrThrow becomes a result. Only Exception is
   * caught, so Errors still propagate.
   */
  @Override
  protected final AsyncTaskResult<Result> doInBackground(Params... params) {
    try {
      return new AsyncTaskResult<>(doInBackgroundOrThrow(params));
    } catch (Exception e) {
      return new AsyncTaskResult<>(e);
    }
  }

  @Override
  protected final void onPostExecute(AsyncTaskResult<Result> result) {
    // The hook runs before onSuccess or onError, so the progress UI is removed first.
    onPostExecute();
    // Success is decided only by the absence of an exception, so a null result still goes to
    // onSuccess.
    if (result.exception != null) {
      onError(result.exception);
    } else {
      onSuccess(result.result);
    }
  }

  /**
   * perform all the work you would normally do in doInBackground,
   * but be sure to throw all exceptions and return a result
   * @param params params passed to execute
   * @return the task result
   * @throws Exception if anything goes wrong
   */
  protected abstract Result doInBackgroundOrThrow(Params... params) throws Exception;

  /**
   * called right before {@link #onSuccess(Object)} or {@link #onError(Exception)}
   */
  protected void onPostExecute() {
    // override if you want
  }

  /**
   * called on success ({@link #doInBackgroundOrThrow(Object[])} did not throw)
   * @param result result
   */
  protected void onSuccess(Result result) {
    // override if you want
  }

  /**
   * called on error ({@link #doInBackgroundOrThrow(Object[])} threw an exception)
   * @param e the exception thrown
   */
  protected void onError(Exception e) {
    // override if you want
  }
}
