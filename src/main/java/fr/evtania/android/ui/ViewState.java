package fr.evtania.android.ui;

public enum ViewState
{
    // Empty view, inflated from the empty layout
    EMPTY,

    // Progress view, inflated from the progress layout
    PROGRESS,

    // Content view, found in the container
    AVAILABLE,
}
