/*
 * Declares one model operation, fetchData, returning ModelData wrapped in c_2.
 */
package app.mvp;

import com.solvilix.tools.mvp.model.IMvpModel;

import data.ModelData;

import rx.c_2;

public interface DataModel extends IMvpModel {

    c_2<ModelData> fetchData();
}
