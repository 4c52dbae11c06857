/*
 * Builds the list row model that shows one NTRIP provider, with chained setters, optional
 * lifecycle listeners and value-based equality, for the Epoxy library. Every setter of row data or
 * a listener calls onMutation() before changing state, and returns this typed as
 * NtripProviderItem_ so calls chain. addTo records the model's state when it joins a controller.
 * The pre-bind and post-bind hooks check against that record, so a setter called after adding
 * shows up as an error rather than a stale row. equals and hashCode cover the provider, the
 * selected flag and only whether each listener is set.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.epoxy;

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
import com.lanvilin.domain.entity.NtripProviderEntity;

/**
 * Adds four optional lifecycle listeners of its own; the provider, the selected flag and the three
 * click listeners are inherited from NtripProviderItem and only set, read and compared here.
 */
public class NtripProviderItem_ extends NtripProviderItem implements GeneratedModel<NtripProviderItem.NtripProviderHolder>, NtripProviderItemBuilder {
    /**
     * Each listener field stays null until its setter is called, and a null field means the
     * matching callback is skipped.
     */
    private OnModelBoundListener<NtripProviderItem_, NtripProviderHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<NtripProviderItem_, NtripProviderHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // addWithDebugValidation runs after the base add and records the current state;
        // validateStateHasNotChangedSinceAdded later compares against it, so any setter called
        // after this point makes that check fail.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final NtripProviderHolder object, final int position) {
        // Runs before the row is bound; if a setter changed the model after addTo, validation
        // fails with a message that names that window.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final NtripProviderHolder object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // The second check runs after the bound listener, so a listener or bind code that calls a
        // setter on this model during binding is caught here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public NtripProviderItem_ onBind(OnModelBoundListener<NtripProviderItem_, NtripProviderHolder> listener) {
        // onMutation lets the library reject the change when the model is already in a controller;
        // every row-data and listener setter below makes the same call first.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(NtripProviderHolder object) {
        // The base unbind runs first, so the unbound listener is called after the base cleanup of
        // the holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public NtripProviderItem_ onUnbind(OnModelUnboundListener<NtripProviderItem_, NtripProviderHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, NtripProviderHolder object) {
        // Here the listener is told first and the base handler runs after it, the opposite order
        // to unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public NtripProviderItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NtripProviderItem_, NtripProviderHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, NtripProviderHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public NtripProviderItem_ onVisibilityChanged(OnModelVisibilityChangedListener<NtripProviderItem_, NtripProviderHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public NtripProviderItem_ provider(NtripProviderEntity provider) {
        // The entity goes straight into the inherited field; equals and hashCode then use the
        // entity's own equals and hashCode, so a new instance with equal content counts as
        // unchanged.
        onMutation();
        this.provider = provider;
        return this;
    }

    public NtripProviderEntity provider() {
        return provider;
    }

    @Override
    public NtripProviderItem_ selected(boolean selected) {
        onMutation();
        // The flag is kept through the inherited setSelected and getSelected pair rather than a
        // field; reset, equals, hashCode and toString use the same pair.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public NtripProviderItem_ onProviderClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onProviderClick) {
        onMutation();
        // A null argument clears the field; otherwise the model-aware listener is wrapped into a
        // plain View.OnClickListener, so both overloads fill the same field.
        if (onProviderClick == null) {
            this.onProviderClick = null;
        } else {
            this.onProviderClick = new WrappedEpoxyModelClickListener<>(onProviderClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onProviderClick(View.OnClickListener onProviderClick) {
        onMutation();
        // Stores the view listener as given; passing null clears it.
        this.onProviderClick = onProviderClick;
        return this;
    }

    public View.OnClickListener onProviderClick() {
        return onProviderClick;
    }

    @Override
    public NtripProviderItem_ onDeleteClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onDeleteClick) {
        // Same null handling and wrapping as onProviderClick, applied to the delete listener.
        onMutation();
        if (onDeleteClick == null) {
            this.onDeleteClick = null;
        } else {
            this.onDeleteClick = new WrappedEpoxyModelClickListener<>(onDeleteClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onDeleteClick(View.OnClickListener onDeleteClick) {
        onMutation();
        this.onDeleteClick = onDeleteClick;
        return this;
    }

    public View.OnClickListener onDeleteClick() {
        return onDeleteClick;
    }

    @Override
    public NtripProviderItem_ onEditClick(OnModelClickListener<NtripProviderItem_, NtripProviderHolder> onEditClick) {
        // Same null handling and wrapping as onProviderClick, applied to the edit listener.
        onMutation();
        if (onEditClick == null) {
            this.onEditClick = null;
        } else {
            this.onEditClick = new WrappedEpoxyModelClickListener<>(onEditClick);
        }
        return this;
    }

    @Override
    public NtripProviderItem_ onEditClick(View.OnClickListener onEditClick) {
        onMutation();
        this.onEditClick = onEditClick;
        return this;
    }

    public View.OnClickListener onEditClick() {
        return onEditClick;
    }

    @Override
    public NtripProviderItem_ id(long id) {
        // These id, layout and span overloads only forward to the base and return this with the
        // narrower type, so a chain such as id(1).provider(p) still compiles.
        super.id(id);
        return this;
    }

    @Override
    public NtripProviderItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public NtripProviderItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public NtripProviderItem_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public NtripProviderItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public NtripProviderItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    protected NtripProviderHolder createNewHolder(@NonNull ViewParent parent) {
        // The parent is ignored; each call returns a new, empty holder.
        return new NtripProviderHolder();
    }

    @Override
    public NtripProviderItem_ show() {
        super.show();
        return this;
    }

    @Override
    public NtripProviderItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public NtripProviderItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    public NtripProviderItem_ reset() {
        // Puts every field back to its default: listeners and provider to null, selected to false,
        // then the base state, so no value set earlier remains.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.provider = null;
        super.setSelected(false);

        this.onProviderClick = null;
        this.onDeleteClick = null;
        this.onEditClick = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof NtripProviderItem_)) return false;
        // Listeners are compared only by whether they are set, so two rows that hold different
        // click handler instances are still equal and not seen as changed; the provider uses full
        // equals.
        if (!super.equals(o)) return false;
        NtripProviderItem_ that = (NtripProviderItem_) o;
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
        if (provider != null ? !provider.equals(that.provider) : that.provider != null) {
            return false;
        }
        if (getSelected() != that.getSelected()) {
            return false;
        }
        if ((onProviderClick == null) != (that.onProviderClick == null)) {
            return false;
        }
        if ((onDeleteClick == null) != (that.onDeleteClick == null)) {
            return false;
        }
        if ((onEditClick == null) != (that.onEditClick == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as 31 times the running value plus its share; with base hash h, no
        // listeners, no provider and selected false, the result is h times 31 to the ninth power,
        // wrapping on int overflow.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (provider != null ? provider.hashCode() : 0);
        _result = 31 * _result + (getSelected() ? 1 : 0);
        _result = 31 * _result + (onProviderClick != null ? 1 : 0);
        _result = 31 * _result + (onDeleteClick != null ? 1 : 0);
        _result = 31 * _result + (onEditClick != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Listeners are left out; only the provider and the selected flag are printed, followed by
        // the base text.
        return "NtripProviderItem_{" +
                "provider=" + provider +
                ", selected=" + getSelected() +
                "}" + super.toString();
    }
}
