package fr.evtania.android.api;

public interface ApiCallback<W> {
    void onStart();
    void onResult(ApiResult<W> result);
}
