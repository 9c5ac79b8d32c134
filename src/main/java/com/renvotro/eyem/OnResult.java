/*
 * Callback contract with one method, setResult, taking no arguments and returning nothing.
 */
package com.renvotro.eyem;

interface OnResult {
    void setResult();
}
