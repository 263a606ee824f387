package com.brinetor.app.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items that a swiped row of a SwipeMenuListView shows.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mMenuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mMenuItems;
    }
}
