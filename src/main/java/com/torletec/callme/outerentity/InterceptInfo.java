/*
 * Result of an intercept check: a flag telling whether the item is intercepted and a text
 * description of its type, with accessors and a toString.
 */
package com.torletec.callme.outerentity;

public class InterceptInfo {
	private boolean isIntercept;
	private String typeDesc;
	
	public boolean isIntercept() {
		return isIntercept;
	}
	
	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}
	
	public String getTypeDesc() {
		return typeDesc;
	}
	
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	@Override
	public String toString() {
		return "InterceptInfo{" +
				"isIntercept=" + isIntercept +
				", typeDesc='" + typeDesc + '\'' +
				'}';
	}
}
