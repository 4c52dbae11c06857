/*
 * Builds one row of a field list for an Epoxy controller. Each fluent setter stores a value on the
 * base row model and returns the same instance, so a controller can chain calls before addTo.
 * Every data or listener setter first calls onMutation, and equals and hashCode cover the same
 * properties, which lets Epoxy spot changes made after the model was added and decide when a row
 * needs rebinding. Bind, unbind and visibility events from the view holder reach the optional
 * listeners stored here as well as the base class. reset clears both listeners and row data so the
 * instance can be reused.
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
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder;
import com.alvorix.lanvilin.R;
import com.vividsolutions.jts.geom.MultiPolygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FieldRowModel_ extends com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FieldRowModel
        implements GeneratedModel<FieldRowHolder>,
                   FieldRowModelBuilder {
    /**
     * Optional listeners set through onBind, onUnbind and the two onVisibility builders. Each may
     * be null, and then the matching event reaches only the base class.
     */
    private OnModelBoundListener<FieldRowModel_, FieldRowHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FieldRowModel_, FieldRowHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the base addTo, so the model is already added when the controller records the
        // state that the later pre-bind and post-bind checks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final FieldRowHolder object,
            final int position) {
        // Runs before the holder is bound. Any setter called after addTo makes the model differ
        // from the state recorded when it was added, and this check reports that with the message
        // and position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final FieldRowHolder object, int position) {
        // The bound listener runs before the second check, so a listener that calls a setter on
        // this model is caught as a change made during bind.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public FieldRowModel_ onBind(
            OnModelBoundListener<FieldRowModel_, FieldRowHolder> listener) {
        // onMutation comes before the assignment, so the base class can object to the change while
        // the model still holds its old state.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FieldRowHolder object) {
        // The base unbind runs before the listener. The visibility callbacks below do the reverse
        // and call their listener first, then the base class.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public FieldRowModel_ onUnbind(
            OnModelUnboundListener<FieldRowModel_, FieldRowHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FieldRowHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public FieldRowModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<FieldRowModel_, FieldRowHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, FieldRowHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public FieldRowModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<FieldRowModel_, FieldRowHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public FieldRowModel_ fieldName(String fieldName) {
        // Every data setter follows the same pattern: call onMutation, store the value through the
        // base setter, then return this for chaining. The paired no-argument method reads the
        // value back through the base getter.
        onMutation();
        super.setFieldName(fieldName);
        return this;
    }

    public String fieldName() {
        return super.getFieldName();
    }

    @Override
    public FieldRowModel_ fieldInfo(String fieldInfo) {
        onMutation();
        super.setFieldInfo(fieldInfo);
        return this;
    }

    public String fieldInfo() {
        return super.getFieldInfo();
    }

    @Override
    public FieldRowModel_ fieldPreviewUrl(String fieldPreviewUrl) {
        onMutation();
        super.setFieldPreviewUrl(fieldPreviewUrl);
        return this;
    }

    public String fieldPreviewUrl() {
        return super.getFieldPreviewUrl();
    }

    @Override
    public FieldRowModel_ fieldGeometryValid(boolean fieldGeometryValid) {
        onMutation();
        super.setFieldGeometryValid(fieldGeometryValid);
        return this;
    }

    public boolean fieldGeometryValid() {
        return super.getFieldGeometryValid();
    }

    @Override
    public FieldRowModel_ showCheckBox(boolean showCheckBox) {
        onMutation();
        super.setShowCheckBox(showCheckBox);
        return this;
    }

    public boolean showCheckBox() {
        return super.getShowCheckBox();
    }

    @Override
    public FieldRowModel_ selectedItem(boolean selectedItem) {
        onMutation();
        super.setSelectedItem(selectedItem);
        return this;
    }

    public boolean selectedItem() {
        return super.getSelectedItem();
    }

    @Override
    public FieldRowModel_ onRowClicked(Function0<Unit> onRowClicked) {
        onMutation();
        super.setOnRowClicked(onRowClicked);
        return this;
    }

    public Function0<Unit> onRowClicked() {
        return super.getOnRowClicked();
    }

    @Override
    public FieldRowModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
        onMutation();
        super.setOnDeleteClicked(onDeleteClicked);
        return this;
    }

    public Function0<Unit> onDeleteClicked() {
        return super.getOnDeleteClicked();
    }

    @Override
    public FieldRowModel_ fieldPolygon(MultiPolygon fieldPolygon) {
        onMutation();
        // Unlike the other properties, the polygon is written straight to the inherited field
        // rather than through a setter, and the getter below reads that field.
        this.fieldPolygon = fieldPolygon;
        return this;
    }

    public MultiPolygon fieldPolygon() {
        return fieldPolygon;
    }

    @Override
    public FieldRowModel_ cropColor(int cropColor) {
        onMutation();
        super.setCropColor(cropColor);
        return this;
    }

    public int cropColor() {
        return super.getCropColor();
    }

    @Override
    public FieldRowModel_ id(long id) {
        // The id, layout, span and visibility builders only forward to the base class and narrow
        // the return type. None of them calls onMutation here.
        super.id(id);
        return this;
    }

    @Override
    public FieldRowModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FieldRowModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public FieldRowModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FieldRowModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public FieldRowModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public FieldRowModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public FieldRowModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public FieldRowModel_ show() {
        super.show();
        return this;
    }

    @Override
    public FieldRowModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FieldRowModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected FieldRowHolder createNewHolder(ViewParent parent) {
        // parent is not used, and a fresh empty holder is returned each time.
        return new FieldRowHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // The layout used when layout(int) has not set a different one.
        return R.layout.field_list_row;
    }

    @Override
    public FieldRowModel_ reset() {
        // Returns every property to its default: "" for the texts, null for other objects and
        // callbacks, false for flags, and 0 for cropColor. The base state is cleared after that.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setFieldName("");
        super.setFieldInfo("");
        super.setFieldPreviewUrl("");
        super.setFieldGeometryValid(false);
        super.setShowCheckBox(false);
        super.setSelectedItem(false);
        super.setOnRowClicked(null);
        super.setOnDeleteClicked(null);
        this.fieldPolygon = null;
        super.setCropColor(0);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Because of the instanceof check, a plain FieldRowModel that is not this generated
        // subclass never equals this model.
        if (!(o instanceof FieldRowModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        FieldRowModel_ that = (FieldRowModel_) o;
        // Listeners compare only as set or unset, so two models holding different non-null
        // listeners still count as equal.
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
        // Texts compare by value, and null equals only null. An empty string, as set by reset, is
        // not equal to null.
        if (getFieldName() != null ? !getFieldName().equals(that.getFieldName()) : that.getFieldName() != null) {
            return false;
        }
        if (getFieldInfo() != null ? !getFieldInfo().equals(that.getFieldInfo()) : that.getFieldInfo() != null) {
            return false;
        }
        if (getFieldPreviewUrl() != null ? !getFieldPreviewUrl().equals(that.getFieldPreviewUrl()) : that.getFieldPreviewUrl() != null) {
            return false;
        }
        if (getFieldGeometryValid() != that.getFieldGeometryValid()) {
            return false;
        }
        if (getShowCheckBox() != that.getShowCheckBox()) {
            return false;
        }
        if (getSelectedItem() != that.getSelectedItem()) {
            return false;
        }
        // Click callbacks and the polygon also count only by whether they are null. Replacing one
        // non-null polygon with another leaves the models equal and their hash unchanged.
        if ((getOnRowClicked() == null) != (that.getOnRowClicked()
                == null)) {
            return false;
        }
        if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked()
                == null)) {
            return false;
        }
        if ((fieldPolygon == null) != (that.fieldPolygon
                == null)) {
            return false;
        }
        if (getCropColor() != that.getCropColor()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each property into the base hash as result = 31 * result + part, treating each
        // property the same way as equals, so equal models hash alike. For example, if the result
        // before cropColor is h, a cropColor of 5 gives 31*h + 5, and changing it to 6 adds
        // exactly one. int overflow simply wraps around.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (getFieldName() != null ? getFieldName().hashCode() : 0);
        _result = 31 * _result + (getFieldInfo() != null ? getFieldInfo().hashCode() : 0);
        _result = 31 * _result + (getFieldPreviewUrl() != null ? getFieldPreviewUrl().hashCode() : 0);
        _result = 31 * _result + (getFieldGeometryValid() ? 1 : 0);
        _result = 31 * _result + (getShowCheckBox() ? 1 : 0);
        _result = 31 * _result + (getSelectedItem() ? 1 : 0);
        _result = 31 * _result + (getOnRowClicked() != null ? 1 : 0);
        _result = 31 * _result + (getOnDeleteClicked() != null ? 1 : 0);
        _result = 31 * _result + (fieldPolygon != null ? 1 : 0);
        _result = 31 * _result + getCropColor();
        return _result;
    }

    @Override
    public String toString() {
        // Lists only the data properties and leaves out the listeners and click callbacks. The
        // base class's own text is appended after the closing brace.
        return "FieldRowModel_{"
                + "fieldName=" + getFieldName()
                + ", fieldInfo=" + getFieldInfo()
                + ", fieldPreviewUrl=" + getFieldPreviewUrl()
                + ", fieldGeometryValid=" + getFieldGeometryValid()
                + ", showCheckBox=" + getShowCheckBox()
                + ", selectedItem=" + getSelectedItem()
                + ", fieldPolygon=" + fieldPolygon
                + ", cropColor=" + getCropColor()
                + "}"
                + super.toString();
    }
}
