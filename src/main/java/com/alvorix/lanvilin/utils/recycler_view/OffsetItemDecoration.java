/*
 * Adds even gaps around RecyclerView items: every item gets a right and bottom offset, and the top
 * and left edges are filled in only where needed, so gaps between items are one offset wide.
 */
package com.alvorix.lanvilin.utils.recycler_view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OffsetItemDecoration extends RecyclerView.ItemDecoration
{
	private int offset;
	private int span;

	/**
	 * @param offset
	 *            offset between items in px
	 * @param span
	 *            item span, -1 stands for LinearLayoutmanager
	 */
	public OffsetItemDecoration(int offset, int span) {
		this.offset = offset;
		this.span = span;
	}

	public OffsetItemDecoration(int offset) {
		this(offset, -1);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// List mode: each item sets left, right and bottom, and only position 0 adds a top, so the
		// gap between rows is one offset.
		if (span == -1) {
			if (position == 0) {
				outRect.top = offset;
			}
			outRect.left = offset;
		} else {
			// With span 3, positions 0, 3 and 6 get a left offset and positions 0 to 2 get a top
			// offset.
			if (position % span == 0) {
				outRect.left = offset;
			}

			if (position < span) {
				outRect.top = offset;
			}
		}
		outRect.right = offset;
		outRect.bottom = offset;
	}
}
