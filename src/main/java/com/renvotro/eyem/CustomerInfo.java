/*
 * Holds one customer's record: name and phone, right/left measurement pairs, single float
 * measurements, prescription values kept as right/left strings, and front, read, side and frame
 * measurement objects. clear resets them all.
 */
package com.renvotro.eyem;

class CustomerInfo {
	
	CustomerInfo() {
		clear();
	}
	
	public String version = "";
	
	public int canvasWidth = 0;
	public int canvasHeight = 0;
	
	public String name = "";
	public String phone = "";
	
	public DoubleInfo PD = new DoubleInfo();
	public DoubleInfo OH = new DoubleInfo();
	
	public float VD = 0;
	public float PT = 0;
	
	public DoubleInfo RPD = new DoubleInfo();
	public DoubleInfo PZ = new DoubleInfo();
	public float DA = 0;
	
	public float FD_A = 0;
	public float FD_B = 0;
	public float FD_C = 0;
	public float FD_D = 0;
	
	public EyeInfo SPHERICAL = new EyeInfo();
	public EyeInfo CYLINER = new EyeInfo();
	public EyeInfo AXIS = new EyeInfo();
	public EyeInfo ADDITION = new EyeInfo();
	public EyeInfo PRISM = new EyeInfo();
	public EyeInfo BASE = new EyeInfo();
	
	public ZigFront zigFront = new ZigFront();
	public ZigFront zigRead = new ZigFront();
	public ZigSide zigSide = new ZigSide();
	public ZigFrame zigFrame = new ZigFrame();
	
	/**
	 * version, canvasWidth and canvasHeight are left as they were; everything else is reset to
	 * zero or empty strings.
	 */
	public void clear() {
		name = "";
		phone = "";
		PD.clear();
		OH.clear();
		VD = 0;
		PT = 0;
		RPD.clear();
		PZ.clear();
		DA = 0;
		FD_A = 0;
		FD_B = 0;
		FD_C = 0;
		FD_D = 0;
		SPHERICAL.clear();
		CYLINER.clear();
		AXIS.clear();
		ADDITION.clear();
		PRISM.clear();
		BASE.clear();
		zigFront.clear();
		zigSide.clear();
		zigRead.clear();
		zigFrame.clear();
	}
}
