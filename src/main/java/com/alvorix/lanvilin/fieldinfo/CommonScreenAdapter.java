/*
 * Base list adapter that keeps its data in two lists. reloadData fills a staging buffer from the
 * subclass's getEntityList, and applyData moves that buffer into the list the ListView reads, then
 * notifies observers. getCount, getItem, getItemId and getView all read only the applied list, so
 * fetched data stays hidden until applyData is called.
 */
package com.alvorix.lanvilin.fieldinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonScreenAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Staging list set by reloadData and cleared to null by applyData once it has been copied.
     */
    private List<T> buff;
    private List<T> entityList = new ArrayList<>();

    public CommonScreenAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void applyData() {
        // The visible list is cleared before the buffer is checked, so a null or empty buffer
        // leaves the list empty. Calling applyData twice with no reloadData between them also
        // empties it.
        entityList.clear();
        if (buff != null && buff.size() > 0) {
            entityList.addAll(buff);
            buff = null;
        }
        notifyDataSetChanged();
    }

    public void reloadData() {
        buff = getEntityList();
    }

    protected abstract List<T> getEntityList();

    protected abstract View getEntityView(LayoutInflater inflater, T entity, View view);

    protected abstract long getEntityID(T entity);

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public T getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getEntityID(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getEntityView(inflater, getItem(position), convertView);
    }
}
