/*
 * Serializable record of one listed file or folder, with name, length, path, download and
 * selection flags.
 */
package com.mm.android.clouddisk;

import java.io.Serializable;

class FileInfo implements  Serializable{

	private static final long serialVersionUID = 1L;
	public String fileName;
	public long length;
	public String path;
	public boolean isDir;
	public boolean isHaveDownLoad;
	public boolean isSelected = false;
	
}
