/*
 * Root of the structure: one FileHead and a list of FileBin entries, reached through getF/setF and
 * getB/setB.
 */
package com.android.zkyc.lib.bean;

import java.util.List;

public class FileStructure {
	
	private FileHead Fileheader;
	private List<FileBin> MSence;

	public FileHead getF() {
		return Fileheader;
	}

	public void setF(FileHead f) {
		Fileheader = f;
	}

	public List<FileBin> getB() {
		return MSence;
	}

	public void setB(List<FileBin> b) {
		MSence = b;
	}
	
	/**
	 * Output nests FileHead.toString and the list's toString, which calls FileBin.toString for
	 * each entry.
	 */
	@Override
	public String toString() {
		return    new StringBuffer()
						.append("{").append(" Fileheader:").append(Fileheader)
						.append(",SenceList：").append(MSence)
		    	.append("}").toString();
	}
	
}
