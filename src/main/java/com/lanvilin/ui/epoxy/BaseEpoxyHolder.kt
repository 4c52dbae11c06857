package com.lanvilin.ui.epoxy

import android.content.Context
import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Epoxy holder whose views are declared as `val title by bind<TextView>(R.id.title)`; each view is
 * looked up once, on first access after the holder was bound to its item view.
 */
abstract class BaseEpoxyHolder : EpoxyHolder() {
    lateinit var view: View
        private set

    val context: Context
        get() = view.context

    override fun bindView(itemView: View) {
        view = itemView
    }

    protected fun <V : View> bind(id: Int): ReadOnlyProperty<BaseEpoxyHolder, V> = Lazy { holder, property ->
        holder.view.findViewById(id) as V?
            ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
    }

    /** For a view only some of the item's layouts have: null where the layout lacks it. */
    protected fun <V : View> bindOrNull(id: Int): ReadOnlyProperty<BaseEpoxyHolder, V?> = Lazy { holder, _ ->
        holder.view.findViewById(id) as V?
    }

    private class Lazy<V>(private val initializer: (BaseEpoxyHolder, KProperty<*>) -> V) :
        ReadOnlyProperty<BaseEpoxyHolder, V> {
        private object EMPTY

        private var value: Any? = EMPTY

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: BaseEpoxyHolder, property: KProperty<*>): V {
            if (value == EMPTY) value = initializer(thisRef, property)
            return value as V
        }
    }
}
