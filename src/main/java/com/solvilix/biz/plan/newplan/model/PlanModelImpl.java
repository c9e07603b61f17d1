/*
 * Empty plan model that only inherits the shared MVP model behavior.
 */
package com.solvilix.biz.plan.newplan.model;

import com.solvilix.biz.common.mvp3.SBMvpModel;

public class PlanModelImpl extends SBMvpModel implements PlanModel {
}
