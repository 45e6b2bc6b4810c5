/*
 * Callback the views share for reporting a failure message through error.
 */
package com.calvidor.js;

/**
 * Base of the views the presenters call back.
 */
public interface IView {
	void error(String error);
}
