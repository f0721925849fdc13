/*
 * Write-only holder that EmapManager fills through the setters, one for each column of an emap
 * row: id, name, path and description.
 */
package com.mm.db;

/**
 * One row of the "emap" table, as EmapManager reads it.
 */
public class Emap {
	private int emapId;
	private String emapName;
	private String emapPath;
	private String emapDesc;

	public void setEmapId(int emapId) {
		this.emapId = emapId;
	}

	public void setEmapName(String emapName) {
		this.emapName = emapName;
	}

	public void setEmapPath(String emapPath) {
		this.emapPath = emapPath;
	}

	public void setEmapDesc(String emapDesc) {
		this.emapDesc = emapDesc;
	}
}
