/*
 * Request body for setLessonRole that names the chosen dubber by id.
 */
package com.solvilix.api.roleplay.model;

import com.solvilix.base.http.Model;

/**
 * 角色选择表单
 */

public class RoleSelect extends Model {

  public String dubberId;

}
