/*
 * The row's text is rebuilt by show from the stored setting, once when the row is built and again
 * after each tap's save.
 */
package ap;

import android.content.Context;

import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.speak.R;

import settings.TextSettingItem;

/**
 * Settings row for the dictionary's definitions: a tap switches between Chinese-English and
 * English-only, saved in the user's BdcSetting that the word lookups read.
 */
public class BookSelectionItem extends TextSettingItem {

    public BookSelectionItem(final Context context) {
        super(context);
        show(context);
        getView().setOnClickListener(v -> {
            // Reads, flips and saves the whole setting object; show runs only after the save, so
            // the label is built after the new value is stored.
            BdcSetting setting = BdcSettingUtils.getBdcSetting(context);
            setting.cnDefinitionStatus = !setting.cnDefinitionStatus;
            BdcSettingUtils.saveBdcSetting(context, setting);
            show(context);
        });
    }

    private void show(Context context) {
        // Formats setting_definition with the Chinese-English label when that is enabled, else
        // with the English-only one.
        setData(new Data(context.getString(R.string.setting_definition, context.getString(
                BdcSettingUtils.isCnDefinitionEnabled(context)
                        ? R.string.setting_definition_cn : R.string.setting_definition_en))));
    }
}
