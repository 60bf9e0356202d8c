/*
 * Stand-in for androidx.databinding's runtime, which no registry serves here: the base of the
 * app's hand-written bindings.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * The library keeps this owner to drive observing bindings; this stub ignores it.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // No hand-written binding observes LiveData, so the owner has nothing to scope.
    }
}
