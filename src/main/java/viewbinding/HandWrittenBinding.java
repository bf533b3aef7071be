package viewbinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding classes written by hand in place of the data binding compiler's: it tags
 * the root as the compiler's code does, and runs executeBindings() once a variable has changed.
 */
public abstract class HandWrittenBinding extends ViewDataBinding {

    /**
     * Starts true so that the first executePendingBindings() runs bind() once.
     */
    private boolean dirty = true;

    protected HandWrittenBinding(DataBindingComponent component, View root) {
        // Zero observed local fields, so onFieldChange never has anything to react to.
        super(component, root, 0);
        // Tags the root so that DataBindingUtil.getBinding(root) finds this binding.
        setRootTag(root);
    }

    /** Marks the variables changed and schedules executeBindings(). */
    protected final void changed() {
        dirty = true;
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        dirty = false;
        bind();
    }

    /** Applies the binding's variables to its views. */
    protected abstract void bind();

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variables are accepted; false tells the caller the id is unknown.
        return false;
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
