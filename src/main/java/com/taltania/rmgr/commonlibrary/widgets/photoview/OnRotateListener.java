/*
 * Callback that reports a rotation in degrees around a focus point.
 */
package com.taltania.rmgr.commonlibrary.widgets.photoview;

interface OnRotateListener {

	void onRotate(float rotationDegrees, float focusX, float focusY);
}
