/*
 * Builds the list row model for one scanned controller in the Epoxy library, with chained setters,
 * optional lifecycle listeners and value-based equality. Each setter of row data or a listener
 * calls onMutation() first and returns this as ScannedControllersItem_ so calls chain. addTo
 * records the state when the model joins a controller, and both bind hooks check that the state
 * still matches it. equals and hashCode cover the scanned entity, the selected flag and only
 * whether each listener is set.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.lanvilin.domain.entity.device.ControllerEntity;

/**
 * Adds four optional lifecycle listeners; the scanned entity, the selected flag and the click
 * listener are inherited from ScannedControllersItem and only handled here.
 */
public class ScannedControllersItem_ extends ScannedControllersItem implements GeneratedModel<ScannedControllersItem.ScannedControllerHolder>, ScannedControllersItemBuilder {
    /**
     * A null listener field means its callback is skipped.
     */
    private OnModelBoundListener<ScannedControllersItem_, ScannedControllerHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ScannedControllersItem_, ScannedControllerHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ScannedControllersItem_, ScannedControllerHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ScannedControllersItem_, ScannedControllerHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // The state recorded here is what the validation in handlePreBind and handlePostBind
        // compares against, so a setter called after this point fails that check.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final ScannedControllerHolder object, final int position) {
        // Fails if the model changed between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final ScannedControllerHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Runs after the bound listener, so a setter called from that listener or during binding
        // is caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ScannedControllersItem_ onBind(OnModelBoundListener<ScannedControllersItem_, ScannedControllerHolder> listener) {
        // onMutation lets the library reject the change once the model is in a controller; every
        // row-data and listener setter here starts with it.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(ScannedControllerHolder object) {
        // The base unbind runs before the unbound listener.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public ScannedControllersItem_ onUnbind(OnModelUnboundListener<ScannedControllersItem_, ScannedControllerHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ScannedControllerHolder object) {
        // The listener runs before the base handler, the reverse of unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ScannedControllersItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ScannedControllersItem_, ScannedControllerHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ScannedControllerHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ScannedControllersItem_ onVisibilityChanged(OnModelVisibilityChangedListener<ScannedControllersItem_, ScannedControllerHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ScannedControllersItem_ scannedReceiver(ControllerEntity scannedReceiver) {
        onMutation();
        this.scannedReceiver = scannedReceiver;
        return this;
    }

    public ControllerEntity scannedReceiver() {
        return scannedReceiver;
    }

    @Override
    public ScannedControllersItem_ selected(boolean selected) {
        onMutation();
        // Kept through the inherited setSelected and getSelected pair, which reset, equals,
        // hashCode and toString also use.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public ScannedControllersItem_ onReceiverClick(OnModelClickListener<ScannedControllersItem_, ScannedControllerHolder> onReceiverClick) {
        onMutation();
        // Null clears the field; otherwise the model-aware listener is wrapped into a
        // View.OnClickListener so it fits the same field as the plain overload.
        if (onReceiverClick == null) {
            this.onReceiverClick = null;
        } else {
            this.onReceiverClick = new WrappedEpoxyModelClickListener<>(onReceiverClick);
        }
        return this;
    }

    @Override
    public ScannedControllersItem_ onReceiverClick(View.OnClickListener onReceiverClick) {
        // Stores the view listener unchanged; null clears it.
        onMutation();
        this.onReceiverClick = onReceiverClick;
        return this;
    }

    public View.OnClickListener onReceiverClick() {
        return onReceiverClick;
    }

    @Override
    public ScannedControllersItem_ id(long id) {
        // These id, layout and span overloads forward to the base and return this with the
        // narrower type so chained setters stay available.
        super.id(id);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ScannedControllersItem_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ScannedControllersItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ScannedControllersItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    protected ScannedControllerHolder createNewHolder(@NonNull ViewParent parent) {
        // The parent is not used; a new, empty holder is returned each time.
        return new ScannedControllerHolder();
    }

    @Override
    public ScannedControllersItem_ show() {
        super.show();
        return this;
    }

    @Override
    public ScannedControllersItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ScannedControllersItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ScannedControllersItem_ reset() {
        // Resets every field to its default and then the base state, so nothing set before remains
        // on the model.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.scannedReceiver = null;
        super.setSelected(false);

        this.onReceiverClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ScannedControllersItem_)) return false;
        if (!super.equals(o)) return false;
        ScannedControllersItem_ that = (ScannedControllersItem_) o;
        // Listeners count only as set or not set, so swapping one handler instance for another
        // keeps two models equal; the scanned entity uses full equals.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (scannedReceiver != null ? !scannedReceiver.equals(that.scannedReceiver) : that.scannedReceiver != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if ((onReceiverClick == null) != (that.onReceiverClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With base hash h, no listeners, a null entity and selected true, the steps give h times
        // 31 to the seventh power plus 31, since the selected step adds 1 and one more field
        // multiplies it by 31; int overflow wraps.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (scannedReceiver != null ? scannedReceiver.hashCode() : 0);
        _result = 31 * _result + (getSelected() ? 1 : 0);
        _result = 31 * _result + (onReceiverClick != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Prints only the scanned entity and the selected flag, then the base text; listeners are
        // omitted.
        return "ScannedControllersItem_{" +
                "scannedReceiver=" + scannedReceiver +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
