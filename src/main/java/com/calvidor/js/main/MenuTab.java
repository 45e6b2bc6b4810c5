/*
 * Plain holder for one menu tab's label and its selected (onsrc) and unselected (offsrc) icon
 * resources.
 */
package com.calvidor.js.main;

public class MenuTab {
	
	public String name;
	public int onsrc;
	public int offsrc;

	public MenuTab(String name, int onsrc, int offsrc) {
		super();
		this.name = name;
		this.offsrc = offsrc;
		this.onsrc = onsrc;
	}

	public MenuTab() {
		super();
	}
}
