/*
 * Base ListView that gets its adapter from a subclass hook and hands list refreshes to that
 * adapter in two steps. loadList has the adapter fetch entities into a staging buffer, and
 * applyList copies that buffer into the visible list and redraws. Each subclass supplies the
 * adapter and a SCREEN value; the field id and title are only stored for callers.
 */
package com.alvorix.lanvilin.fieldinfo;

import android.content.Context;
import android.widget.ListView;

public abstract class CommonScreen extends ListView{

    protected final String LOGTAG = CommonScreen.class.getSimpleName();

    private CommonScreenAdapter<?> adapter;
    private int fieldId;
    private String title;

    public CommonScreen(Context context, int fieldId, String title) {
        super(context);
        this.fieldId = fieldId;
        this.title = title;
        // Runs during the superclass constructor chain, so a subclass's makeAdapter runs before
        // that subclass's own fields are initialised.
        initControls();
    }

    protected void initControls() {
        adapter = makeAdapter(getContext());
        setAdapter(adapter);
    }

    public void loadList() {
        adapter.reloadData();
    }

    public void applyList() {
        adapter.applyData();
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getTitle() {
        return title;
    }

    public abstract SCREEN getScreen();

    protected abstract CommonScreenAdapter<?> makeAdapter(Context context);

    /**
     * Each screen kind carries a fixed numeric id from 0 to 4, which getId returns.
     */
    public enum SCREEN {
        CROP(0), ORDER_OPERATION(1), DIARY_OPERATION(2), ORDER_MATERIAL(3), DIARY_MATERIAL(4);

        private int id;

        private SCREEN(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
