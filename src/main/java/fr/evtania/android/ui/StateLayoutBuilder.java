/*
 * Collects settings for a StateLayout and copies them into a new instance on build; that instance
 * then needs attach on a container. Only the content view id and the state provider are required.
 * The empty and progress layouts default to R.layout.empty and R.layout.progress.
 */
package fr.evtania.android.ui;

import android.view.View;

import fr.evtania.android.R;

public class StateLayoutBuilder {

    private StateProvider stateController;
    private int contentViewId;
    private int emptyLayoutId = R.layout.empty;
    private int progressLayoutId = R.layout.progress;
    private OnViewInflatedListener preInflateListener;
    private OnViewInflatedListener postInflateListener;
    private View.OnClickListener emptyClickListener;
    private int emptyTextResId;
    private int emptySubtextResId;

    /**
     * Fails early when a required setting is missing; otherwise attach would look up view id 0 and
     * updateVisibility would query a null provider.
     */
    public StateLayout build() {
        // checks if needed fields are set - content view, state provider
        if (contentViewId == 0) {
            throw new IllegalArgumentException("contentViewId is not defined. Please call contentViewId() before building");
        }

        if (stateController == null) {
            throw new IllegalArgumentException("stateController is not defined. Please call stateController() before building");
        }

        // create new instance
        StateLayout stateLayout = new StateLayout();

        // copy settings to the new instance
        stateLayout.contentViewId = contentViewId;
        stateLayout.stateController = stateController;
        stateLayout.emptyLayoutId = emptyLayoutId;
        stateLayout.progressLayoutId = progressLayoutId;
        stateLayout.preInflateListener = preInflateListener;
        stateLayout.postInflateListener = postInflateListener;
        stateLayout.emptyClickListener = emptyClickListener;
        stateLayout.emptyTextResId = emptyTextResId;
        stateLayout.emptySubtextResId = emptySubtextResId;

        // return newly created StateLayout
        return stateLayout;
    }

    public StateLayoutBuilder contentViewId(int id) {
        contentViewId = id;
        return this;
    }

    /**
     * Both values are string resource ids. A value of 0 keeps the layout's own text, and both
     * apply only when the default empty layout is in use.
     */
    public StateLayoutBuilder emptyText(int title, int desc) {
        this.emptyTextResId = title;
        this.emptySubtextResId = desc;
        return this;
    }

    public StateLayoutBuilder emptyClickListener(View.OnClickListener listener) {
        emptyClickListener = listener;
        return this;
    }

    public StateLayoutBuilder stateController(StateProvider controller) {
        stateController = controller;
        return this;
    }
}
