/*
 * Plain holder for one staff member's fields, filled and read directly.
 */
package org.dallalor.www.c2.model;

public class StaffInfo {

	public String Avtor;
	public int Uid;
	public String DisplayName;
	public String Dept;
	public String Tel;
	public String Email;
	
	 public StaffInfo(){
	 }
}
