/*
 * The album page's model contract: one call, fetchHomeWebUrl, whose Observable emits the home page
 * settings.
 */
package albummodel;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/**
 * Model of the album page: the settings of the home web page it shows.
 */
public interface AlbumModel extends IMvpModel {

    Observable<ExtensiveApi.HomePageSettings> fetchHomeWebUrl();
}
