/*
 * Receives an ApiTask's start notice, then its finished ApiResult.
 */
package fr.evtania.android.api;

public interface ApiCallback<W> {
    void onRequestStarted();
    void onResult(ApiResult<W> result);
}
