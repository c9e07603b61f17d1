package com.solvilix.biz.plan.newplan.model;

/**
 * The model of the plan views of the newer plan page; it asks for nothing beyond what every model has
 * (its one implementation, PlanModelImpl, is empty).
 */
public interface PlanModel {
}
