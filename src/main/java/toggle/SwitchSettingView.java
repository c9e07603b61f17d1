/*
 * The constructor inflates the row once and puts a single forwarding listener on the switch.
 * setOnCheckedChangeListener only swaps the target it forwards to, and bind fills the title and
 * switch from an Item. getView hands the row to the settings list that shows it.
 */
package toggle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.speak.R;

import settings.SettingItem;

/**
 * A settings row with a title and a switch; each change of the switch goes to the listener.
 */
public class SwitchSettingView implements SettingItem {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean enabled);
    }

    public static class Item {
        public final String title;
        public final boolean checked;

        public Item(String title, boolean checked) {
            this.title = title;
            this.checked = checked;
        }
    }

    private final View view;
    private final TextView titleView;
    private final SwitchCompat switchView;
    private OnCheckedChangeListener listener;

    public SwitchSettingView(Context context) {
        // Inflated without a parent, so the row stays unattached until a container adds it.
        view = LayoutInflater.from(context).inflate(R.layout.biz_app_sdk_item_switch_setting, null);
        titleView = view.findViewById(R.id.switch_setting_title);
        switchView = view.findViewById(R.id.switch_setting_switch);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A listener set directly on the returned switch replaces the forwarding one, after which the
     * listener held here is no longer called.
     */
    public SwitchCompat getSwitch() {
        return switchView;
    }

    public void bind(Item item) {
        titleView.setText(item.title);
        // setChecked with a value that differs from the current one fires the switch's change
        // listener, so a bind reports a change just as a tap would.
        switchView.setChecked(item.checked);
    }

    @Override
    public View getView() {
        return view;
    }
}
