package com.tech.prayas;

/**
 * Reports the download of a test (FetchImages) on the main thread: its progress as a percentage,
 * then onSuccess or onError with the test's id.
 */
public interface IResponseListener {

    void onSuccess(String testId);

    void onError(String testId);

    /**
     * Steps done as a percentage of the steps known so far.
     */
    void progressUpdate(float progress);
}
