/*
 * Plain holder for integer x, y, width and height, all zero after construction.
 */
package com.renvotro.eyem;

class resultClass {
    int x, y, width, height;
    resultClass() {
    }
}
