/*
 * Callback pair: doSelect receives a String dirName, and doDelete receives an int index.
 */
package com.renvotro.eyem;

interface OnViewPagerItemSelected {
    void doSelect(String dirName);

    void doDelete(int index);
}
