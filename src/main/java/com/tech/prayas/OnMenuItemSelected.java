package com.tech.prayas;

/**
 * Receives the text of the entry picked in a CustomPopupMenuDialog.
 */
public interface OnMenuItemSelected {

    /**
     * menuName is the entry's text as shown.
     */
    void onSelected(String menuName);
}
