/*
 * Builds a list row model that holds no data properties of its own. Its only state here is four
 * optional Epoxy listeners, and every builder returns this same instance for chaining. The
 * listener setters call onMutation before storing. addTo lets the pre-bind and post-bind checks
 * report changes made after the model was added or during bind. equals and hashCode depend on the
 * base model plus whether each listener is set, and reset clears the listeners before the base
 * reset.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder;
import com.alvorix.lanvilin.R;

public class FreeSpaceModel_ extends com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FreeSpaceModel
        implements GeneratedModel<FreeSpaceHolder>,
                   FreeSpaceModelBuilder {
    /**
     * Each listener may be null, and then its event reaches only the base class.
     */
    private OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Called after the base addTo, so the state that the later checks compare against is
        // recorded once the model is already added.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final FreeSpaceHolder object,
            final int position) {
        // Checked before binding. A listener setter called after addTo makes the model differ from
        // its recorded state, and this reports it with the given message and position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final FreeSpaceHolder object, int position) {
        // The listener runs before the second check, so a bound listener that changes this model
        // is reported as a change made during bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public FreeSpaceModel_ onBind(
            OnModelBoundListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
        // onMutation precedes the assignment, so the base class sees the change while the model
        // still holds its old listener.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FreeSpaceHolder object) {
        // Base unbind first, then the listener. The visibility callbacks below call their listener
        // before the base class.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public FreeSpaceModel_ onUnbind(
            OnModelUnboundListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FreeSpaceHolder object) {
        // Listener first, then the base class's handling of the same event.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public FreeSpaceModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, FreeSpaceHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public FreeSpaceModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<FreeSpaceModel_, FreeSpaceHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FreeSpaceModel_ id(long id) {
        // The id, layout, span and show/hide builders just forward to the base class and return
        // this typed as the subclass. They make no onMutation call here.
        super.id(id);
        return this;
    }

    @Override
    public FreeSpaceModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FreeSpaceModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public FreeSpaceModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FreeSpaceModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public FreeSpaceModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public FreeSpaceModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public FreeSpaceModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public FreeSpaceModel_ show() {
        super.show();
        return this;
    }

    @Override
    public FreeSpaceModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FreeSpaceModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected FreeSpaceHolder createNewHolder(ViewParent parent) {
        // The parent argument is ignored, and a new empty holder is made each time.
        return new FreeSpaceHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // The layout used unless layout(int) set another.
        return R.layout.free_space_row;
    }

    @Override
    public FreeSpaceModel_ reset() {
        // With no data properties, the four listeners are the only state cleared here before the
        // base reset.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof means only this generated subclass can be equal.
        if (!(o instanceof FreeSpaceModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FreeSpaceModel_ that = (FreeSpaceModel_) o;
        // Each listener compares only as present or absent, never by identity.
        if ((onModelBoundListener_epoxyGeneratedModel
                == null) != (that.onModelBoundListener_epoxyGeneratedModel
                == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel
                == null) != (that.onModelUnboundListener_epoxyGeneratedModel
                == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel
                == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel
                == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel
                == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel
                == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Adds one bit per listener as result = 31 * result + (set ? 1 : 0). With base hash h and
        // only the bound listener set, the steps are 31h+1, then 961h+31, then 29791h+961, and
        // finally 923521h+29791, with int overflow wrapping.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // No properties to list, so the braces stay empty and the base class's text follows.
        return "FreeSpaceModel_{"
                + "}"
                + super.toString();
    }
}
