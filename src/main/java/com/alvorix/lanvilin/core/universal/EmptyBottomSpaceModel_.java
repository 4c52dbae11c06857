/*
 * Epoxy model for the empty_bottom_space layout that extends EmptyBottomSpaceModel with a fluent
 * builder. Each setter calls onMutation before changing state and returns this, so calls chain and
 * changes made after the model is added can be caught. It stores optional bind, unbind and
 * visibility listeners and calls them around the superclass callbacks. equals and hashCode cover
 * the superclass state, whether each listener is set, and showSplitter. Epoxy compares models with
 * these to decide whether a row needs rebinding.
 */
package com.alvorix.lanvilin.core.universal;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

public class EmptyBottomSpaceModel_ extends EmptyBottomSpaceModel implements GeneratedModel<EmptyBottomSpaceHolder>, EmptyBottomSpaceModelBuilder {
    /**
     * Listeners count only by presence in equals and hashCode. Replacing one non-null listener
     * with another therefore does not register as a change.
     */
    private OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public EmptyBottomSpaceModel_() {
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Adding with debug validation lets Epoxy check later, through
        // validateStateHasNotChangedSinceAdded, that the model was not changed after it was added.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final EmptyBottomSpaceHolder object, final int position) {
        // Runs before binding and fails if the model's state differs from its state when it was
        // added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final EmptyBottomSpaceHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The check runs again after the bound listener, so a listener that changes this model
        // during bind is caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public EmptyBottomSpaceModel_ onBind(OnModelBoundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener) {
        // onMutation comes first so that Epoxy can reject a change to a model already added to a
        // controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(EmptyBottomSpaceHolder object) {
        // The superclass unbind runs first, then the listener.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    public EmptyBottomSpaceModel_ onUnbind(OnModelUnboundListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, EmptyBottomSpaceHolder object) {
        // The listener runs before the superclass handler here, the reverse of the order in
        // unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public EmptyBottomSpaceModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EmptyBottomSpaceHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    public EmptyBottomSpaceModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<EmptyBottomSpaceModel_, EmptyBottomSpaceHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * showSplitter is an inherited field. It takes part in equals and hashCode, and reset puts it
     * back to false.
     */
    public EmptyBottomSpaceModel_ showSplitter(boolean showSplitter) {
        onMutation();
        this.showSplitter = showSplitter;
        return this;
    }

    public boolean showSplitter() {
        return showSplitter;
    }

    /**
     * This and the id, layout, span and visibility overrides below only narrow the return type, so
     * chained calls keep this class's setters.
     */
    @Override
    public EmptyBottomSpaceModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ show() {
        super.show();
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EmptyBottomSpaceModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected EmptyBottomSpaceHolder createNewHolder(ViewParent parent) {
        // Returns a fresh, empty holder for each new view; Epoxy binds it to the view built from
        // the layout.
        return new EmptyBottomSpaceHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used when no layout has been set through layout(int).
        return R.layout.empty_bottom_space;
    }

    @Override
    public EmptyBottomSpaceModel_ reset() {
        // reset clears all four listeners and the flag without calling onMutation, then lets the
        // superclass reset its own state.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        showSplitter = false;
        super.reset();
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyBottomSpaceModel_)) return false;
        // The superclass comparison comes first, so ids and other inherited state must match
        // before this class's fields are checked.
        if (!super.equals(o)) return false;
        EmptyBottomSpaceModel_ that = (EmptyBottomSpaceModel_) o;
        // Listeners are compared by whether they are null, not by identity.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
        if (showSplitter != that.showSplitter) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with super value h, only the bound listener set and showSplitter true, the
        // result is ((((31h+1)·31)·31)·31)·31+1, where each step multiplies by 31 and adds that
        // field's 0 or 1. The int arithmetic wraps on overflow.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (showSplitter ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Only showSplitter is printed; listeners are left out, and the superclass text follows
        // the closing brace.
        return "EmptyBottomSpaceModel_{"
                + "showSplitter=" + showSplitter
                + "}" + super.toString();
    }
}
