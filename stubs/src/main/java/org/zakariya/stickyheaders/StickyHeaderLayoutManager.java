/*
 * Stand-in for StickyHeaderLayoutManager of the org.zakariya.stickyheaders library, which no
 * registry here serves: a vertical list of the SectioningAdapter's headers and items, without
 * keeping the current header pinned at the top while scrolling.
 */
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given.
        super(null);
    }
}
