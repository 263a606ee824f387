package com.brinetor.app.view.autoviewpager;

/**
 * Gives ConvenientBanner the Holder of each page it builds.
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
