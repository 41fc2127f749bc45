package org.dallalor.www.c2.main;

/**
 *			应用的相关API
 * 
 */
public class AppApplicationApi {
    
    /** APP 的部门接口 */
    public static final String DEPT_URL = AppApplication.mDomain.trim()+"api/dept.aspx";
            

    /** APP 的人员接口 */
    public static final String STAFF_URL = AppApplication.mDomain.trim()+"api/staff.aspx?pageindex=";
    /** APP 的人员详情接口 */
    public static final String STAFF_DETAIL_URL = AppApplication.mDomain.trim()+"api/staffdetail.aspx?uid=";

}
