package com.syvovio.acsmart.air.widget;

/**
 * Supplies a title for each indexed view.
 */
public interface TitleProvider {
    /**
     * Returns the title for the View at the specified position
     * @param index the position of the View to return the title for
     * @return the title for the View at the specified position
     */
    String getTitle(int index);
}
