/*
 * Public callback contract with two argumentless hooks, doMoving and doSelect.
 */
package com.renvotro.eyem;

public interface OnSelectGuide {
    void doMoving();

    void doSelect();
}
