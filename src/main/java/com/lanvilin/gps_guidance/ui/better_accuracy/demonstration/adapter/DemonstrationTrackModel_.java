/*
 * Epoxy model for a demonstration track row. It adds a fluent builder, optional bound, unbound and
 * visibility listeners, and mutation checks on top of DemonstrationTrackModel. Each fluent
 * property setter and listener setter calls onMutation before changing state, and the pre- and
 * post-bind hooks check that the model did not change after being added to a controller or during
 * binding. equals and hashCode compare selected, pattern and accuracy by value, but compare the
 * listeners and the click callback only by whether they are set. reset puts everything back to
 * false, empty strings and null.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter;

import android.view.ViewParent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DemonstrationTrackModel_ extends DemonstrationTrackModel
        implements GeneratedModel<DemonstrationTrackHolder>, DemonstrationTrackModelBuilder {
    /**
     * Optional callbacks, set by the onBind, onUnbind and visibility setters below and cleared by
     * reset; equals and hashCode look only at whether each one is null.
     */
    private OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo registers the model with the controller; addWithDebugValidation lets the
        // later validateStateHasNotChangedSinceAdded calls detect changes made after this point.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final DemonstrationTrackHolder object, final int position) {
        // Runs before binding: any change to the model between addTo and now is reported with this
        // message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * not add any additional bindng code after this one. read please {@link
     * GeneratedModel#handlePostBind(Object, int)}
     *
     * @param object transparently added {@link DemonstrationTrackHolder} from {@link
     * #bind(DemonstrationTrackHolder)} method
     * @param position model position
     */
    @Override
    public void handlePostBind(final DemonstrationTrackHolder object, int position) {
        // The bound listener runs after bind; the check that follows catches changes made by bind
        // or by the listener itself.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public DemonstrationTrackModel_ onBind(
            OnModelBoundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
        // onMutation is called before the field changes, so changing a model that is already added
        // to a controller can be reported; the same order holds in every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(DemonstrationTrackHolder object) {
        // The base class unbinds first, then the listener is told.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public DemonstrationTrackModel_ onUnbind(
            OnModelUnboundListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DemonstrationTrackHolder object) {
        // Here the listener is called before the base class, the opposite order to unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public DemonstrationTrackModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, DemonstrationTrackHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public DemonstrationTrackModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<DemonstrationTrackModel_, DemonstrationTrackHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public DemonstrationTrackModel_ selected(boolean selected) {
        onMutation();
        // The value is stored in the base model's property; the no-argument selected() below reads
        // it back.
        super.setSelected(selected);
        return this;
    }

    public boolean selected() {
        return super.getSelected();
    }

    @Override
    public DemonstrationTrackModel_ pattern(String pattern) {
        onMutation();
        super.setPattern(pattern);
        return this;
    }

    public String pattern() {
        return super.getPattern();
    }

    @Override
    public DemonstrationTrackModel_ accuracy(String accuracy) {
        onMutation();
        super.setAccuracy(accuracy);
        return this;
    }

    public String accuracy() {
        return super.getAccuracy();
    }

    @Override
    public DemonstrationTrackModel_ onItemClickListener(Function1<? super View, Unit> onItemClickListener) {
        onMutation();
        super.setOnItemClickListener(onItemClickListener);
        return this;
    }

    public Function1<? super View, Unit> onItemClickListener() {
        return super.getOnItemClickListener();
    }

    @Override
    public DemonstrationTrackModel_ id(long id) {
        // The id and layout overloads do not call onMutation here; they delegate to EpoxyModel and
        // only narrow the return type so calls can be chained.
        super.id(id);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ show() {
        super.show();
        return this;
    }

    @Override
    public DemonstrationTrackModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DemonstrationTrackModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected DemonstrationTrackHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; every holder is a fresh DemonstrationTrackHolder.
        return new DemonstrationTrackHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Layout used when layout() has not been called.
        return R.layout.demonstration_track_row;
    }

    @Override
    public DemonstrationTrackModel_ reset() {
        // Listeners and properties are cleared before super.reset restores the base model's own
        // state.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setSelected(false);
        // Pattern and accuracy go back to empty strings, not null, so a reset model differs in
        // equals from one whose strings are null.
        super.setPattern("");
        super.setAccuracy("");
        super.setOnItemClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DemonstrationTrackModel_)) return false;
        // Base model state is compared first; the fields of this class are checked only if that
        // matches.
        if (!super.equals(o)) return false;
        DemonstrationTrackModel_ that = (DemonstrationTrackModel_) o;
        // Listeners count only by presence: two models with different non-null bound listeners
        // still match on this check.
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
        if (getSelected() != that.getSelected()) {
            return false;
        }
        // Null-safe string comparison: two null patterns are equal, while null and "" are not.
        if (getPattern() != null ? !getPattern().equals(that.getPattern()) : that.getPattern() 
                != null) {
            return false;
        }
        if (getAccuracy() != null ? !getAccuracy().equals(that.getAccuracy()) : that.getAccuracy() 
                != null) {
            return false;
        }
        return (getOnItemClickListener() == null) == (that.getOnItemClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Each step is result = 31 * result + term, over the same fields equals uses. Listeners
        // and the click callback add 1 when set, otherwise 0. With a super hash of 0, no
        // listeners, selected true and null strings, the result goes 0, 0, 0, 0, then 1, 31, 961
        // and finally 29791.
        int _result = super.hashCode();
        _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        _result = 31 * _result + (getSelected() ? 1 : 0);
        _result = 31 * _result + (getPattern() != null ? getPattern().hashCode() : 0);
        _result = 31 * _result + (getAccuracy() != null ? getAccuracy().hashCode() : 0);
        _result = 31 * _result + (getOnItemClickListener() != null ? 1 : 0);
        return _result;
    }

    @Override
    public String toString() {
        // Lists only selected, pattern and accuracy, then appends the base model's own string.
        return "DemonstrationTrackModel_{" +
                "selected=" + getSelected() +
                ", pattern=" + getPattern() +
                ", accuracy=" + getAccuracy() +
                "}" + super.toString();
    }
}
