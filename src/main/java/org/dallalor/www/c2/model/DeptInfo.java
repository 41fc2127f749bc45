/*
 * Holds one department row's name, parsed from the department response.
 */
package org.dallalor.www.c2.model;

public class DeptInfo {

	public String Deptname;
	
	public DeptInfo(){
		
	}
}
