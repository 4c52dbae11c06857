/*
 * Declares the chainable setters for one selectable connection-type row in an Epoxy list: id
 * overloads, layout, lifecycle and visibility listeners, the connection type shown, the selected
 * flag, click handling and grid span. Each method returns the builder, so calls chain.
 * AutoSteerConnectionTypeItem_ implements it with covariant return types, so code that configures
 * the row through this interface still gets that concrete model back.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.lanvilin.domain.entity.device.AutosteerConnectionType;

public interface AutoSteerConnectionTypeItemBuilder {

    /**
     * The id overloads set the model's stable identity, which Epoxy uses to match rows across
     * rebuilds when diffing.
     */
    AutoSteerConnectionTypeItemBuilder id(long id);

    AutoSteerConnectionTypeItemBuilder id(long id1, long id2);

    AutoSteerConnectionTypeItemBuilder id(CharSequence key);

    AutoSteerConnectionTypeItemBuilder id(CharSequence key, long id);

    AutoSteerConnectionTypeItemBuilder id(CharSequence key, CharSequence... otherKeys);

    AutoSteerConnectionTypeItemBuilder id(Number... ids);

    AutoSteerConnectionTypeItemBuilder layout(int layoutRes);

    AutoSteerConnectionTypeItemBuilder onBind(
            OnModelBoundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener
    );

    AutoSteerConnectionTypeItemBuilder onUnbind(
            OnModelUnboundListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener
    );

    AutoSteerConnectionTypeItemBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener
    );

    AutoSteerConnectionTypeItemBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> listener
    );

    /**
     * connectionType and selected are the row's data; both take part in the model's equality, so
     * changing either makes Epoxy rebind the row.
     */
    AutoSteerConnectionTypeItemBuilder connectionType(AutosteerConnectionType connectionType);

    AutoSteerConnectionTypeItemBuilder selected(boolean selected);

    /**
     * One overload gets the model, holder and position, the other a plain View listener; both
     * write the same field, so the later call wins.
     */
    AutoSteerConnectionTypeItemBuilder onConnectionTypeClick(
            OnModelClickListener<AutoSteerConnectionTypeItem_, AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder> onConnectionTypeClick
    );

    AutoSteerConnectionTypeItemBuilder onConnectionTypeClick(View.OnClickListener onConnectionTypeClick);

    AutoSteerConnectionTypeItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

}
