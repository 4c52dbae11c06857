package com.alvorix.lanvilin.fragments.attache;

/**
 * Click on an attached file of the list, by its adapter position.
 */
public interface OnFileAttachedClickListener {
    void onClick(int position);
}
