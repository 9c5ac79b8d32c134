/*
 * Holds six EyeInfo fields. The constructor creates each one and then calls clear(), and clear()
 * resets every field in place without reallocating it.
 */
package com.renvotro.eyem;

class PrescriptionData {
	EyeInfo spherical;
	EyeInfo cyliner;
	EyeInfo axis;
	EyeInfo addition;
	EyeInfo prism;
	EyeInfo base;

	PrescriptionData() {
		spherical = new EyeInfo();
		cyliner = new EyeInfo();
		axis = new EyeInfo();
		addition = new EyeInfo();
		prism = new EyeInfo();
		base = new EyeInfo();

		clear();
	}

  public void clear() {
    spherical.clear();

    cyliner.clear();

    axis.clear();

    addition.clear();

    prism.clear();

    base.clear();
  }
}
