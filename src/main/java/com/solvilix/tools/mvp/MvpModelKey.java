/*
 * An Invoker keyed by a model class that returns that model type.
 */
package com.solvilix.tools.mvp;

import com.solvilix.tools.mvp.model.BaseMvpModel;

public interface MvpModelKey<T extends BaseMvpModel> extends Invoker<Class<T>, T> {
}
